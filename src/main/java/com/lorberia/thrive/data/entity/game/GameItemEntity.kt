package com.lorberia.thrive.data.entity.game

import android.os.Parcelable
import com.lorberia.thrive.data.entity.BaseEntity
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * An item of the forest shop as stored in the gameItems collection: what it costs to plant (cost,
 * by reward type) and to unlock, its images at each stage and its colour. GetGameItemsUseCase converts
 * it field by field into GameItemModel.
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class GameItemEntity(
    override var id: String? = null,
    var name: String? = null,
    var description: String? = null,
    var unlockCost: Long? = null,
    var unlockLevel: Long? = null,
    var treeURI: String? = null,
    var backgroundURI: String? = null,
    override var lastUpdatedMs: Long = 0L,
    var cost: MutableMap<String, Long>? = null,
    var smallSaplingURI: String? = null,
    var mediumSaplingURI: String? = null,
    var treeMarker: String? = null,
    var themeColor: String? = null,
) : BaseEntity(), Parcelable
