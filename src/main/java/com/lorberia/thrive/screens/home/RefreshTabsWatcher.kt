/*
 * Uses plain collect, so each refresh-tabs emission is handled fully and in order instead of being
 * cancelled.
 */
package com.lorberia.thrive.screens.home

class RefreshTabsWatcher(private val activity: HomeActivity) {
    private val collector by lazy(LazyThreadSafetyMode.NONE) {
        RefreshTabsCollector(activity)
    }
    suspend fun run() {
        activity.viewModel.refreshTabsSharedFlow.collect(collector)
    }
}
