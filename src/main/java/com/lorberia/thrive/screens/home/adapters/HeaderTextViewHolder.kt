/*
 * Shows a single header line of text in the path list; bindText replaces the text each time the
 * holder is reused.
 */
package com.lorberia.thrive.screens.home.adapters

import androidx.recyclerview.widget.RecyclerView
import com.lorberia.thrive.databinding.ItemHeaderTextPathItemBinding

class HeaderTextViewHolder(private val binding: ItemHeaderTextPathItemBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bindText(text: String) {
        binding.headerText.text = text
    }
}
