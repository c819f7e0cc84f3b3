/*
 * Binds a half-width journey cell in its locked look: a lock icon, the journey title, a journey
 * image at half alpha on the completed-style background, and no menu icon. The adapter passes
 * isOdd so the cell is pushed to the right or left of its row.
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

class LockedItemViewHolder(private val binding: ItemJourneysListItemBinding, private val onItemClick: (item: PathItem) -> Unit) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * Clicks still reach onItemClick for locked items. Both gravity branches are set on every
     * call, so a recycled view never keeps the side of an earlier item.
     */
    fun bind(item: PathItem, isOdd: Boolean) {
        binding.root.setOnClickListener {
            onItemClick.invoke(item)
        }

        binding.itemTypeIcon.visibility = View.VISIBLE
        Glide.with(binding.root)
            .load(R.drawable.ic_lock)
            .placeholder(R.drawable.ic_check)
            .error(R.drawable.ic_heart_favourite)
            .into(binding.itemTypeIcon)

        // The item must be a PathItem.SwitchItem. Its title comes from the article model, but its
        // image name comes from the meditation model.
        val data = (item as PathItem.SwitchItem).data

        binding.journeyTitle.text = data.articleJourneyModel.title

        // Load image named after the meditation journey's title
        val drawableName =
            "ic_" + data.meditationJourneysModel.title
                .replace(" ", "_")
                .replace("-", "_")
                .lowercase()
        val context = binding.root.context
        // A meditation title "Deep Sleep - Part" gives "ic_deep_sleep___part". If that image
        // cannot be loaded, Glide shows body_freq instead.
        val templateId = Utils.loadDrawableByName(context, drawableName)

        Glide.with(binding.root)
            .load(templateId)
            .placeholder(R.drawable.ic_check)
            .error(R.drawable.body_freq)
            .into(binding.journeyImage)

        // Customize UI for locked state
        binding.journeyContainer.setBackgroundResource(
            R.drawable.background_rounded_task_completed
        )
        binding.journeyImage.alpha = 0.5F

        binding.menuIcon.visibility = View.GONE

        val layoutParams = binding.journeyContainer.layoutParams as FrameLayout.LayoutParams
        if (isOdd)
            layoutParams.gravity = Gravity.END
        else
            layoutParams.gravity = Gravity.START

    }

}
