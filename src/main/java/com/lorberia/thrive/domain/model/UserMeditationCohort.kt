package com.lorberia.thrive.domain.model

/**
 * Where a user's meditation points put the length of the meditations played: durationOffset is
 * how many duration options away from the default one the user's length lies.
 */
sealed class UserMeditationCohort(val durationOffset: Int) {
    object Shorter : UserMeditationCohort(-1)
    object Regular : UserMeditationCohort(0)
    object Longer : UserMeditationCohort(1)

    companion object {
        /**
         * Below the minimum points a user gets shorter meditations; from the default maximum on,
         * longer ones, except at the beginner skill level.
         */
        fun getCurrentCohort(skillLevel: String, currentPoints: Int): UserMeditationCohort = when {
            currentPoints < MeditationCohortUtils.minMedPoints -> Shorter
            currentPoints >= MeditationCohortUtils.defaultMedMaxPoints && skillLevel != "beginner" -> Longer
            else -> Regular
        }
    }
}
