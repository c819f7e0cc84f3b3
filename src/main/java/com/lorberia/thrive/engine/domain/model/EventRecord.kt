package com.lorberia.thrive.engine.domain.model

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * What the engine keeps of one kind of event (e.g. "MEDITATION") for a user: how many times it
 * happened and when it happened first and last (epoch ms). Rule criteria read these by name, e.g.
 * "MEDITATION.count".
 */
@JsonClass(generateAdapter = true)
@Parcelize
data class EventRecord(
    var count: Long = 0L,
    var firstTime: Long = 0L,
    var lastTime: Long = 0L
) : Parcelable
