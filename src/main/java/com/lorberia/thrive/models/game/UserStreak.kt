package com.lorberia.thrive.models.game

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * One streak of the user: how many days in a row it has run and the day it last grew, in
 * milliseconds, and the day it started; referenceID is the Streak it counts, isSyncToServer
 * whether it is kept remotely.
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class UserStreak(
    var counter: Long? = null,
    var streakTrailingDateMs: Long? = null,
    var streakStartDateMs: Long? = null,
    var referenceID: String? = null,
    var isSyncToServer: Boolean = false
) : Parcelable
