/*
 * Fills the journey row layout for an active path item. It shows the title text, an image found by
 * a resource name built from the meditation journey title, and places the container on the side
 * the caller picks. Clicks hand the bound item to onItemClick.
 */
package com.lorberia.thrive.screens.home.adapters

import android.view.Gravity
import android.widget.FrameLayout
import androidx.core.view.isInvisible
import androidx.recyclerview.widget.RecyclerView
import com.atom.habit.meditation.mood.R
import com.bumptech.glide.Glide
import com.lorberia.thrive.databinding.ItemJourneysListItemBinding
import com.lorberia.thrive.domain.model.paths.PathItem
import com.lorberia.thrive.helpers.Utils

class ActiveItemViewHolder(private val binding: ItemJourneysListItemBinding, val onItemClick: (PathItem) -> Unit) : RecyclerView.ViewHolder(binding.root) {
    fun bindItem(item: PathItem, isEndToStart: Boolean) {
        // Set on every bind so that a recycled holder reports its current item, not an earlier
        // one.
        binding.root.setOnClickListener {
            onItemClick.invoke(item)
        }
        // Only switch items can be bound here; any other PathItem throws ClassCastException.
        item as PathItem.SwitchItem

        val data = item.data

        binding.journeyTitle.text = data.articleJourneyModel.title

        binding.itemTypeIcon.isInvisible = true

        // Drawable resource name derived from the meditation journey title
        val type = "ic_${data.meditationJourneysModel.title}".replace(" ", "_").replace("-", "_").lowercase()

        // E.g. a meditation title "Deep Sleep - Night" gives type ic_deep_sleep___night, because
        // each space and hyphen becomes an underscore before lowercasing.
        val context = binding.root.context
        val img = Utils.loadDrawableByName(context, type)
        Glide.with(binding.root).load(img).placeholder(R.drawable.journey_image_placeholder).error(R.drawable.ic_journey_image_error).into(binding.journeyImage)

        val params = binding.journeyContainer.layoutParams as FrameLayout.LayoutParams

        if (isEndToStart)
            params.gravity = Gravity.END
        else
            params.gravity = Gravity.START
    }
}
