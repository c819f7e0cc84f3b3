/*
 * Binds each AddWidgetStep to one page of the step pager; each holder fills in the step number,
 * message and image.
 */
package com.lorberia.thrive.screens.home.account

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorberia.thrive.databinding.AddWidgetLayoutBinding

class AddWidgetStepsAdapter(private val list: ArrayList<AddWidgetStep>) :
    RecyclerView.Adapter<AddWidgetStepsAdapter.VH>() {
    class VH(val binding: AddWidgetLayoutBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(step: AddWidgetStep) {
            // The label comes from the holder's position, not from the step data, so position 0
            // reads STEP 1.
            binding.stepNo.text = "STEP ${absoluteAdapterPosition + 1}"
            binding.msg.text = step.msg
            binding.img.setImageResource(step.imgRes)
        }

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val binding =
            AddWidgetLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return VH(binding)
    }

    override fun getItemCount(): Int {
        // The item count is read from the list passed in at construction, so later changes to that
        // list show only once the pager refreshes.
        return list.size
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.bind(list[position])
    }
}
