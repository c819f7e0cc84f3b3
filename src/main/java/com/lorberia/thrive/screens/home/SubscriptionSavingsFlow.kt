/*
 * Turns an upstream flow of subscription lists into a flow of savings percentages.
 */
package com.lorberia.thrive.screens.home

import com.lorberia.thrive.screens.subscription.SubscriptionModel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SubscriptionSavingsFlow(
    private val upstream: Flow<List<SubscriptionModel>>
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        // Each collect starts a fresh upstream collection with its own wrapping collector, so
        // collectors share no state.
        upstream.collect(SubscriptionSavingsCollector(collector))
    }
}
