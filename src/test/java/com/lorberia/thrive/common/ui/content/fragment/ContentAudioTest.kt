package com.lorberia.thrive.common.ui.content.fragment

import android.app.Notification
import android.app.NotificationManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.fragment.app.DialogFragment
import com.atom.habit.meditation.mood.R
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore
import com.lorberia.thrive.data.source.local.UserLocalDataSource
import com.lorberia.thrive.screens.content.documents
import java.util.Date
import kotlinx.coroutines.runBlocking
import com.lorberia.thrive.screens.content.ContentFlowActivity
import com.lorberia.thrive.screens.content.next
import com.lorberia.thrive.screens.home.clickComposeText
import com.lorberia.thrive.store.SharedPrefManager
import com.lorberia.thrive.screens.reward.RewardActivity
import com.lorberia.thrive.service.MediaServiceHelper
import com.lorberia.thrive.helpers.RewardHelper
import com.lorberia.thrive.helpers.Utils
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
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowTransportControls::class, ShadowSessionController::class, ShadowHostSession::class, ShadowTimedAudioTrack::class])
class ContentAudioTest {
    @get:Rule
    val program = ProgramRule()

    @After
    fun dropConnection() = MediaHost.reset()

    /** Home as a user with a finished first task sees it ([before] adds the test's own state), then its audio meditation. */
    private fun openMeditation(before: (uid: String) -> Unit = {}): ContentFlowActivity {
        MediaHost.bindServices(program)
        val flow = MediaHost.openFromToday(program, program.startAtHome(firstTaskDone = true, before = before))
        program.settleUntil { page(flow) != null }
        return flow
    }

    /** The audio page the flow shows. */
    private fun page(flow: ContentFlowActivity) =
        flow.supportFragmentManager.findFragmentById(R.id.fragment) as? ContentAudioFragment

    @Test
    fun aMeditationOpensFromTodayAndItsAudioPlaysThroughTheMediaService() {
        MediaHost.keepTrack(seconds = 600)
        val flow = openMeditation()
        val audio = page(flow)!!
        assertTrue(program.texts(flow).toString(), "Morning calm" in program.texts(flow))
        program.settleUntil { program.app.appDataModel.playbackState.value }
        assertTrue(program.app.appDataModel.playbackState.value)
        // The user's voice (the journey's default, Ava) and the task's default variant pick the file.
        assertEquals("voices/ava/morning_calm_medium_beginner_5min.wav", audio.selectedUri)
        // The media notification shows while it plays.
        val notifications = shadowOf(program.app.getSystemService(NotificationManager::class.java)).allNotifications
        assertTrue(notifications.toString(), notifications.any { it.extras.getString(Notification.EXTRA_TITLE) == "Morning calm" })
        // Turned, the screen is made anew, and the page it leaves lets go of the player service.
        flow.recreate()
        program.settle()
        assertTrue(audio in shadowOf(program.app).unboundServiceConnections)
    }

