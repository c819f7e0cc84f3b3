package com.lorberia.thrive.screens.home

class HomeActivityInitListener3(private val activity: HomeActivity) {
    private val collector by lazy(LazyThreadSafetyMode.NONE) {
        HomeActivityInitListener3Collect(activity)
    }
    /**
     * Plain collect handles every emission in order, one at a time.
     */
    suspend fun run() {
        activity.viewModel.refreshTabsSharedFlow.collect(collector)
    }
}
