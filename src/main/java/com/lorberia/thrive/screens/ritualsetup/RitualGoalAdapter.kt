/*
 * Shows goal chips in a RecyclerView and records, in tap order, which ones the user picks. Tapping
 * an unselected chip appends its item, reports the selection to the listener, and asks for a
 * partial rebind that writes the chip's order number. A chip that is already selected stops
 * reacting to taps.
 */
package com.lorberia.thrive.screens.ritualsetup

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.models.content.Flow.GoalDropDownItems

class RitualGoalAdapter(private val goalItems: ArrayList<GoalDropDownItems>, private val allowMultiple: Boolean, private val listener: ActionListener) : RecyclerView.Adapter<RitualGoalAdapter.ViewHolder>() {
    /**
     * Items in the order they were tapped. This adapter only appends, so an item's index plus one
     * is the number on its chip.
     */
    val selectedItems = ArrayList<GoalDropDownItems>()
    /**
     * Shallow copy of goalItems taken at construction. It is passed as the second argument of
     * onSelectionChanged.
     */
    val itemsCopy = ArrayList(goalItems)

    interface ActionListener {
        fun onItemClicked(pos: Int)
        fun onSelectionChanged(newSelection: ArrayList<GoalDropDownItems>, list: ArrayList<GoalDropDownItems>)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val chipOption = holder.itemView.findViewById<TextView>(R.id.chip_option)
        val selectedNum = holder.itemView.findViewById<TextView>(R.id.selected_num)
        val mChipCard = holder.itemView.findViewById<CardView>(R.id.chip_card)
        val chip_icon = holder.itemView.findViewById<ImageView>(R.id.chip_icon)
        chipOption.text = goalItems[position].content
        val icon = chip_icon.context.resources.getIdentifier(goalItems[position].image, "drawable", chip_icon.context.packageName)
        chip_icon.setImageDrawable(AppCompatResources.getDrawable(chip_icon.context, icon))
        // Membership is checked with the item's equals. Views are recycled, so the else branch
        // clears any listener an earlier item left on this card.
        if (!selectedItems.contains(goalItems[position])) {
            mChipCard.setOnClickListener {
                val item = goalItems[position]
                // A second tap that lands before the rebind removes this listener finds the item
                // already present, so it is never added twice.
                if (!selectedItems.contains(item)) {
                    selectedItems.add(item)
                    listener.onSelectionChanged(selectedItems, itemsCopy)
                }
                // the payload is the item's position in the selection, starting at 1
                notifyItemChanged(position, selectedItems.indexOf(item) + 1)
                listener.onItemClicked(position)
            }
        } else {
            mChipCard.setOnClickListener(null)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.ritual_goal_chip, parent, false)
        return ViewHolder(v)
    }


    /**
     * Partial updates land here, and super runs the full bind first, which drops the click
     * listener. E.g. tapping a chip after two others makes the payload 3; with no payload the same
     * index is computed again.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: List<Any?>) {
        super.onBindViewHolder(holder, position, payloads)
        val selectedNum = holder.itemView.findViewById<TextView>(R.id.selected_num)
        if (goalItems[position] in selectedItems) {
            selectedNum.text = (payloads.firstOrNull() ?: (selectedItems.indexOf(goalItems[position]) + 1)).toString()
        }
    }

    override fun getItemCount(): Int {
        return goalItems.size
    }

    class ViewHolder(v: View) : RecyclerView.ViewHolder(v)
}
