/*
 * Fills the same journey row layout for a completed path item, like the active row but marked as
 * done. It adds a green check on the left, a completed background and a half-transparent image.
 * The caller's isEndToStart flag picks the side the container sits on.
 */
package com.lorberia.thrive.screens.home.adapters

import android.view.Gravity
import android.widget.FrameLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.atom.habit.meditation.mood.R
import com.bumptech.glide.Glide
import com.lorberia.thrive.databinding.ItemJourneysListItemBinding
import com.lorberia.thrive.domain.model.paths.PathItem
import com.lorberia.thrive.helpers.Utils

class CompletedItemViewHolder(private val binding: ItemJourneysListItemBinding, val onItemClick: (PathItem) -> Unit) : RecyclerView.ViewHolder(binding.root) {
    fun bindCompletedItem(item: PathItem, isEndToStart: Boolean) {
        // Reattached on each bind so the lambda captures the item this recycled holder now shows.
        binding.root.setOnClickListener {
            onItemClick.invoke(item)
        }

        binding.itemTypeIcon.isInvisible = true

        binding.itemTypeLeftIcon.setImageResource(R.drawable.ic_green_check_done)

        binding.itemTypeLeftIcon.isVisible = true

        // Throws ClassCastException unless the item is a switch item.
        item as PathItem.SwitchItem

        val data = item.data

        binding.journeyTitle.text = data.articleJourneyModel.title

        // Drawable resource name derived from the meditation journey title
        val type = "ic_${data.meditationJourneysModel.title}".replace(" ", "_").replace("-", "_").lowercase()

        val context = binding.root.context
        val img = Utils.loadDrawableByName(context, type)

        // The placeholder shows while the image loads, and the error drawable shows if Glide
        // cannot load img.
        Glide.with(binding.root).load(img).placeholder(R.drawable.journey_image_placeholder).error(R.drawable.ic_journey_image_error).into(binding.journeyImage)

        binding.journeyContainer.setBackgroundResource(R.drawable.background_rounded_task_completed)
        // 0.5F draws the image at half opacity over the completed background.
        binding.journeyImage.alpha = 0.5F

        val params = binding.journeyContainer.layoutParams as FrameLayout.LayoutParams

        // True anchors the container to the end edge, false to the start edge.
        if (isEndToStart)
            params.gravity = Gravity.END
        else
            params.gravity = Gravity.START
    }
}
