/*
 * Refreshes the home tabs on every emission. The value must be a non-null Boolean, because the
 * cast throws otherwise.
 */
package com.lorberia.thrive.screens.home

import kotlinx.coroutines.flow.FlowCollector

class RefreshTabsCollector(
    private val activity: HomeActivity
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        activity.refreshHomeTabs(value as Boolean)
    }
}
