/*
 * Lists shop trees in a RecyclerView. Position 0 is handled as a random-tree tile; every other row
 * is a real tree drawn as selected, owned or free, or locked with its coin price. Taps go through
 * ViewHolder.onClick. Owned, free or random entries become the selection via selectItem and the
 * ItemClickListener. Locked ones open an unlock dialog when the stored coin balance covers the
 * cost, or show an insufficient-coins snackbar otherwise. The selection is split between
 * selectedItemId and the IS_RANDOM_TREE preference, and selectItem redraws every row.
 */
package com.lorberia.thrive.screens.home.game.shop

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.atom.habit.meditation.mood.R
import com.bumptech.glide.Glide
import com.google.android.material.card.MaterialCardView
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.lorberia.thrive.common.ui.view.AtomImageSnackbar
import com.lorberia.thrive.helpers.AnalyticsManager
import com.lorberia.thrive.helpers.KonfettiScreen
import com.lorberia.thrive.helpers.TreeDialogHelper
import com.lorberia.thrive.helpers.Utils
import com.lorberia.thrive.models.forest.ShopItem
import com.lorberia.thrive.models.game.RewardType
import com.lorberia.thrive.models.game.UserGameProgress
import com.lorberia.thrive.store.SharedPrefManager
import java.util.Stack

