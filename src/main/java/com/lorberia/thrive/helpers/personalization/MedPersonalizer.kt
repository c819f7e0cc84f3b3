/*
 * Builds the storage paths of meditation audio files by joining a voice folder, the base file
 * name, optional suffixes for silence, skill level and duration, and the original extension.
 * buildAudioFileName reads the saved voice folder and skill level from the SharedPrefManager
 * singleton, chooses the folder from the voice list, and then appends either a single
 * cohort-shifted duration or the silence, skill and duration suffixes. buildVoiceFilePath always
 * writes all three suffixes and fills any gaps with defaults. buildAllFileNames returns four
 * candidates in a fixed order, ending with the unchanged path.
 */
package com.lorberia.thrive.helpers.personalization

import com.lorberia.thrive.common.utils.findSectionVariant
import com.lorberia.thrive.domain.model.UserMeditationCohort
import com.lorberia.thrive.domain.model.home.SectionVariant
import com.lorberia.thrive.domain.model.home.getCohortDuration
import com.lorberia.thrive.domain.model.home.mapDurations
import com.lorberia.thrive.domain.model.home.mapSilences
import com.lorberia.thrive.domain.model.user.UserModel
import com.lorberia.thrive.models.Voice
import com.lorberia.thrive.models.preferences.Duration
import com.lorberia.thrive.models.preferences.Silence
import com.lorberia.thrive.models.preferences.SkillLevel
import com.lorberia.thrive.store.SharedPrefManager

object MedPersonalizer {

    private val fileNameCache = mutableSetOf<String>()

    // ===== PUBLIC API =====
    fun buildAudioFileName(
        path: String,
        meditationVariants: List<SectionVariant>,
        voices: List<Voice>,
        index: Int = 0,
        duration: String? = null,
        useRegionalVoice: Boolean = false
    ): String {
        // If the path has no "/", the whole path is used as the file name, so "med/calm.mp3" gives
        // "calm.mp3" and "calm.mp3" stays "calm.mp3".
        val originalFileName = path.substringAfterLast("/", path)
        val sharedPreferencesManager = SharedPrefManager.getInstance()
        var voiceRef = sharedPreferencesManager.sharedPreferences.getString("VOICE_AUDIO_FOLDER_REF", null)

        if (voiceRef == null) {
            // With no saved folder ref, the first voice flagged regionalOrDefault is used, and
            // Voice.DEFAULT if there is none.
            voiceRef = voices.find { it.regionalOrDefault }?.storageFolderRef ?: Voice.DEFAULT.storageFolderRef
        }

        // The saved ref counts only when it matches an active voice; otherwise the regional voice
        // is used. If no voice matches, the folder is the path's directory, or the whole path when
        // it contains no "/".
        val folder = if (useRegionalVoice) {
            voices.firstOrNull { it.regionalOrDefault }?.storageFolderRef
        } else {
            voices.find { it.storageFolderRef == voiceRef && it.active }?.storageFolderRef ?: voices.find { it.regionalOrDefault }?.storageFolderRef
        } ?: path.substringBeforeLast("/", path)

        val sectionVariant = findSectionVariant(meditationVariants)

        return buildString {
            append(folder.removeSuffix("/"))
            append("/")
            // The extension is removed here and added back at the end, so "calm.mp3" becomes
            // "calm".
            append(originalFileName.substringBeforeLast(".", originalFileName))

            // Skill level is taken from the user preferences map first, then from the stored
            // meditation skill level, then from SkillLevel.DEFAULT.
            val skillLevel = sharedPreferencesManager.getUserPreferences()[UserModel.UserPreferencesKeys.SkillLevel.key] as String?
                ?: sharedPreferencesManager.getMeditationSkillLevel()
                ?: SkillLevel.DEFAULT.value

            val userCohort = UserMeditationCohort.getCurrentCohort(skillLevel, index)

            // Non-regular cohorts use the default duration shifted by the cohort's offset, if one is found
            if (userCohort !is UserMeditationCohort.Regular && duration == null) {
                val defaultDuration = sectionVariant?.durationOption?.durationMin ?: mapDurations(meditationVariants).firstOrNull { it.default }?.durationMin

                // The default duration's minutes and the cohort's durationOffset go to
                // getCohortDuration, which picks an entry from the mapped durations.
                val durationItem = defaultDuration?.let { getCohortDuration(mapDurations(meditationVariants), it.toInt(), userCohort.durationOffset)}
                val cohortValue = durationItem?.value
                if (cohortValue != null) {
                    append("_").append(cohortValue).append(".")
                    append(originalFileName.substringAfterLast(".", originalFileName))
                    // This early return skips the silence and skill suffixes, so the name becomes
                    // "folder/calm_<cohortValue>.mp3".
                    return@buildString
                }
            }

            val silence = sectionVariant?.silenceLevel
                ?: mapSilences(meditationVariants).firstOrNull { it.default }?.value
                ?: ""

            // When the caller passes a duration, the silence and skill suffixes are left out,
            // giving "folder/calm_<duration>.mp3".
            if (duration == null && silence.isNotBlank()) {
                append("_")
                append(silence)
            }

            val variantSkillLevel = sectionVariant?.skillLevel ?: ""

            if (duration == null && variantSkillLevel.isNotBlank()) {
                append("_")
                append(variantSkillLevel)
            }

            // The duration falls back from the argument to the variant's duration, then to the
            // default mapped duration. An empty result adds no suffix, so "low", "beginner" and
            // "10" give "folder/calm_low_beginner_10.mp3".
            val durationValue = duration
                ?: sectionVariant?.duration
                ?: mapDurations(meditationVariants).firstOrNull { it.default }?.value
                ?: ""

            if (durationValue.isNotBlank()) {
                append("_")
                append(durationValue)
            }

            append(".")
            append(originalFileName.substringAfterLast(".", originalFileName))
        }
    }

