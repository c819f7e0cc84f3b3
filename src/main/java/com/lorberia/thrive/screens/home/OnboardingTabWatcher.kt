/*
 * Collects the view model's home load order into one lazily made collector. collectLatest cancels
 * a suspended emit when a newer order arrives.
 */
package com.lorberia.thrive.screens.home

import kotlinx.coroutines.flow.collectLatest

class OnboardingTabWatcher(private val activity: HomeActivity) {
    private val collector by lazy(LazyThreadSafetyMode.NONE) {
        OnboardingTabCollector(activity)
    }
    suspend fun run() {
        activity.viewModel.homeLoadOrder.collectLatest { collector.emit(it) }
    }
}
