/*
 * Binds one path entry to a list row: its title, an image found by name from the meditation title,
 * and a left or right placement. Clicks hand the whole item back through onItemClick.
 */
package com.lorberia.thrive.screens.home.adapters

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.atom.habit.meditation.mood.R
import com.bumptech.glide.Glide
import com.lorberia.thrive.databinding.ItemJourneysListItemBinding
import com.lorberia.thrive.domain.model.paths.PathItem
import com.lorberia.thrive.helpers.Utils

class UnlockedItemViewHolder(
    private val binding: ItemJourneysListItemBinding,
    val onItemClick: (PathItem) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: PathItem, isRight: Boolean) {
        binding.root.setOnClickListener {
            onItemClick(item)
        }
        // The cast assumes every item bound here is a SwitchItem; any other PathItem subtype
        // throws ClassCastException.
        val content = (item as PathItem.SwitchItem).data
        // The type icon stays INVISIBLE rather than GONE, so it still takes up its layout space.
        binding.itemTypeIcon.visibility = View.INVISIBLE
        binding.journeyTitle.text = content.articleJourneyModel.title
        // Drawable resource name derived from the meditation title, e.g. "ic_some_title"
        val formattedName = ("ic_" + content.meditationJourneysModel.title)
            .replace(" ", "_")
            .replace("-", "_")
            .lowercase()
        // For a meditation title "Deep Sleep-Reset", the name passed here is
        // "ic_deep_sleep_reset".
        val drawable = Utils.loadDrawableByName(
            binding.root.context,
            formattedName
        )
        // While loading, the list background drawable is shown; if the load fails, the default
        // journey background is shown instead.
        Glide.with(binding.root)
            .load(drawable)
            .placeholder(R.drawable.background_journey_list)
            .error(R.drawable.background_journey_default)
            .into(binding.journeyImage)
        // The container's params must be FrameLayout.LayoutParams or this cast throws; the gravity
        // is changed on the existing params object.
        val layoutParams = binding.journeyContainer.layoutParams as FrameLayout.LayoutParams
        if (isRight) {
            layoutParams.gravity = Gravity.END
        } else {
            layoutParams.gravity = Gravity.START
        }
    }
}
