/*
 * Displays a nullable list of Flow.DropDownItems in a RecyclerView, inflating one
 * ItemDropdownBinding row per item and filling its title and description text. A null list is
 * treated as empty, so no rows are created.
 */
package com.lorberia.thrive.screens.usersetup

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorberia.thrive.databinding.ItemDropdownBinding
import com.lorberia.thrive.models.content.Flow

class DropDownAdapter(
    private val context: Context, private val items: List<Flow.DropDownItems>?
) : RecyclerView.Adapter<DropDownAdapter.DropDownViewHolder>() {

    inner class DropDownViewHolder(val binding: ItemDropdownBinding):RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int {
        return items?.size?:0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DropDownViewHolder {
        return DropDownViewHolder(ItemDropdownBinding.inflate(
            LayoutInflater.from(context),parent,false
        ))
    }

    override fun onBindViewHolder(holder: DropDownViewHolder, position: Int) {
        val viewHolder = holder
        // getItemCount reports 0 when items is null, so RecyclerView requests no positions and
        // requireNotNull is reached only with a non-null list.
        val item = (requireNotNull(items)) [position]
        viewHolder.binding.tvDropdownTitle.text = item.title
        viewHolder.binding.tvDropdownContent.text = item.description
        viewHolder.binding.root.setOnClickListener{
        }
    }
}
