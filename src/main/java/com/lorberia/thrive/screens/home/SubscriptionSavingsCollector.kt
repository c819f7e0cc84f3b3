/*
 * Maps each list of subscription options to the whole-number percentage gap between the monthly
 * price and one twelfth of the annual price, then emits it downstream. It emits 0 instead when no
 * option has a positive price or either plan is absent.
 */
package com.lorberia.thrive.screens.home

import com.lorberia.thrive.screens.home.journeys.util.SubscriptionTier
import com.lorberia.thrive.screens.subscription.SubscriptionModel

import kotlin.math.abs

import kotlinx.coroutines.flow.FlowCollector

class SubscriptionSavingsCollector(
    private val collector: FlowCollector<Int>
) : FlowCollector<List<SubscriptionModel>> {
    override suspend fun emit(value: List<SubscriptionModel>) {
        val maxPrice = value.maxOfOrNull { it.priceValue() } ?: 0
        if (maxPrice == 0) {
            collector.emit(0)
            return@emit
        }
        // With duplicate periods, find keeps the first matching option.
        val monthly = value.find { it.period == SubscriptionTier.SubscriptionPeriod.MONTHLY }
        val annually = value.find { it.period == SubscriptionTier.SubscriptionPeriod.ANNUAL }
        if (monthly == null || annually == null) {
            collector.emit(0)
            return@emit
        }
        val monthlyPrice = monthly.price().amount
        val annualPrice = annually.price().amount
        // Annual price spread over twelve months, rounded down
        val price12Months = annualPrice.floorDiv(12L)
        // Example: monthly 1000 and annual 9600 give 800 per month, a saving of 200, so 20 is
        // emitted; abs keeps the result positive when annual costs more.
        val savingPrice = abs(monthlyPrice - price12Months)
        val savingPercent = (savingPrice.toFloat() / monthlyPrice) * 100
        collector.emit(savingPercent.toInt())
    }
}