    /**
     * Builds the candidate file paths for a meditation audio file.
     *
     * The generated list will contain:
     * 1. Voice file path in the folder of the user's preferred voice
     * 2. Audio file name for the regional voice
     * 3. Voice file path in the folder of the regional voice
     * 4. The original path
     */
    fun buildAllFileNames(path: String, meditationVariants: List<SectionVariant>, voices: List<Voice>): List<String> {
        // Unlike buildAudioFileName, the regional voice here must also be active.
        val regionalVoice = voices.firstOrNull { it.regionalOrDefault && it.active }
        
        // Get default duration, silence and skill level values
        val defaultDurationValue = meditationVariants.find { it.default && it.active }?.durationOption?.value
        val defaultSilenceValue = meditationVariants.find{it.default && it.active}?.silence?.value
        // A blank skill level becomes null, so the default skill level is written instead of an
        // empty segment.
        val defaultSkillLevel = meditationVariants.find { it.default && it.active }?.skillLevel?.takeIf { it.isNotBlank() }

        val allActiveVoices = voices.filter { it.active } // For buildVoiceFilePath
        val fileNames = buildList {
            add(buildVoiceFilePath(path, allActiveVoices, regionalVoice, defaultDurationValue, defaultSilenceValue, defaultSkillLevel, false))
            // This call passes no duration and uses index 0, so the cohort logic in
            // buildAudioFileName can still change the suffixes.
            add(
                buildAudioFileName(
                    path,
                    meditationVariants,
                    voices,
                    useRegionalVoice = true
                )
            )
            add(buildVoiceFilePath(path, allActiveVoices, regionalVoice, defaultDurationValue, defaultSilenceValue, defaultSkillLevel, true))
            // The unchanged path comes last as the final fallback.
            add(path)

        }.toList()

        return fileNames
    }

    fun buildVoiceFilePath(
        path: String,
        activeVoices: List<Voice>,
        regionalVoice: Voice?,
        duration: String?,
        silenceLevel: String?,
        skillLevel: String?,
        useRegionalVoice: Boolean
    ): String {
        val originalFileName = path.substringAfterLast("/", path)

        // The regional branch uses the passed-in voice. The other branch matches the saved ref
        // only among active voices. Either branch gives null when nothing matches, and the path's
        // own directory is then used.
        val voiceRef = if (useRegionalVoice) {
            regionalVoice?.storageFolderRef
        } else {
            val enabledVoiceRef = SharedPrefManager.getInstance().sharedPreferences.getString("VOICE_AUDIO_FOLDER_REF", null)
            activeVoices.find { it.storageFolderRef == enabledVoiceRef }?.storageFolderRef
        }

        val folder = voiceRef ?: path.substringBeforeLast("/", path)
        // The result always has the form folder/name_silence_skill_duration.ext, with no segment
        // left out.
        return "${folder.removeSuffix("/")}/" +
                "${originalFileName.substringBeforeLast(".", originalFileName)}_" +
                "${silenceLevel ?: Silence.DEFAULT.value}_" +
                "${skillLevel ?: SkillLevel.DEFAULT.value}_" +
                "${duration ?: Duration.DEFAULT.value}." +
                originalFileName.substringAfterLast(".", originalFileName)
    }
}
