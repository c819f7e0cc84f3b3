/*
 * Holds a single shared QueueObject with a fixed id, name, water cost and fir image names, and
 * builds a matching Tree from those fields.
 */
package com.lorberia.thrive.models.forest

import com.lorberia.thrive.models.game.RewardType
import kotlinx.parcelize.Parcelize

@Parcelize
object DefaultQueueObject: QueueObject(
    "uef6RSEYvwiQvzuMdeAL",
    1L,
    "Fir",
    mutableMapOf(RewardType.WATER.toString() to 10L),
    "ic_tree_fir",
    "ic_tree_fir_small",
    "ic_tree_fir_medium",
    "bg_fir_tree",
    "ic_tree_fir_marker")
{
    val defaultQueueObject: QueueObject get() = this
    /**
     * This is a getter, so each access builds a new Tree with a fresh cost map.
     */
    val defaultTree get() =
        Tree(this.id, this.name, null, mutableMapOf(RewardType.WATER.toString() to 10L), null, null, null, null, null,
            null, null, null, null, this.treeURI, null, this.smallSaplingURI,
            this.treeURI, this.mediumSaplingURI, this.treeMarker, null, null)
}
