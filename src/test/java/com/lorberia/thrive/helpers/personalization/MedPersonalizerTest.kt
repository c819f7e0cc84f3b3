package com.lorberia.thrive.helpers.personalization

import com.lorberia.thrive.domain.model.home.SectionVariant
import com.lorberia.thrive.models.Voice
import com.lorberia.thrive.store.SharedPrefManager
import com.lorberia.thrive.testing.ProgramRule
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Which audio file a meditation plays for the user's voice, silence, skill, duration and cohort. */
@RunWith(RobolectricTestRunner::class)
class MedPersonalizerTest {
    @get:Rule
    val program = ProgramRule()

    private val path = "meditations/morning_calm.wav"
    private val variants = listOf(
        SectionVariant("calm_5", "beginner", "medium", "5min", null, true, true),
        SectionVariant("calm_10", "beginner", "medium", "10min", null, true, false),
        SectionVariant("calm_5_high", "beginner", "high", "5min", null, true, false),
    )
    private val ava = Voice("ava", "Ava", "voices/ava", active = true, regionalOrDefault = true)
    private val leo = Voice("leo", "Leo", "voices/leo", active = true)
    private val prefs get() = SharedPrefManager.getInstance()

    private fun name(voices: List<Voice> = listOf(ava, leo), duration: String? = null, points: Int = 0) =
        MedPersonalizer.buildAudioFileName(path, variants, voices, points, duration)

    @Test
    fun newUserGetsTheRegionalVoiceAndTheDefaultVariant() {
        assertEquals("voices/ava/morning_calm_medium_beginner_5min.wav", name())
        assertEquals(
            // The chosen voice's folder (none chosen: the path's), the regional voice's two names, then the path.
            listOf("meditations/morning_calm_medium_beginner_5min.wav", "voices/ava/morning_calm_medium_beginner_5min.wav",
                "voices/ava/morning_calm_medium_beginner_5min.wav", path),
            MedPersonalizer.buildAllFileNames(path, variants, listOf(ava, leo)))
    }

    @Test
    fun chosenVoicePlaysOnlyWhileItIsActive() {
        prefs.putString("VOICE_AUDIO_FOLDER_REF", "voices/leo")
        assertEquals("voices/leo/morning_calm_medium_beginner_5min.wav", name())
        assertEquals("voices/ava/morning_calm_medium_beginner_5min.wav", name(listOf(ava, leo.copy(active = false))))
        // Without any voice the file lies beside the given path.
        assertEquals("meditations/morning_calm_medium_beginner_5min.wav", name(emptyList()))
    }

    @Test
    fun silencePreferencePicksItsVariant() {
        prefs.saveUserPreferences(linkedMapOf<String, Any>("silence" to "high"))
        assertEquals("voices/ava/morning_calm_high_beginner_5min.wav", name())
        // A level no variant offers falls back to the default variant.
        prefs.saveUserPreferences(linkedMapOf<String, Any>("silence" to "low"))
        assertEquals("voices/ava/morning_calm_medium_beginner_5min.wav", name())
    }

    @Test
    fun chosenDurationNamesOnlyTheDuration() {
        assertEquals("voices/ava/morning_calm_10min.wav", name(duration = "10min"))
    }

    @Test
    fun longerCohortTakesTheNextLongerDuration() {
        // A skill level no variant offers keeps the default 5 minutes, and the longer cohort takes
        // one step more; beginners stay regular at any points.
        prefs.saveUserPreferences(linkedMapOf<String, Any>("skillLevel" to "intermediate"))
        assertEquals("voices/ava/morning_calm_10min.wav", name(points = 10))
        prefs.saveUserPreferences(linkedMapOf<String, Any>("skillLevel" to "beginner"))
        assertEquals("voices/ava/morning_calm_medium_beginner_5min.wav", name(points = 10))
    }
}
