/*
 * Keeps only the Int keys of a possibly null map and prefetches those sections on the view model's
 * scope without waiting.
 */
package com.lorberia.thrive.screens.home

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class PreviousSectionsCollector(private val viewModel: HomeViewModel) {
  suspend fun invoke(it: Map<Any, Any?>?) {
    // A null map gives an empty key set, and the prefetch still launches.
    val keys = it?.keys ?: emptySet()
    viewModel
        .viewModelScope
        .launch(Dispatchers.Default) { viewModel.prefetchPreviousSections(keys.filterIsInstance<Int>().toSet()) }
  }
}
