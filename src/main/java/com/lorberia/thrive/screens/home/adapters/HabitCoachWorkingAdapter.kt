/*
 * Lists coaching steps from two parallel lists, pairing the icon resource and the HTML text at the
 * same index; texts sets the row count.
 */
package com.lorberia.thrive.screens.home.adapters

import android.text.Spanned
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.databinding.ItemHabitCoachWorkingBinding

/**
 * icons needs at least texts.size entries, or binding a later position throws
 * IndexOutOfBoundsException.
 */
class HabitCoachWorkingAdapter(private val icons: List<Int>, private val texts: List<String>) : RecyclerView.Adapter<HabitCoachWorkingAdapter.RVViewHolder>() {

    inner class RVViewHolder(val binding: ItemHabitCoachWorkingBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RVViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_habit_coach_working, parent, false)
        val binding = ItemHabitCoachWorkingBinding.bind(itemView)
        return RVViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RVViewHolder, position: Int) {
        val tv = holder.binding.tvCoaching
        val htmlText = texts[position]
        // Legacy mode turns markup such as <b> into styled spans and separates block elements with
        // blank lines.
        val spannedText: Spanned = HtmlCompat.fromHtml(htmlText, HtmlCompat.FROM_HTML_MODE_LEGACY)
        tv.text = spannedText
        val icon = icons[position]
        // Set on every bind so a recycled row never keeps the icon of another position.
        holder.binding.icImg.setImageResource(icon)
    }

    override fun getItemCount(): Int {
        return texts.size
    }
}
