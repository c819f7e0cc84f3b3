/*
 * Holds a user's list of GameItem objects with a last-updated time in milliseconds, serialized by
 * Moshi and Parcelable through parcelize.
 */
package com.lorberia.thrive.models.forest

import com.squareup.moshi.JsonClass
import com.lorberia.thrive.data.entity.BaseEntity
import com.lorberia.thrive.models.GameItem
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
data class UserGameItems(
    var objects: List<GameItem> = mutableListOf(),
    override var lastUpdatedMs: Long = 0
): BaseEntity(), Parcelable