class ShopItemsAdapter(
    val context: Context,
    data: ArrayList<ShopItem>,
    private val konfettiScreen: KonfettiScreen
) : RecyclerView.Adapter<ShopItemsAdapter.ViewHolder?>() {

    val items: List<ShopItem>
    val inflater: LayoutInflater
    var itemClickListener: ItemClickListener? = null
    /**
     * Set by the host so each locked-tree snackbar can be dismissed before the next one appears.
     * When it is null, snackbars are still shown but are not tracked.
     */
    var snackbarStack: Stack<AtomImageSnackbar>? = null
    /**
     * The id drawn with the Planting Next look. It only has an effect while the IS_RANDOM_TREE
     * preference is false.
     */
    var selectedItemId: String? = null
    /**
     * Read once at construction. It is used for coin checks, passed to the unlock dialog, and
     * saved back after an unlock.
     */
    private val userGameProgress: UserGameProgress?

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(
        itemView
    ), View.OnClickListener {
        val treeImage: ImageView
        val priceText: TextView
        val treeBackground: ImageView
        val border: View
        val treeStatus: View

        init {
            val cardView = itemView.findViewById<MaterialCardView>(R.id.card_view)
            treeImage = itemView.findViewById(R.id.iv_shop_tree)
            priceText = itemView.findViewById(R.id.tv_item_price)
            itemView.findViewById<View>(R.id.view_tree_parent)
            treeBackground = itemView.findViewById(R.id.tree_background_shop)
            border = itemView.findViewById(R.id.view_border)
            treeStatus = itemView.findViewById(R.id.view_tree_status)
            cardView.setOnClickListener(this)
        }

        override fun onClick(view: View) {
            // A value of -1 means the holder is not bound to any position, for example during
            // removal, so the tap is ignored.
            val adapterPosition = absoluteAdapterPosition
            if (adapterPosition == -1) {
                return
            }
            val item = items[adapterPosition]
            val properties: MutableMap<String, Any?> = HashMap()
            properties.put("treeName", item.name)
            properties.put("sourceScreen", "nurseryScreen")
            properties.put("gameLevel", item.unlockLevel)
            // Position 0 is always selectable. Real trees need to be owned or have an unlock cost
            // of exactly 0. IS_RANDOM_TREE is stored as true only for position 0.
            if (Utils.isObjectOwned(item.id) || (item.unlockCost != null && item.unlockCost == 0L) || adapterPosition == 0) {
                SharedPrefManager.instance
                    .saveBoolean(
                        "IS_RANDOM_TREE",
                        adapterPosition == 0
                    )
                selectItem(item.id)
                // The unlocked-tree analytics event is sent only when a listener is attached.
                if (itemClickListener != null) {
                    itemClickListener!!.onItemSelected(adapterPosition, adapterPosition == 0)
                    properties.put("treeStatus", "unlocked")
                    AnalyticsManager.trackEventWithProperties("uA_addTreeToPlantingNext", properties)
                }
            } else {

                properties.put("treeStatus", "locked")
                AnalyticsManager.trackEventWithProperties("sR_treeLockedToast", properties)
                // Missing progress or a missing HC entry counts as 0 coins.
                val currentCoins: Long =
                    userGameProgress?.rewardQty?.get(RewardType.HC.toString()) ?: 0L
                // A null unlockCost counts as 0 here. For example, a balance of 120 against a cost
                // of 100 opens the dialog, while 80 falls through to the snackbar. Without a
                // progress snapshot the dialog is skipped, but the method still returns.
                if (currentCoins >= (item.unlockCost ?: 0L)) {
                    if (userGameProgress != null) TreeDialogHelper.showUnlockTreeDialog(
                        context, item, userGameProgress,
                        konfettiScreen.konfettiView,
                        {
                            // The first callback relays progress updates from the dialog to the
                            // listener.
                            itemClickListener?.onProgressChanged(it)
                        }, {
                            // On completion the item is looked up again from the holder's current
                            // position. Then the progress is persisted, this row is redrawn as
                            // selected, and the listener is told about the planting and the
                            // selection. onItemSelected still receives the position captured at
                            // tap time.
                            val item = items[absoluteAdapterPosition]
                            SharedPrefManager.instance.saveUserGameProgress(userGameProgress)
                            bindTreeItem(this, item)
                            selectItem(item.id)
                            itemClickListener?.onTreePlanted()
                            itemClickListener?.onItemSelected(adapterPosition, false)
                        })
                    return
                }
                // Empties the shared stack, dismissing every snackbar still on it, so repeated
                // taps on locked trees never pile up messages.
                while (snackbarStack != null && !snackbarStack!!.isEmpty()) {
                    if (snackbarStack != null) {
                        val s = snackbarStack!!.pop()
                        s?.dismiss()
                    }
                }
                // The text is built from unlockCost. For example, a cost of 250 gives
                // "Insufficient Coins. Unlock with 250 coins".
                val snackbar = AtomImageSnackbar.make(
                    view, context.getString(R.string.LOCKED),
                    "Insufficient Coins. Unlock with " + item.unlockCost + " coins",
                    R.drawable.ic_lock, 0
                )
                snackbar.setAnimationMode(BaseTransientBottomBar.ANIMATION_MODE_FADE)
                if (snackbarStack != null) {
                    snackbarStack!!.push(snackbar)
                }
                snackbar.show()
            }
        }
    }

    init {
        this.items = data
        inflater = LayoutInflater.from(context)
        userGameProgress = SharedPrefManager.instance.userGameProgress
    }

    /**
     * Stores the id and rebinds every row. Whether the random tile or this id looks selected is
     * decided at bind time from the IS_RANDOM_TREE preference.
     */
    fun selectItem(itemId: String?) {
        val isRandomPicked = SharedPrefManager.instance.isRandomTree()
        selectedItemId = itemId
        notifyDataSetChanged()
    }

    /**
     * Draws an owned or free tree. It gets the Planting Next look only when its id matches
     * selectedItemId, ignoring case, and the random tile is not chosen; otherwise it shows the
     * Plant Next prompt with an add icon.
     */
    private fun bindTreeItem(viewHolder: ViewHolder, item: ShopItem) {
        // With no backgroundURI, Glide is not called, so the background view keeps whatever image
        // the recycled holder last showed.
        val emptyBg = TextUtils.isEmpty(item.backgroundURI)
        if (!emptyBg) {
            Glide.with(context)
                .load(Utils.getDrawableResourceId(context, item.backgroundURI))
                .into(viewHolder.treeBackground)
        }
        if (!TextUtils.isEmpty(selectedItemId) && selectedItemId.equals(
                item.id, ignoreCase = true
            ) && !SharedPrefManager.instance
                .isRandomTree()
        ) {
            viewHolder.border.setVisibility(View.VISIBLE)
            val itemColor = item.themeColor
            // themeColor must be empty or a string Color.parseColor accepts, e.g. "#4CAF50"; an
            // empty one leaves the border and the status background as they are.
            if (!TextUtils.isEmpty(itemColor)) {
                viewHolder.border.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(itemColor)))
            }
            viewHolder.priceText.setTextColor(Color.WHITE)
            viewHolder.priceText.setText("Planting Next")
            viewHolder.priceText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            if (!TextUtils.isEmpty(itemColor)) {
                viewHolder.treeStatus.setBackgroundColor(Color.parseColor(itemColor))
            }
            // Clears the dark overlay that a recycled holder may carry over from a locked row.
            viewHolder.treeImage.colorFilter = null
            Glide.with(context)
                .load(Utils.getDrawableResourceId(context, item.treeURI))
                .into(viewHolder.treeImage)
        } else {
            viewHolder.border.visibility = View.GONE
            viewHolder.priceText.text = " Plant Next"
            viewHolder.priceText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_shop_item_add, 0, 0, 0)
            viewHolder.treeImage.colorFilter = null
            Glide.with(context).load(Utils.getDrawableResourceId(context, item.treeURI))
                .into(viewHolder.treeImage)
        }
    }

    /**
     * First resets the status background and price colour, so a recycled holder never keeps a
     * selected row's white-on-theme look. Then it picks one of three layouts: the random tile at
     * position 0, an owned or free tree via bindTreeItem, or a locked tree.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        val backgroundColor = context.resources.getColor(R.color.bg_fragment_shop_item)
        val textColor = context.resources.getColor(R.color.black_1000)
        holder.treeStatus.setBackgroundColor(backgroundColor)
        holder.priceText.setTextColor(textColor)
        if (position == 0) {
            // background drawable of the random-tree item
            Glide.with(context).load(R.drawable.background_shop_random_tree)
                .into(holder.treeBackground)
            holder.priceText.text = "Random"
            holder.priceText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            holder.treeImage.colorFilter = null
            Glide.with(context).load(R.drawable.ic_random_tree).into(holder.treeImage)
            // The random tile's highlight depends only on the preference, never on selectedItemId.
            if (SharedPrefManager.instance.isRandomTree()) {
                holder.border.visibility = View.VISIBLE
                holder.border.setBackgroundTintList(
                    ColorStateList.valueOf(
                        ContextCompat.getColor(
                            context,
                            R.color.random_tree_theme
                        )
                    )
                )
                holder.priceText.setTextColor(Color.WHITE)
                holder.priceText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                holder.treeStatus.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.random_tree_theme
                    )
                )
            } else {
                holder.border.visibility = View.GONE
            }
        } else if (Utils.isObjectOwned(item.id) || item.unlockCost != null && item.unlockCost == 0L) {
            bindTreeItem(holder, item)
        } else {
            Glide.with(context).load(Utils.getDrawableResourceId(context, "bg_locked_tree"))
                .into(holder.treeBackground)
            holder.border.visibility = View.GONE
            // Black at alpha 200 of 255 with SRC_ATOP darkens only the image's opaque pixels, so
            // the locked tree's silhouette stays visible.
            holder.treeImage.setColorFilter(Color.argb(200, 0, 0, 0), PorterDuff.Mode.SRC_ATOP)
            Glide.with(context).load(Utils.getDrawableResourceId(context, item.treeURI))
                .into(holder.treeImage)
            holder.priceText.text = item.unlockCost.toString()
            // The relative variant puts the coin icon on the end side, which becomes the left side
            // in right-to-left layouts.
            holder.priceText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0,
                0,
                R.drawable.ic_habit_coin_small,
                0
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = inflater.inflate(R.layout.item_shop, parent, false)
        return ViewHolder(view)
    }

    override fun getItemId(position: Int): Long {
        // Ids equal positions, so an item's id changes if the list is reordered.
        return position.toLong()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * onItemSelected receives the tapped position and whether it is the random tile. onTreePlanted
     * fires after an unlock completes. onProgressChanged relays progress from the unlock dialog.
     */
    interface ItemClickListener {
        fun onItemSelected(position: Int, isRandomTree: Boolean)
        fun onTreePlanted()
        fun onProgressChanged(userProgress: UserGameProgress)
    }
}
