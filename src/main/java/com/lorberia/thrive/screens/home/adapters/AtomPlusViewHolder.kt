/*
 * Holds a path row whose layout takes no data; binding only sends a tap on the whole row to
 * onItemClick with the given item.
 */
package com.lorberia.thrive.screens.home.adapters

import androidx.recyclerview.widget.RecyclerView
import com.lorberia.thrive.databinding.ItemAtomPlusPathItemBinding
import com.lorberia.thrive.domain.model.paths.PathItem

class AtomPlusViewHolder(private val binding: ItemAtomPlusPathItemBinding, val onItemClick: (PathItem) -> Unit) :
    RecyclerView.ViewHolder(binding.root) {

    fun bindItem(item: PathItem) {
        binding.root.setOnClickListener {
            onItemClick.invoke(item)
        }
    }
}
