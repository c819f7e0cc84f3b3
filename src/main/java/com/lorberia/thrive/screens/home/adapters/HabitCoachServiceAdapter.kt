/*
 * Feeds items built from three parallel lists, where the image resource, heading and description
 * for a position share one index.
 */
package com.lorberia.thrive.screens.home.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.databinding.ItemHabitCoachServiceBinding

/**
 * images and descriptions must have at least as many entries as headings, because the count comes
 * from headings; a shorter list throws IndexOutOfBoundsException at bind.
 */
class HabitCoachServiceAdapter(
    private val images: ArrayList<Int>,
    private val headings: ArrayList<String>,
    private val descriptions: ArrayList<String>
) : RecyclerView.Adapter<HabitCoachServiceAdapter.ViewPagerViewHolder>() {

    inner class ViewPagerViewHolder(val binding: ItemHabitCoachServiceBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewPagerViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_habit_coach_service, parent, false)
        val binding = ItemHabitCoachServiceBinding.bind(itemView)
        return ViewPagerViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewPagerViewHolder, position: Int) {
        // Position 2, for example, shows images[2] with headings[2] and descriptions[2].
        val image = images[position]
        val heading = headings[position]
        val description = descriptions[position]

        holder.binding.vpIv.setImageResource(image)
        holder.binding.vpTvDesc.text = description
        holder.binding.vpTvHeading.text = heading
    }

    override fun getItemCount(): Int {
        return headings.size
    }
}
