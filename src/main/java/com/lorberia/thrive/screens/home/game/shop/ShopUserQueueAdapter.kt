/*
 * Shows a list of QueueObject entries as RecyclerView rows, each made of a circular background, a
 * tree image and a shadow from item_queue. At bind time each row's look is chosen from the stored
 * random-tree preference together with the randomEnabled constructor flag. Without random mode,
 * the item's own background and tree names are resolved to drawables. Callers replace the list
 * through the public items property, and a tap anywhere on a row goes to itemClickListener.
 */
package com.lorberia.thrive.screens.home.game.shop

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.atom.habit.meditation.mood.R
import com.squareup.picasso.Picasso
import com.lorberia.thrive.common.ui.CircleTransform
import com.lorberia.thrive.helpers.Utils
import com.lorberia.thrive.models.forest.QueueObject
import com.lorberia.thrive.store.SharedPrefManager

class ShopUserQueueAdapter(private val context: Context, private val randomEnabled: Boolean) :
    RecyclerView.Adapter<ShopUserQueueAdapter.ViewHolder>() {
    private val inflater: LayoutInflater
    /**
     * May be set to null; getItemCount then reports zero, so onBindViewHolder, which dereferences
     * the list with !!, is not reached for a null or empty list.
     */
    var items: List<QueueObject>? = ArrayList()
    var itemClickListener: ItemClickListener? = null
    var onItemMoveListener: OnItemMove? = null
    var mergeItemsListener: MergeItems? = null

    init {
        inflater = LayoutInflater.from(context)
    }

    // binds the queue item's images in each row
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val mItemData = items!![position]
        val mSharedPrefManager = SharedPrefManager.getInstance()
        // Both the saved preference and the constructor flag must be true; then every row shows
        // the same random artwork and the item's own data is not read.
        if (mSharedPrefManager.isRandomTree() && randomEnabled) {
            Picasso.get().load(R.drawable.queue_random_bg)
                .transform(CircleTransform()).into(holder.queueImage)

            holder.queueImage.background =
                ContextCompat.getDrawable(context, R.drawable.queue_random_bg)
            holder.treeImage.setImageResource(R.drawable.tree_random_queue)
            holder.treeShadow.visibility = View.INVISIBLE
        } else {
            // Set back to visible because a recycled holder may still carry the INVISIBLE state
            // from an earlier random-mode bind.
            holder.treeShadow.visibility = View.VISIBLE
            // For example, a backgroundURI of "x" becomes "x_circular", while a null one falls
            // back to "tree_land_blue_border" without the suffix.
            val backgroundURI =
                mItemData.backgroundURI?.plus("_circular") ?: "tree_land_blue_border"

            val queueBgId =
                Utils.getDrawableResourceId(this.context, backgroundURI)
            // An id of 0 counts as not found, and the circular blue-border drawable is used
            // instead.
            holder.queueImage.setBackgroundResource(if (queueBgId != 0) queueBgId else R.drawable.tree_land_blue_border_circular)
            holder.treeImage.setImageResource(
                Utils.getDrawableResourceId(
                    context,
                    mItemData.treeURI
                )
            )
        }
    }

    // inflates the row layout from xml when needed
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = inflater.inflate(R.layout.item_queue, parent, false)
        return ViewHolder(view)
    }


    inner class ViewHolder(itemView: View?) :
        RecyclerView.ViewHolder(itemView!!), View.OnClickListener {
        val queueImage: ImageView = itemView!!.findViewById(R.id.iv_queue)
        val treeImage: ImageView = itemView!!.findViewById(R.id.item_tree_image)
        val treeShadow: ImageView = itemView!!.findViewById(R.id.item_queue_tree_shadow)

        override fun onClick(view: View) {
            if (itemClickListener != null) itemClickListener!!.onItemClick()
        }

        init {
            itemView!!.setOnClickListener(this)
        }
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    // callback for clicks on a queue item
    interface ItemClickListener {
        fun onItemClick()
    }

    interface OnItemMove

    interface MergeItems
}
