package com.lorberia.thrive.domain.model

/**
 * Bounds of the meditation points: they never fall below minMedPoints, and the most a user can
 * reach starts at defaultMedMaxPoints.
 */
object MeditationCohortUtils {
    const val minMedPoints: Int = 0
    const val defaultMedMaxPoints: Int = 10
}
