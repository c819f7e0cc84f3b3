package com.lorberia.thrive.domain.model.game

/**
 * A forest shop item as the use cases see it: unlocked at unlockLevel, or for unlockCost; planting
 * it costs cost (by reward type), and its sapling and map images are named by the URIs.
 */
data class GameItemModel(
    val id: String? = null,
    val name: String? = null,
    val description: String? = null,
    val unlockCost: Long? = null,
    val unlockLevel: Long? = null,
    val treeURI: String? = null,
    val backgroundURI: String? = null,
    val cost: Map<String, Long>? = null,
    val smallSaplingURI: String? = null,
    val mediumSaplingURI: String? = null,
    val treeMarker: String? = null,
)
