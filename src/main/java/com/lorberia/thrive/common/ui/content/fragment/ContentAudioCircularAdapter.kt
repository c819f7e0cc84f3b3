/*
 * Shows a list of ShopItem entries as square tiles, styled by whether Utils reports each item as
 * owned. onCreateViewHolder inflates the tile layout. onBindViewHolder then picks the background
 * and image tint and sizes the tile from the screen height. Each ViewHolder reports taps through
 * AdapterItemClickListener. Binding and click handling both read the same items list.
 */
package com.lorberia.thrive.common.ui.content.fragment

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.helpers.Utils
import com.lorberia.thrive.models.forest.ShopItem

class ContentAudioCircularAdapter(
    private val context: Context, internal val items: ArrayList<ShopItem>,
    private val clickListener: AdapterItemClickListener
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder?>() {

    /**
     * Returns null for positions outside the list, such as NO_POSITION (-1) while a row is being
     * removed, so such a click is ignored.
     */
    fun getItem(position: Int): ShopItem? {
        return if (position in items.indices) items[position] else null
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_content_audio_circular, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(
        viewHolderFather: RecyclerView.ViewHolder, position: Int
    ) {
        // The cast holds only because onCreateViewHolder creates nothing but this ViewHolder type.
        val viewHolder = viewHolderFather as ViewHolder
        val item: ShopItem = items[position]

        val isObjectOwned = Utils.isObjectOwned(item.id)

        if (isObjectOwned) {
            viewHolder.container.setBackgroundResource(
                Utils.getDrawableResourceId(
                    context,
                    "tree_land_blue_border"
                )
            )
            // Views are recycled, so clearing the filter stops a tile last bound to a locked item
            // from staying darkened.
            viewHolder.image.colorFilter = null
        } else {
            // Items not yet owned are shown darkened with a locked background
            viewHolder.container.setBackgroundResource(
                Utils.getDrawableResourceId(
                    context,
                    "bg_locked_tree_circular"
                )
            )
            // Black at alpha 200 of 255 is drawn only over the image's opaque pixels, so
            // transparent areas stay clear.
            viewHolder.image.setColorFilter(
                Color.argb(200, 0, 0, 0),
                PorterDuff.Mode.SRC_ATOP
            )
        }

        viewHolder.image.setImageResource(Utils.getDrawableResourceId(context, item.treeURI))

        val params =
            viewHolder.container.layoutParams as ConstraintLayout.LayoutParams

        // Both sides use the same height fraction, so the tile stays square whatever the screen
        // width.
        params.height = Utils.percentOfScreenHeight(0.36)
        params.width = Utils.percentOfScreenHeight(0.36)
        // Assigning the params back requests a new layout pass with the changed size.
        viewHolder.container.layoutParams = params
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {

        val image: ImageView = view.findViewById(R.id.item_iv_image)
        val container: ConstraintLayout = view.findViewById(R.id.item_rl_image)

        init {
            view.setOnClickListener(this)
        }

        override fun onClick(view: View) {
            // The position is read at click time, not bind time, so it reflects any inserts or
            // removals since binding.
            val item: ShopItem? = getItem(absoluteAdapterPosition)
            if (item != null) {
                clickListener.onItemClick(item)
            }
        }
    }

    interface AdapterItemClickListener {
        fun onItemClick(item: ShopItem)
    }
}
