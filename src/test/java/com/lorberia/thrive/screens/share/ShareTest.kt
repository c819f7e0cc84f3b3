/*
 * Checks that the share button in the meditation player's header opens ShareBottomSheetFragment.
 * Its share action must then start an ACTION_CHOOSER whose wrapped intent carries the share_link
 * text followed by the app's store listing address. The After hook sets MusicServiceConnection's
 * static instance field to null by reflection, so the next test finds it unset.
 */
package com.lorberia.thrive.screens.share

import android.content.Intent
import android.view.View
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.common.ui.content.fragment.ContentAudioFragment
import com.lorberia.thrive.screens.survey.openMeditation
import com.lorberia.thrive.testing.ProgramRule
import com.lorberia.thrive.media.MusicServiceConnection
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ShareTest {
    @get:Rule
    val program = ProgramRule()

    @After
    fun dropPlayerConnection() {
        MusicServiceConnection::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    @Test
    fun theInviteSheetOpensTheShareSheetWithTheReferralText() {
        program.startAtHome()
        val flow = program.openMeditation()
        val player = flow.supportFragmentManager.findFragmentById(R.id.fragment) as ContentAudioFragment
        player.binding.playerHeader.shareButton.performClick()
        // The sheet is added by tag to the player's child fragment manager; waiting for its view
        // ensures tv_share exists before the click.
        program.settleUntil { player.childFragmentManager.findFragmentByTag("ShareBottomSheetFragment")?.view != null }
        val sheet = player.childFragmentManager.findFragmentByTag("ShareBottomSheetFragment") as ShareBottomSheetFragment
        sheet.requireView().findViewById<View>(R.id.tv_share).performClick()

        // The chooser wraps the real share intent in EXTRA_INTENT, so the referral text is read
        // from that inner intent, not from the chooser.
        val chooser = shadowOf(program.app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals(flow.getString(R.string.share_link) + "http://play.google.com/store/apps/details?id=com.atom.habit.meditation.mood",
            chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
    }
}
