/*
 * Forwards the bottomNav part of every home load order emission to the activity's onboarding tab
 * update.
 */
package com.lorberia.thrive.screens.home

import kotlinx.coroutines.flow.FlowCollector

class OnboardingTabCollector(
    private val activity: HomeActivity
) : FlowCollector<HomeViewModel.HomeLoadOrder> {
    override suspend fun emit(value: HomeViewModel.HomeLoadOrder) {
        activity.updateOnBoardingTab(value.bottomNav)
    }
}
