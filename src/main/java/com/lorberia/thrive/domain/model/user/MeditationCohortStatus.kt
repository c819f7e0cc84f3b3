package com.lorberia.thrive.domain.model.user

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

import com.lorberia.thrive.domain.model.MeditationCohortUtils

/**
 * The user's meditation points (stored as a map under the user's meditationCohortStatus) and the
 * most they can reach.
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class MeditationCohortStatus(
    var currentPoints: Int = 0,
    var maximumAchievablePoints: Int = MeditationCohortUtils.defaultMedMaxPoints,
    var maxMeditationPoints: Int = MeditationCohortUtils.defaultMedMaxPoints,
) : Parcelable
