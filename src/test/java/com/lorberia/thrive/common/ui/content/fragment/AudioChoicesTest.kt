/*
 * Checks the meditation screen's duration, silence and background-sound pickers for a Plus member.
 * openMeditation makes the member, keeps a long track, binds the media services and opens the
 * audio page from Today, then waits until a file is selected. Each test opens a picker, picks a
 * value, confirms it, and waits until the audio fragment is back on top. It then checks the
 * fragment's state, SharedPrefManager, and where needed the player service or Firestore. MediaHost
 * is reset after every test.
 */
package com.lorberia.thrive.common.ui.content.fragment

import android.media.MediaPlayer
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.common.utils.findSectionVariant
import com.lorberia.thrive.helpers.FirebaseFileManger
import com.lorberia.thrive.helpers.RewardHelper
import com.lorberia.thrive.screens.content.ContentFlowActivity
import com.lorberia.thrive.screens.content.documents
import com.lorberia.thrive.screens.home.clickComposeText
import com.lorberia.thrive.service.PlayerService
import com.lorberia.thrive.store.SharedPrefManager
import com.lorberia.thrive.testing.ProgramRule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** A member's choices on the meditation screen: duration, silence and background sound, applied and kept. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowTransportControls::class, ShadowSessionController::class, ShadowHostSession::class, ShadowTimedAudioTrack::class])
class AudioChoicesTest {
    @get:Rule
    val program = ProgramRule()

    /**
     * A getter, so the current SharedPrefManager instance is read on each use.
     */
    private val prefs get() = SharedPrefManager.getInstance()

    @After
    fun dropConnection() = MediaHost.reset()

    /**
     * A Plus member (the choices show for members) opens the day's audio meditation from Today; its track (kept on the
     * device ten minutes long, silent 8-bit mono PCM at 4 kHz, so that it plays on while the test chooses) is loaded.
     */
    private fun openMeditation(): Pair<ContentFlowActivity, ContentAudioFragment> {
        MediaHost.keepTrack(seconds = 600)
        MediaHost.bindServices(program)
        val home = program.startAtHome(firstTaskDone = true, before = {
            prefs.preferences.edit().putInt("USER_SUBSCRIPTION_LEVEL", 2).commit()
            program.app.syncSubscription()
        })
        val flow = MediaHost.openFromToday(program, home)
        // The safe cast lets the wait go on while another fragment is still on top.
        program.settleUntil { (top(flow) as? ContentAudioFragment)?.selectedUri?.isNotEmpty() == true }
        return flow to top(flow) as ContentAudioFragment
    }

    private fun top(flow: ContentFlowActivity) = flow.supportFragmentManager.findFragmentById(R.id.fragment)

    /** Taps the shown view of [text] (or the list tile holding it). */
    private fun tap(flow: ContentFlowActivity, text: String) {
        // Depth first, in child order, and the text must match exactly; the first match is
        // returned.
        fun find(v: View): View? = when {
            v is TextView && v.text.toString() == text -> v
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        // Waits until the text is on screen, so find does not come back null while the picker is
        // still opening.
        program.settleUntil { text in program.texts(flow) }
        var view = checkNotNull(find(flow.window.decorView)) { "no $text in ${program.texts(flow)} ${flow.supportFragmentManager.fragments}" }
        // Climbs from the matched label to the nearest ancestor with a click listener, such as the
        // list tile that holds it.
        while (!view.hasOnClickListeners()) view = view.parent as View
        view.performClick()
    }

    @Test
    fun aChosenDurationIsTakenAndKept() {
        val (flow, audio) = openMeditation()
        audio.binding.layoutMeditationPreferences.btnDuration.performClick()
        program.settleUntil { "10 min" in program.texts(flow) }
        check("10 min" in program.texts(flow)) {
            "no 10 min in ${program.texts(flow)} ${flow.supportFragmentManager.fragments} ${audio.mediaMetadata?.getString("android.media.metadata.MEDIA_URI")}"
        }
        // The picker shows "10 min" with a space, while the value stored and held by the session
        // is "10min".
        program.clickComposeText(flow.window.decorView, "10 min")
        program.clickComposeText(flow.window.decorView, "Confirm")
        // Both conditions are needed: the fragment must be back on top and the preference must
        // already be written before either is asserted.
        program.settleUntil { top(flow) is ContentAudioFragment && prefs.userPreferences["duration"] == "10min" }
        // The screen's session takes the chosen duration, and the choice is kept among the user's preferences.
        assertEquals("10min", audio.currentDuration.value)
        assertEquals("10min", prefs.userPreferences["duration"])
    }

    @Test
    fun aChosenSilenceIsKeptAndPicksTheNextSessionsVariant() {
        val (flow, audio) = openMeditation()
        audio.binding.layoutMeditationPreferences.btnSilence.performClick()
        tap(flow, "High")
        (top(flow) as PreferencesSilenceFragment).binding.fragmentPreferenceSelectButton.performClick()
        program.settleUntil { top(flow) is ContentAudioFragment && audio.currentSilence.value == "high" }
        assertEquals("high", audio.currentSilence.value)
        assertEquals("high", prefs.userPreferences["silence"])
        // The next session's screen starts from the variant of the stored silence.
        assertEquals("calm_5_high", RewardHelper.task?.variants.findSectionVariant()?.id)
    }

    @Test
    fun aChosenBackgroundSoundPlaysBesideTheMeditationAndIsKept() {
        val (flow, audio) = openMeditation()
        // Robolectric's media player plays only data sources it has been told about. Here the rain
        // file lasts 60 000 ms and prepares with no delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(program.app, Uri.fromFile(FirebaseFileManger.getLocalFile("sounds/rain.wav"))),
            ShadowMediaPlayer.MediaInfo(60_000, 0))
        program.settleUntil { audio.playerService != null }
        // The service's private players map is read by reflection once and checked again later, so
        // the checks rely on the service keeping this same map.
        val playing = PlayerService::class.java.getDeclaredField("players").apply { isAccessible = true }
            .get(audio.playerService) as Map<*, *>
        // Nothing chosen yet: no sound plays.
        assertEquals(emptySet<Any>(), playing.keys)
        audio.binding.layoutMeditationPreferences.preferenceSounds.performClick()
        tap(flow, "Rain")
        // Waits until the tap has stored "Rain" among the sounds before the selection is
        // confirmed.
        program.settleUntil { prefs.sounds.orEmpty().contains("Rain") }
        (top(flow) as PreferencesMusicSoundFragment).binding.fragmentPreferenceSelectButton.performClick()
        program.settleUntil { top(flow) is ContentAudioFragment && playing.isNotEmpty() }
        // Players are keyed by the sound's file path, not by its display name "Rain".
        assertEquals(setOf("sounds/rain.wav"), playing.keys)
        assertEquals(true, (playing.values.single() as MediaPlayer).isPlaying)
        assertEquals(setOf("Rain"), prefs.sounds)
        // The user's journey keeps it among its preferences too.
        assertTrue(program.documents("userJourneys") { it["journeyId"] == "journey_meditation_1" && "Rain" in it["activePreferences"].toString() }.isNotEmpty())
    }
}
