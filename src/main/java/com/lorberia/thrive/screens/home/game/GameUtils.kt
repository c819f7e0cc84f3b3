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
    )

    fun currentGridSize(): Int = DEFAULT_GRID_SIZE

    /**
     * The grid cell of a tree's position, each coordinate kept inside the grid.
     */
    fun toCellPosition(posX: Long, posY: Long, gridSize: Int): Pair<Long, Long> {
        val last = (gridSize - 1).toLong()
        return Pair.create(posX.coerceIn(0L, last), posY.coerceIn(0L, last))
    }

    /**
     * The shop tree that is next in the user's queue, or null when the queue is empty or the tree
     * is not among the shop items.
     */
    fun findCurrentTree(queueObject: QueueObject?, shopItems: List<Tree>?): Tree? {
        val id = queueObject?.id ?: return null
        return shopItems?.firstOrNull { it.id == id }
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
