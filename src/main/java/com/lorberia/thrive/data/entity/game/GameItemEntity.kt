package com.lorberia.thrive.data.entity.game

import android.os.Parcelable
import com.lorberia.thrive.data.entity.BaseEntity
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * An item of the forest shop as stored in the gameItems collection. GetGameItemsUseCase converts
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
) : BaseEntity(), Parcelable
