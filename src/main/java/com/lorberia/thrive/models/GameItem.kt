package com.lorberia.thrive.models

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import com.lorberia.thrive.data.entity.BaseEntity
import kotlinx.parcelize.Parcelize

/**
 * An item the user owns in the game (a tree bought in the shop…): its id, name and what it cost
 * to unlock.
 */
@JsonClass(generateAdapter = true)
@Parcelize
data class GameItem(
    override var id: String? = null,
    var name: String? = null,
    var unlockCost: Long? = null,
    override var lastUpdatedMs: Long = 0L
) : BaseEntity(), Parcelable
