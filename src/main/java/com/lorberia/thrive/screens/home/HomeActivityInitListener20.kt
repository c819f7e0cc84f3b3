package com.lorberia.thrive.screens.home

import kotlinx.coroutines.flow.collectLatest

class HomeActivityInitListener20(private val activity: HomeActivity) {
    private val collector by lazy(LazyThreadSafetyMode.NONE) {
        HomeActivityInitListener20Collect(activity)
    }
    /**
     * collectLatest cancels unfinished handling when a newer load order arrives.
     */
    suspend fun run() {
        activity.viewModel.homeLoadOrder.collectLatest { collector.emit(it) }
    }
}
