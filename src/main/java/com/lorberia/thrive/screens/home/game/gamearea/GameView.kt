/*
 * Draws a small isometric forest and keeps one child view per planted tree. onLayout stores the
 * view bounds and calls layoutGrid, which builds the ground rectangle and one Rect per grid cell;
 * onDraw paints the background and ground bitmaps behind the children. populateForest clears all
 * children and rebuilds them from a ForestInfo, placing each tree by looking up its cell in
 * cellRects, so the grid has to be laid out for trees to land in their cells. In edit mode it also
 * adds drop-target views over the cells. updateForest calls populateForest and then puts the water
 * and reward overlays back on top.
 */
package com.lorberia.thrive.screens.home.game.gamearea

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.Pair
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.scale

import com.lorberia.thrive.R
import com.atom.habit.meditation.mood.R as AppR
import com.lorberia.thrive.helpers.Utils
import com.lorberia.thrive.helpers.performance.PerformanceTracer
import com.lorberia.thrive.models.forest.Tree
import com.lorberia.thrive.models.forest.TreeStage
import com.lorberia.thrive.screens.home.game.GameUtils

import java.util.HashMap
import java.util.LinkedHashMap

class GameView @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null
) : FrameLayout(context!!, attrs) {

    /**
     * Left edge of the bottom cell: the cell at row 0, column 0 that every other cell is offset
     * from in layoutGrid.
     */
    var originX: Int = 0
    /**
     * Top edge of that bottom cell, one cell height above the bottom of trunkRect.
     */
    var originY: Int = 0
    var cellWidth: Int = 0
    var cellHeight: Int = 0
    val gridArea: Rect = Rect()
    /**
     * Scratch rectangle reused for each cell in edit mode; its values only matter while one cell
     * view is being built.
     */
    val hitRect: Rect = Rect()
    /**
     * Where the ground bitmap is drawn; it is also the box the cell grid is fitted into, so its
     * size sets cellWidth and cellHeight.
     */
    val trunkRect: Rect = Rect()
    /**
     * Planted trees keyed by cell position; populateForest replaces the whole map with a copy of
     * the given forest's map.
     */
    var trees: HashMap<Pair<Long, Long>, Tree> = LinkedHashMap()
    val dragListener: EmptyCellDropListener = EmptyCellDropListener(this)
    var editMode: Boolean = false

    var backgroundBitmap: Bitmap?
    var groundBitmap: Bitmap?
    var dropBackground: Drawable?
    var cellRects: HashMap<Pair<Long, Long>, Rect> = hashMapOf()
    var gridSize: Int = 4
    /**
     * Edit-mode drop-target views by cell position, so the tree's drag listener can be given the
     * view under it.
     */
    var cellViews = hashMapOf<Pair<Long, Long>, View>()

    /**
     * Bounds passed to onLayout, in the parent's coordinates; layoutGrid only uses their
     * differences, the view's width and height.
     */
    var viewLeft = 0
    var viewTop = 0
    var viewRight = 0
    var viewBottom = 0


    /**
     * Listener to handle tree actions inside the game.
     */
    var listener: ForestActionListener? = null

    /**
     * Listener for actions on trees in the forest view.
     */
    interface ForestActionListener {
        fun onSaplingTap(item: Tree)

        fun onSaplingDrop(item: Tree)
    }

    companion object {
        const val DEFAULT_VALUE = 0

        /**
         * Formats a duration in seconds as hours and minutes, each padded to two characters,
         * for example " 1h  5m". The hours part is left out when it is zero.
         */
        @JvmStatic
        fun formatTime(seconds: Long): String {
            // Integer division drops leftover seconds; for example 125 seconds gives 2 minutes and
            // 0 hours, so the result is " 2m".
            val outputMinutes = (seconds / 60) % 60
            val outputHours = (seconds / 60) / 60

            return "${if (outputHours == 0L) "" else "${outputHours.toString().padStart(2)}h "}${
                outputMinutes.toString().padStart(2)
            }m"
        }
    }

    init {
        // A ViewGroup skips onDraw by default, and without this the background and ground bitmaps
        // would never be painted.
        setWillNotDraw(false)
        backgroundBitmap = BitmapFactory.decodeResource(resources, R.drawable.forest_area_bg)
        groundBitmap = BitmapFactory.decodeResource(resources, R.drawable.ground_texture)
        dropBackground = ResourcesCompat.getDrawable(resources, R.drawable.splash_bg_gradient, null)
        cellRects = hashMapOf()
        gridSize = 4
        cellViews = hashMapOf()
        editMode = false
    }

    /**
     * The trees of the forest, leaving out those at [TreeStage.STAGE_1].
     */
    private val treeList: List<Tree>
        get() {
            val items: MutableList<Tree> = mutableListOf()
            // Keys are walked in the map's own iteration order, so the list has no fixed cell
            // order.
            for (position in trees.keys) {
                val tree = trees[position]!!
                if (tree.treeStage != null && tree.treeStage == TreeStage.STAGE_1) continue
                items.add(tree)
            }
            return items.toList()
        }

    /**
     * Sets the edit mode and populates the forest with the given information.
     */
    fun loadForest(forestInfo: GameUtils.ForestInfo?, editMode: Boolean) {
        // The flag is set first because populateForest reads it to decide on drop targets and drag
        // listeners.
        this.editMode = editMode
        populateForest(forestInfo)
    }

    /**
     * Sets as a 'drop target' if empty, or not a drop target if sapling filled
     */
    fun updateDropTarget(cellView: View?, isEmpty: Boolean) {
        // Empty cells are shown at full opacity and accept drops; occupied cells are shown at half
        // opacity. A null view is left untouched.
        if (isEmpty && cellView != null) {
            cellView.alpha = 1f
            cellView.background = dropBackground
            cellView.setOnDragListener(dragListener)
            // The whole game view also gets a drag listener each time an empty cell is set up.
            this.setOnDragListener(ForestDragListener(0))
        } else if (cellView != null) {
            cellView.alpha = 0.5f
            cellView.background = dropBackground
            cellView.setOnDragListener(ForestDragListener(1))
        }
    }

    fun layoutGrid() {
        // Worked example: a 1000 by 2000 view with a ground bitmap twice as wide as it is tall
        // gives a ground height of 0.5 × 1000 × 0.9 = 450.
        val viewHeight = viewBottom - viewTop
        val viewWidth = viewRight - viewLeft

        val atScale = 0.9f
        val bitmapAspectRatio = groundBitmap!!.height.toFloat() / groundBitmap!!.width
        // Keeps the ground bitmap's aspect ratio at 90% of the view width; it needs groundBitmap
        // to have been decoded.
        val groundAreaHeight = bitmapAspectRatio * viewWidth * atScale

        // scale down -> align vertically center -> slightly push it down
        val groundTop = (((viewHeight / 2) - (groundAreaHeight / 2)) * 1.1).toInt()

        // The ground extends 12 pixels past each side; with the example above, trunkRect becomes
        // (-12, 852, 1012, 1302), because the top is (1000 − 225) × 1.1.
        val overlap = 12
        trunkRect.set(
            -overlap,
            groundTop,
            viewWidth + overlap,
            (groundTop + groundAreaHeight).toInt()
        )

        // The background spans from the middle of the ground down to the bottom of the view.
        gridArea.set(0, trunkRect.centerY(), viewWidth, viewHeight)

        // Example: 1024 / 4 = 256 wide and 450 / 4 = 112 high, truncated; originX = 500 − 128 =
        // 372 and originY = 1302 − 112 = 1190.
        cellWidth = trunkRect.width() / gridSize
        cellHeight = trunkRect.height() / gridSize
        originX = trunkRect.centerX() - cellWidth / 2
        originY = trunkRect.bottom - cellHeight

        for (row in 0..<gridSize) {
            for (column in 0..<gridSize) {
                // Isometric placement: rows step right and up, columns step left and up
                // from the bottom cell.
                val rect = Rect()
                // Each step moves half a cell, so with the example, cell (3, 0) sits at left 756,
                // top 1022, and cell (3, 3) is back at left 372 with top 854, which is the top of
                // the diamond.
                rect.left = (row - column) * (cellWidth / 2) + originX
                rect.top = originY - (row + column) * (cellHeight / 2)
                rect.right = rect.left + cellWidth
                rect.bottom = rect.top + cellHeight

                // Cells are keyed as (row, column) with both in 0 until gridSize; populateForest
                // and getTreePosition look trees up with these keys.
                cellRects[Pair.create(row.toLong(), column.toLong())] = rect
            }
        }
    }

    /**
     * Populates the forest view with the specified forest information.
     *
     * @param forestInfo          The information about the forest.
     * @param showSaplings        Whether trees in the seed state are rendered.
     * @param showWiltedTree      Whether the marker above a seed is drawn visibly.
     * @param skipForestAnimation Whether to skip starting the growth animation.
     */
    fun populateForest(forestInfo: GameUtils.ForestInfo?, showSaplings: Boolean = true, showWiltedTree: Boolean = true, skipForestAnimation: Boolean = false) {
        // With no forest or no tree map, the current children and trees stay as they are.
        if (forestInfo == null || forestInfo.trees == null) return

        // A grid size other than the default is reset and the cells are rebuilt before any tree is
        // placed.
        if (gridSize != GameUtils.DEFAULT_GRID_SIZE) {
            gridSize = GameUtils.DEFAULT_GRID_SIZE
            layoutGrid()
        }

        trees = HashMap(forestInfo.trees)
        // Removes the tree views, cell views and overlays from the last call; cellViews entries
        // are only replaced by position, not cleared.
        this.removeAllViews()

        if (editMode) {
            for (position in cellRects.keys) {
                val cellRect = cellRects[position]!!
                // The hit area is centred on the cell and spans 3/8 of a cell each way, so it is
                // 3/4 of the cell: 192 pixels wide for a 256-pixel cell.
                hitRect.left = cellRect.centerX() - (cellWidth * 3 / 8)
                hitRect.top = cellRect.centerY() - (cellHeight * 3 / 8)
                hitRect.right = cellRect.centerX() + (cellWidth * 3 / 8)
                hitRect.bottom = cellRect.centerY() + (cellHeight * 3 / 8)

                val cellView = View(context)
                val layoutParams =
                    ViewGroup.LayoutParams(
                        hitRect.width(), hitRect.height()
                    )
                cellView.x = hitRect.left.toFloat()
                cellView.y = hitRect.top.toFloat()
                cellView.layoutParams = layoutParams
                cellView.tag = position
                // A cell is a drop target only when no tree is stored under its key.
                updateDropTarget(cellView, !trees.containsKey(position))
                addView(cellView)
                cellViews[position] = cellView
            }
        }

        // Both loops count down so that cells lower on screen are added later; a FrameLayout draws
        // later children on top, so nearer trees overlap farther ones.
        for (column in gridSize - 1 downTo 0) {
            for (row in gridSize - 1 downTo 0) {
                val col = column.toLong()
                val ro = row.toLong()
                // The key is built as (column, row) here, with the loop variables in that order.
                if (!trees.containsKey(Pair.create(col, ro))) continue
                val tree = requireNotNull(trees[Pair.create(col, ro)])

                // Seeds are only rendered when requested.
                if (tree.growthState == Tree.GrowthState.Seed && !showSaplings) continue

                val treeView = ImageView(context)

                var growthAnimatorSet: AnimatorSet? = null
                when (val growthState = tree.growthState) {
                    Tree.GrowthState.Seed -> {
                        val markerURL = tree.treeMarker
                        val drawableResourceId = Utils.getDrawableResourceId(context, markerURL)
                        // The marker is forced to 225 by 250 pixels and stacked above the seed;
                        // the wider of the two sets the width of the combined image.
                        val seedBitMap = requireNotNull(BitmapFactory.decodeResource(context.resources, R.drawable.seed))
                        val markerBitmapTemp = BitmapFactory.decodeResource(context.resources, drawableResourceId)
                        val markerBitmap = markerBitmapTemp.scale(225, 250, false)
                        val layersBitmap = if (markerBitmap.width > seedBitMap.width) markerBitmap else seedBitMap

                        // The height leaves 40 pixels of top margin above the marker, then the
                        // marker, then the seed.
                        val combinedBitmap =
                            Bitmap.createBitmap(
                                layersBitmap.width,
                                markerBitmap.height + seedBitMap.height + 40,
                                seedBitMap.config
                            )
                        val canvas = Canvas(combinedBitmap)
                        // The marker is drawn at full alpha or at alpha 0, so when showWiltedTree
                        // is false it still takes up space but cannot be seen.
                        canvas.drawBitmap(
                            markerBitmap,
                            (layersBitmap.width - markerBitmap.width) / 2f,
                            40f,
                            Paint().apply { alpha = if (showWiltedTree) 255 else 0 }
                        )
                        canvas.drawBitmap(
                            seedBitMap,
                            (layersBitmap.width - seedBitMap.width) / 2f,
                            markerBitmap.height + 40f,
                            null
                        )
                        // The source bitmaps can be recycled because their pixels are already
                        // copied into combinedBitmap, which the view keeps.
                        markerBitmap.recycle()
                        seedBitMap.recycle()
                        treeView.setImageBitmap(combinedBitmap)
                    }
                    Tree.GrowthState.Tree -> {
                        treeView.setImageResource(Utils.getDrawableResourceId(context, tree.treeURI))
                    }
                    is Tree.GrowthState.Growing.Sapling -> {
                        val duration = formatTime(growthState.secondsToGrow)
                        val saplingsURL = tree.smallSaplingURI
                        treeView.setImageBitmap(
                            GameUtils.createSaplingBitmap(context, saplingsURL, duration)
                        )
                        val clickListener =
                            TreeClickListener(
                                this, tree, 1
                            )
                        treeView.setOnClickListener(clickListener)
                    }
                    is Tree.GrowthState.Growing.Plant -> {
                        val duration = formatTime(growthState.secondsToGrow)
                        val saplingsURL = tree.mediumSaplingURI
                        treeView.setImageBitmap(
                            GameUtils.createSaplingBitmap(context, saplingsURL, duration)
                        )
                        val clickListener =
                            TreeClickListener(
                                this, tree, 2
                            )
                        treeView.setOnClickListener(clickListener)
                    }
                    else -> {}
                }

                // Tree views are slightly smaller than the cell size.
                val cellBasedLayoutWidth = cellWidth * 3 / 4
                // Square layout params, 192 by 192 for a 256-pixel cell; FIT_CENTER keeps the
                // image's aspect ratio inside it.
                val layoutParams = ViewGroup.LayoutParams(cellBasedLayoutWidth, cellBasedLayoutWidth)
                treeView.layoutParams = layoutParams
                treeView.scaleType = ImageView.ScaleType.FIT_CENTER

                val collectTreeButton = ImageView(context)
                val collectTreeButtonLayout: ViewGroup.LayoutParams
                if (tree.treeStage != null) {
                    when (tree.treeStage) {
                        TreeStage.STAGE_2 -> collectTreeButton.setImageResource(R.drawable.gold_coin)
                        TreeStage.STAGE_1 -> {}
                        else -> collectTreeButton.setImageResource(R.drawable.gold_coin)
                    }
                } else {
                    collectTreeButton.setImageResource(R.drawable.gold_coin)
                }

                // Scale the collect tree button to about 3/4 the width of the cell.
                val collectTreeButtonDim = cellWidth / 16 * 12
                // cellWidth is divided by 16 before multiplying, so the value is truncated first:
                // a 250-pixel cell gives 15 × 12 = 180, not 187.
                collectTreeButtonLayout = ViewGroup.LayoutParams(collectTreeButtonDim, collectTreeButtonDim)
                collectTreeButton.layoutParams = collectTreeButtonLayout
                collectTreeButton.rotation = 30f

                val treePosX = tree.posX
                val treePosY = tree.posY
                // A tree without both coordinates, or whose cell has no Rect, keeps the default
                // position at the view's top-left.
                if (treePosX != null && treePosY != null) {
                    val isDarkMode = Utils.getDarkModePreference() == true
                    // The coordinates are mapped with GameUtils.currentGridSize(), not with this
                    // view's gridSize.
                    val cellPos = GameUtils.toCellPosition(
                        treePosX.toLong(), treePosY.toLong(), GameUtils.currentGridSize()
                    )
                    val cellRect = cellRects[cellPos]
                    if (cellRect != null) {
                        // A modified offset for dark mode
                        val barkOffsetRatio = if (isDarkMode) 1.4f else 1.05f

                        // Centres the tree horizontally on the cell.
                        val treeViewOffsetX = (cellRect.centerX() - treeView.layoutParams.width / 2)
                        // Lifts the tree so its top is above the cell centre; for a 112-pixel cell
                        // that is 117.6 pixels, or 156.8 in dark mode.
                        val treeViewOffsetY = cellRect.centerY() - (cellHeight * barkOffsetRatio)
                        treeView.x = treeViewOffsetX.toFloat()
                        treeView.y = treeViewOffsetY

                        // Add the collect tree button over the tree.
                        val overheadTreeButtonOffset =
                            (collectTreeButton.layoutParams.height * 0.4f) * (if (isDarkMode) 1.4f else 1.2f)

                        // The button shares the cell centre; for a 192-pixel button it is lifted
                        // 192 × 0.4 × 1.2 = 92.16 pixels, or 107.52 in dark mode.
                        collectTreeButton.x =
                            (cellRect.centerX() - collectTreeButton.layoutParams.width / 2).toFloat()
                        collectTreeButton.y = cellRect.centerY() - overheadTreeButtonOffset
                    }
                }

                // In edit mode, trees are moved by dragging and get the matching cell view, which
                // may be null if no cell view exists for that key.
                if (editMode) {
                    val cellView = cellViews[Pair.create(col, ro)]
                    val gardenerTouchListener =
                        TreeDragStartListener(this, cellView, tree, treeView)
                    treeView.setOnTouchListener(gardenerTouchListener)
                }
                else if (tree.treeStage != null && tree.treeStage == TreeStage.STAGE_1) {
                    val storageHeight = treeView.layoutParams.height
                    // Slides the tree up by half its height, 96 pixels for a 192-pixel view, while
                    // it grows from zero scale. It animates translation, which the x and y set
                    // above already changed.
                    val yAnimator =
                        ObjectAnimator.ofFloat(
                            treeView,
                            View.TRANSLATION_Y,
                            treeView.y + (storageHeight shr 1),
                            treeView.y
                        )

                    val sxAnimator = ObjectAnimator.ofFloat(treeView, View.SCALE_X, 0f, 1f)
                    val syAnimator = ObjectAnimator.ofFloat(treeView, View.SCALE_Y, 0f, 1f)
                    val aAnimator = ObjectAnimator.ofFloat(collectTreeButton, View.ALPHA, 0f, 1f)

                    // All four animations run together over 2 seconds and start only after the
                    // views are added.
                    growthAnimatorSet = AnimatorSet().apply {
                        playTogether(yAnimator, sxAnimator, syAnimator, aAnimator)
                        duration = 2000L
                    }

                    treeView.setOnClickListener(
                        TreeClickListener(
                            this, tree, 0
                        )
                    )
                }

                // The collect button is added before the tree, so the tree is drawn over it, and
                // it is left out entirely in edit mode.
                if (!editMode) addView(collectTreeButton)
                addView(treeView)
                requestLayout()

                // Start the growth animation
                if (!skipForestAnimation && growthAnimatorSet != null) growthAnimatorSet.start()
            }
        }

        // The trace is ended each time a call gets past the null check; if no trace is registered,
        // nothing happens.
        val trace = PerformanceTracer.getInstance().getTrace("home_tab_switch-game")
        trace?.apply {
            this.stopSpan("forestLoad")
            this.stop()
        }
    }

    public override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The background is stretched over gridArea and the ground over trunkRect; both bitmaps
        // must have been decoded in init.
        canvas.drawBitmap(backgroundBitmap!!, null, gridArea, null)
        canvas.drawBitmap(groundBitmap!!, null, trunkRect, null)
    }

    public override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        this.viewLeft = left
        this.viewTop = top
        this.viewRight = right
        this.viewBottom = bottom
        // Rebuilds the cell rects on every layout pass, so each of them follows the current size
        // of the view.
        layoutGrid()
    }

    /**
     * The current forest info built from the displayed trees.
     */
    val forestInfo: GameUtils.ForestInfo
        get() = GameUtils.ForestInfo(treeList, trees, gridSize)

    fun setEditEnable(editMode: Boolean) {
        // Only stores the flag; the views change on the next populateForest call.
        this.editMode = editMode
    }

    fun setOnSaplingClickListener(forestActionListener: ForestActionListener?) {
        listener = forestActionListener
    }

    /** True while the forest plays its growth animation; an update then animates too. */
    var animateView: Boolean = false

    /** Water drops over the forest, shown while the water animation is on. */
    val waterParticles: ImageView by lazy {
        ImageView(context).apply {
            setImageResource(AppR.drawable.water_particles)
            visibility = View.GONE
        }
    }

    /** The coin over the forest, shown while a reward waits to be collected. */
    val rewardView: ImageView by lazy {
        ImageView(context).apply {
            setImageResource(R.drawable.gold_coin)
            visibility = View.GONE
        }
    }

    /**
     * Draws the forest again: every planted tree in its cell, movable when editMode is on, with
     * the growth animation when isAnimated is. The water and reward views go back on top.
     */
    fun updateForest(forestInfo: GameUtils.ForestInfo, editMode: Boolean = false, isAnimated: Boolean = false) {
        this.editMode = editMode
        // The growth animation plays if either the caller asks for it or animateView is on.
        populateForest(forestInfo.toLayoutInfo(), skipForestAnimation = !(isAnimated || animateView))
        for (overlay in listOf(waterParticles, rewardView)) {
            (overlay.parent as? ViewGroup)?.removeView(overlay)
            // At least 1 is used before halving; before layout, when cellWidth is 0, the size is
            // therefore 0 and not negative.
            val size = cellWidth.coerceAtLeast(1) / 2
            addView(overlay, LayoutParams(size, size))
            // Centred horizontally over the ground and placed directly above its top edge.
            overlay.x = (trunkRect.centerX() - size / 2).toFloat()
            overlay.y = (trunkRect.top - size).toFloat()
        }
    }

    /** The centre of the tree's cell in this view, or null before the grid is laid out. */
    fun getTreePosition(tree: Tree): android.graphics.Point? {
        // A missing coordinate counts as 0, and the key is built with this view's gridSize.
        val cell = GameUtils.toCellPosition(tree.posX ?: 0L, tree.posY ?: 0L, gridSize)
        // Before the first layout, cellRects is empty, so the lookup fails and null is returned.
        val rect = cellRects[cell] ?: return null
        return android.graphics.Point(rect.centerX(), rect.centerY())
    }
}