    @Test
    fun aMeditationPlayedToItsEndShowsItsCompletionThenTheReward() {
        // The user started yesterday: today is the second day of the journey.
        val flow = openMeditation(before = {
            val yesterday = Utils.startOfDay(Date(System.currentTimeMillis() - 86_400_000))
            val user = SharedPrefManager.getInstance().getUser()!!.copy(createdAtMs = yesterday.time, startDate = Timestamp(yesterday))
            FirebaseFirestore.getInstance().collection("users").document(user.id).update(mapOf("startDate" to user.startDate))
            runBlocking { UserLocalDataSource().updateUser(user.apply { lastUpdatedMs = System.currentTimeMillis() }) }
        })
        // The shipped placeholder track is a second long: once it ends the flow shows the completion page.
        program.settleUntil { page(flow)?.audioFlowData?.action?.isMarkCompletion == true }
        assertTrue(program.texts(flow).toString(), "Continue" in program.texts(flow))
        // The meditation is recorded on the user's day 2.
        assertTrue(program.documents("userProgress") { ((it["dayCompletionMap"] as? Map<*, *>)?.get("2") as? Map<*, *>)?.get("MEDITATION") != null }.isNotEmpty())
        page(flow)!!.binding.layoutMeditationComplete.btnNext.performClick()
        val reward = program.next(flow)
        assertTrue(reward.javaClass.name, reward is RewardActivity)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun thePlayerShowsItsControlsOnItsBackdropAndTouchesOnThemPauseResumeFavouriteAndClose() {
        MediaHost.keepTrack(seconds = 600)
        val flow = openMeditation()
        val audio = page(flow)!!
        val b = audio.binding
        val playing = { program.app.appDataModel.playbackState.value }
        program.settleUntil { playing() }
        // Playing, the screen shows its controls; once it has dimmed (after ten idle seconds) a touch brings them back.
        fun showControls() {
            program.settleUntil { b.btnPlayPause.isShown || audio.isPlaying }
            if (!b.btnPlayPause.isShown) program.touch(flow, b.tvTitle)
            program.settleUntil { b.btnPlayPause.isShown }
        }
        showControls()
        program.touch(flow, b.btnPlayPause)
        program.settleUntil { !playing() }
        assertTrue(!playing())
        // Paused, it stays where it is, and the screen shows how far it got and what is left.
        program.settle(500)
        val at = MediaServiceHelper.playbackProgress.value!!
        assertEquals("10:00", b.totalTimeText.text.toString())
        assertEquals(Utils.formatDuration(at, false), b.elapsedTimeText.text.toString())
        assertEquals(Utils.formatDuration(600_000 - at, true), b.remainingTimeText.text.toString())
        program.settle(1_000)
        assertEquals(at, MediaServiceHelper.playbackProgress.value)
        // Drawn as the screen shows it: the backdrop behind, and the title, times and controls on it.
        val screen = Bitmap.createBitmap(1080, 2160, Bitmap.Config.ARGB_8888)
        program.layOut(flow).draw(Canvas(screen))
        val backdrop = (b.layoutBackground.background as GradientDrawable).color!!.defaultColor
        fun bounds(v: View) = IntArray(2).also { v.getLocationInWindow(it) }.let { Rect(it[0], it[1], it[0] + v.width, it[1] + v.height) }
        val behind = bounds(b.layoutBackground)
        assertEquals(backdrop, screen.getPixel(behind.left + 2, behind.centerY()))
        for (view in listOf(b.tvTitle, b.elapsedTimeText, b.remainingTimeText, b.btnPlayPause, b.btnSeekBackward, b.btnSeekForward, b.btnClose, b.btnFavorite)) {
            val r = bounds(view)
            val name = view.resources.getResourceEntryName(view.id)
            assertTrue("$name at $r", view.isShown && !r.isEmpty && behind.contains(r))
            assertTrue("$name is not drawn", (r.left until r.right).any { x -> (r.top until r.bottom).any { y -> screen.getPixel(x, y) != backdrop } })
        }
        // Touches where the controls are drawn: the heart makes the meditation a favourite, play/pause resumes it.
        program.touch(flow, b.btnFavorite)
        program.settleUntil { RewardHelper.currentTask?.isTaskFavorite == true }
        assertEquals(true, RewardHelper.currentTask?.isTaskFavorite)
        program.touch(flow, b.btnPlayPause)
        program.settleUntil { MediaServiceHelper.playbackProgress.value!! > at }
        assertTrue(playing() && MediaServiceHelper.playbackProgress.value!! > at)
        // Close asks whether to leave the meditation.
        showControls()
        program.touch(flow, b.btnClose)
        program.settleUntil { flow.supportFragmentManager.findFragmentByTag("dialog") != null }
        assertTrue((flow.supportFragmentManager.findFragmentByTag("dialog") as DialogFragment).requireDialog().isShowing)
    }

    @Test
    fun aChosenVoicePlaysAndIsKeptForTheNextSession() {
        MediaHost.keepTrack(seconds = 600)
        MediaHost.keepTrack(seconds = 600, voice = "leo")
        // A Plus member: the store is out of reach here, so the tier last stored stands.
        val flow = openMeditation(before = {
            SharedPrefManager.getInstance().preferences.edit().putInt("USER_SUBSCRIPTION_LEVEL", 2).commit()
            program.app.syncSubscription()
        })
        val audio = page(flow)!!
        // The picker lists the voices of the task the flow tracks (set once its rewards are read).
        program.settleUntil { audio.selectedUri.isNotEmpty() && RewardHelper.task?.voices?.size == 2 }
        audio.binding.layoutMeditationPreferences.btnVoice.performClick()
        program.settleUntil { "Leo" in program.texts(flow) }
        program.clickComposeText(flow.window.decorView, "Leo")
        program.clickComposeText(flow.window.decorView, "Confirm")
        program.settleUntil { audio.selectedUri.startsWith("voices/leo/") }
        assertEquals("voices/leo/morning_calm_medium_beginner_5min.wav", audio.selectedUri)
        // It is kept for the next session, whose screen starts from the stored voice.
        assertEquals("voices/leo", SharedPrefManager.getInstance().voiceAudioFolder)
    }

    @Test
    fun aFavouritePlaysWithTheNotificationsHeartOnAndThePlayersHeartTogglesIt() {
        MediaHost.keepTrack(seconds = 600)
        MediaHost.bindServices(program)
        val home = program.startAtHome(firstTaskDone = true)
        // Made a favourite on an earlier play from Today, with the player's heart; then the user left the player.
        val earlier = MediaHost.openFromToday(program, home)
        program.settleUntil { page(earlier) != null }
        page(earlier)!!.binding.btnFavorite.performClick()
        program.settleUntil { program.documents("userFavorites") { "task_audio" in it.toString() }.isNotEmpty() }
        earlier.onBackPressed()
        program.settle(1_000)
        (earlier.supportFragmentManager.findFragmentByTag("dialog") as DialogFragment).requireDialog()
            .findViewById<View>(R.id.btn_yes).performClick()
        // Played again: the favourite state the notification's heart reads says so, and the player's heart toggles it.
        val flow = MediaHost.openFromToday(program, home)
        val favourite = { RewardHelper.currentTask?.takeIf { it.id == "task_audio" }?.isTaskFavorite }
        program.settleUntil { page(flow) != null && favourite() == true }
        assertEquals(true, favourite())
        for (expected in listOf(false, true)) {
            page(flow)!!.binding.btnFavorite.performClick()
            program.settleUntil { favourite() == expected }
            assertEquals(expected, favourite())
        }
    }
}
