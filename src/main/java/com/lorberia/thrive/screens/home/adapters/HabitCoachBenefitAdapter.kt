/*
 * Shows a list of benefit strings. Each one is parsed as HTML, so inline markup such as bold tags
 * shows as styled text. The row count is the size of the list.
 */
package com.lorberia.thrive.screens.home.adapters

import android.text.Spanned
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.databinding.ItemHabitCoachBenefitBinding

class HabitCoachBenefitAdapter(private val benefits: ArrayList<String>) : RecyclerView.Adapter<HabitCoachBenefitAdapter.RVViewHolder>() {

    inner class RVViewHolder(val binding: ItemHabitCoachBenefitBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RVViewHolder {
        /**
         * attachToRoot is false because RecyclerView adds the view itself; the parent is still
         * passed so that the layout's params are resolved.
         */
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_habit_coach_benefit, parent, false)
        val binding = ItemHabitCoachBenefitBinding.bind(itemView)
        return RVViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RVViewHolder, position: Int) {
        val tv = holder.binding.tvBenefits
        val htmlText = benefits[position]
        // Legacy mode separates block elements such as paragraphs with blank lines.
        val spannedText: Spanned = HtmlCompat.fromHtml(htmlText, HtmlCompat.FROM_HTML_MODE_LEGACY)
        tv.text = spannedText
    }

    override fun getItemCount(): Int {
        return benefits.size
    }
}
