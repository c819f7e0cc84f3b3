package com.lorberia.thrive.screens.home.game

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.util.Pair
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import com.lorberia.thrive.domain.model.game.GameItemModel
import com.lorberia.thrive.helpers.Utils
import com.lorberia.thrive.models.forest.QueueObject
import com.lorberia.thrive.models.forest.Tree

/**
 * Helpers of the forest game: the forest's layout on its isometric grid and the pictures of
 * growing saplings.
 */
object GameUtils {

    /** Cells on each side of the forest grid. */
    const val DEFAULT_GRID_SIZE = 4

    /** Zoom level the forest opens at; the zoom layout scales by a fifth of it, never below 1. */
    const val defaultZoomLevel = 5

    private const val SAPLING_BITMAP_SIZE = 256

    /**
     * The forest as drawn: saplings are the trees shown (all but the first stage), trees maps each
     * grid cell (row, column) to the tree standing there, and gridSize is the cells on a side.
     */
    data class ForestInfo(
        val saplings: List<Tree>,
        val trees: Map<Pair<Long, Long>, Tree>,
        val gridSize: Int = DEFAULT_GRID_SIZE,
    ) {
        /** The trees by cell, under the name the stats card reads. */
        val treeMap: Map<Pair<Long, Long>, Tree> get() = trees

        /**
         * Every tree planted, one per meditation day: the saplings first, then the rest of the
         * cells. The first is the tree the forest starts with.
         */
        val meditations: List<Tree> get() = (saplings + trees.values).distinctBy { it.id }

        /** The challenge the user plays next: one more than the trees planted after the first. */
        val gameNumber: Int get() = meditations.size

        /** The id the forest's layout is kept under: its first tree's. */
        val treeId: String? get() = meditations.firstOrNull()?.id

        /**
         * The forest as the game view lays it out: every tree planted, saplings too, in its cell
         * of the grid.
         */
        fun toLayoutInfo(): ForestInfo =
            copy(trees = trees + saplings.associateBy { toCellPosition(it.posX ?: 0L, it.posY ?: 0L, gridSize) })

        /** The forest with its map rebuilt from each tree's own position, as after an edit. */
        fun getForestMap(): ForestInfo =
            copy(trees = meditations.associateBy { toCellPosition(it.posX ?: 0L, it.posY ?: 0L, gridSize) })
    }

    fun currentGridSize(): Int = DEFAULT_GRID_SIZE

    /**
     * The grid cell of a tree's position, each coordinate kept inside the grid.
     */
    fun toCellPosition(posX: Long, posY: Long, gridSize: Int): Pair<Long, Long> {
        val last = (gridSize - 1).toLong()
        return Pair.create(posX.coerceIn(0L, last), posY.coerceIn(0L, last))
    }

    /**
     * The shop tree that is next in the user's queue, with the queue's sapling pictures, or null
     * when the queue is empty or the tree is not among the shop items.
     */
    fun findCurrentTree(queueObject: QueueObject?, shopItems: List<GameItemModel>?): Tree? {
        val id = queueObject?.id ?: return null
        val item = shopItems?.firstOrNull { it.id == id } ?: return null
        return Tree(
            id = item.id,
            name = item.name,
            desc = item.description,
            treeURI = item.treeURI,
            smallSaplingURI = queueObject.smallSaplingURI,
            mediumSaplingURI = queueObject.mediumSaplingURI,
            treeMarker = queueObject.treeMarker,
            hoursToGrow = queueObject.hoursToGrow,
        )
    }

    /**
     * The sapling picture named saplingName with the time it still needs to grow written under it.
     * An unknown picture leaves only the text.
     */
    fun createSaplingBitmap(context: Context, saplingName: String?, timeLeft: String): Bitmap {
        val size = SAPLING_BITMAP_SIZE
        val result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        val textHeight = size / 5
        val resId = Utils.getDrawableResourceId(context, saplingName)
        if (resId != 0) {
            ContextCompat.getDrawable(context, resId)?.let { drawable ->
                val imageSize = size - textHeight
                val sapling = drawable.toBitmap(imageSize, imageSize)
                canvas.drawBitmap(sapling, ((size - imageSize) / 2).toFloat(), 0f, null)
            }
        }
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            textSize = textHeight * 0.7f
            textAlign = Paint.Align.CENTER
            typeface = Typeface.DEFAULT_BOLD
            setShadowLayer(4f, 0f, 0f, Color.BLACK)
        }
        canvas.drawText(timeLeft, size / 2f, size - textHeight * 0.25f, paint)
        return result
    }
}
