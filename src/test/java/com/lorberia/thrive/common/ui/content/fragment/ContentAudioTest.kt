package com.lorberia.thrive.common.ui.content.fragment

import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import android.view.ViewGroup
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.domain.model.home.BaseTaskModel
import com.lorberia.thrive.media.MusicServiceConnection
import com.lorberia.thrive.screens.content.ContentFlowActivity
import com.lorberia.thrive.service.MediaServiceHelper
import com.lorberia.thrive.testing.ProgramRule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowTransportControls::class, ShadowSessionController::class])
class ContentAudioTest {
    @get:Rule
    val program = ProgramRule()

    @After
    fun dropConnection() {
        MediaHost.session = null
        MediaServiceHelper.errorHandler = null
        MediaServiceHelper.playbackProgress.value = 0L
        MusicServiceConnection::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    private fun openMeditation(): ContentFlowActivity {
        MediaHost.bindServices(program)
        val home = program.startAtHome(firstTaskDone = true)
        // The day's meditation cards: the one of the audio meditation is tapped.
        fun buttons(v: View): List<View> = if (v.id == R.id.btn_launch_routine) listOf(v)
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { buttons(g.getChildAt(it)) } }.orEmpty()
        program.settleUntil { buttons(home.window.decorView).isNotEmpty() }
        while (shadowOf(program.app).nextStartedActivity != null) continue
        buttons(home.window.decorView).first { card ->
            card.performClick()
            program.settle(1_000)
            val started = shadowOf(program.app).peekNextStartedActivity()
            started?.getParcelableExtra<BaseTaskModel>("KEY_JOURNEYTASKMODEL")?.id == "task_audio" ||
                shadowOf(program.app).nextStartedActivity.let { false }
        }
        val flow = program.follow(home) as ContentFlowActivity
        program.settleUntil { flow.supportFragmentManager.findFragmentById(R.id.fragment) is ContentAudioFragment }
        return flow
    }

    @Test
    fun aMeditationOpensFromTodayAndItsAudioPlaysThroughTheMediaService() {
        val flow = openMeditation()
        val audio = flow.supportFragmentManager.findFragmentById(R.id.fragment) as ContentAudioFragment
        assertTrue(program.texts(flow).toString(), "Morning calm" in program.texts(flow))
        // The user's voice (the journey's default, Ava) and the task's default variant pick the file.
        program.settleUntil { audio.musicServiceConnection.playbackState.value?.state == PlaybackStateCompat.STATE_STOPPED }
        assertTrue(audio.selectedUri, audio.selectedUri == "voices/ava/morning_calm_medium_beginner_5min.wav")
        // The placeholder track is a second long: the session reports it played to its end.
        assertEquals(1_000L, audio.musicServiceConnection.playbackState.value?.position)
    }
}
