package com.lorberia.thrive.models.forest

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * A tree of the user's forest. The parameter order is the one TreeJsonAdapter and
 * DefaultQueueObject.defaultTree pass. plantedAt is in milliseconds.
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class Tree(
    var id: String? = null,
    var name: String? = null,
    var desc: String? = null,
    var cost: MutableMap<String, Long?>? = null,
    var waterPerMinute: Double? = null,
    var posX: Long? = null,
    var posY: Long? = null,
    @Json(name = "positionAllocated")
    var isPositionAllocated: Boolean? = null,
    var createdOn: Date? = null,
    var lastFetchedOn: Date? = null,
    var state: String? = null,
    var maxWater: Long? = null,
    var unlockLevel: Long? = null,
    var treeURI: String? = null,
    var treeStage: TreeStage? = null,
    var smallSaplingURI: String? = null,
    var largeSaplingURI: String? = null,
    var mediumSaplingURI: String? = null,
    var treeMarker: String? = null,
    var plantedAt: Long? = null,
    var hoursToGrow: Int? = null,
) : Parcelable {

    /**
     * Where the tree is in its growth: a seed until planted, then a sapling for the first half of
     * hoursToGrow, a plant for the second half, and a tree once grown (or with no growth time).
     */
    sealed class GrowthState {
        object Seed : GrowthState()
        object Tree : GrowthState()
        sealed class Growing(val secondsToGrow: Long) : GrowthState() {
            class Sapling(secondsToGrow: Long) : Growing(secondsToGrow)
            class Plant(secondsToGrow: Long) : Growing(secondsToGrow)
        }
    }

    /** Whole hours the tree has grown since planting, up to hoursToGrow; 0 for a seed. */
    val stage: Int
        get() {
            val planted = plantedAt ?: return 0
            val hours = TimeUnit.MILLISECONDS.toHours(System.currentTimeMillis() - planted).coerceAtLeast(0)
            return hours.coerceAtMost((hoursToGrow ?: 0).toLong()).toInt()
        }

    /** Whole days since the tree was planted; 0 for a seed or on its planting day. */
    val actionDay: Int
        get() {
            val planted = plantedAt ?: return 0
            return TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - planted).coerceAtLeast(0).toInt()
        }

    @IgnoredOnParcel
    val growthState: GrowthState
        get() {
            val planted = plantedAt ?: return GrowthState.Seed
            val totalSeconds = TimeUnit.HOURS.toSeconds((hoursToGrow ?: 0).toLong())
            val elapsed = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - planted).coerceAtLeast(0)
            val left = totalSeconds - elapsed
            return when {
                left <= 0 -> GrowthState.Tree
                elapsed < totalSeconds / 2 -> GrowthState.Growing.Sapling(left)
                else -> GrowthState.Growing.Plant(left)
            }
        }
}
