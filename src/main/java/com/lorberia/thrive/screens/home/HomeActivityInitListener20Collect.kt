package com.lorberia.thrive.screens.home

import kotlinx.coroutines.flow.FlowCollector

class HomeActivityInitListener20Collect(
    private val activity: HomeActivity
) : FlowCollector<HomeViewModel.HomeLoadOrder> {
    /**
     * Only the bottomNav part of each load order is used.
     */
    override suspend fun emit(value: HomeViewModel.HomeLoadOrder) {
        activity.updateOnBoardingTab(value.bottomNav)
    }
}
