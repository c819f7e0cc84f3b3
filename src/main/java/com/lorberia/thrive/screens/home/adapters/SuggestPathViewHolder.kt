/*
 * Hosts the suggest-path card inside a RecyclerView row by rendering the Compose SuggestPathCard
 * into the row's compose view.
 */
package com.lorberia.thrive.screens.home.adapters

import androidx.recyclerview.widget.RecyclerView
import com.lorberia.thrive.common.utils.setComposeContent
import com.lorberia.thrive.databinding.SuggestPathCardBinding
import com.lorberia.thrive.screens.paths.SuggestPathCard

class SuggestPathViewHolder(
    private val binding: SuggestPathCardBinding,
    val onSuggestPathClick: () -> Unit
): RecyclerView.ViewHolder(binding.root) {
    /**
     * Holds no item data: each bind only sets the Compose content again with the same click
     * callback.
     */
    fun bind() {
        binding.composeView.setComposeContent{
            SuggestPathCard(onSuggestPathClick)
        }
    }
}
