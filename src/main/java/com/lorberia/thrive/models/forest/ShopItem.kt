package com.lorberia.thrive.models.forest

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * A tree in the shop: what it costs to plant (cost, by reward type) and to unlock (unlockCost,
 * from unlockLevel on), its images at each stage and its colours on the map and in the shop.
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class ShopItem(
    var id: String? = null,
    var name: String? = null,
    var description: String? = null,
    var cost: MutableMap<String, Long>? = null,
    var unlockCost: Long? = null,
    var unlockLevel: Long? = null,
    var treeURI: String? = null,
    var smallSaplingURI: String? = null,
    var mediumSaplingURI: String? = null,
    var backgroundURI: String? = null,
    var treeMarker: String? = null,
    var themeColor: String? = null
) : Parcelable
