/*
 * Carries one reward flag, parcelable and readable or writable as JSON through a generated Moshi
 * adapter.
 */
package com.lorberia.thrive.events

import android.os.Parcelable

import com.squareup.moshi.JsonClass

import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class GiveRewardEvent(
    val reward: Boolean
) : Parcelable
