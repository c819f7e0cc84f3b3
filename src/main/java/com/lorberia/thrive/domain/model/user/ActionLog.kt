package com.lorberia.thrive.domain.model.user

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * One cohort move: what it was, when (ms) and on which journey day.
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class ActionLog(
    val action: CohortAction = CohortAction.UPGRADE,
    val timeStamp: Long = 0L,
    val dayNumber: Int = 0,
) : Parcelable
