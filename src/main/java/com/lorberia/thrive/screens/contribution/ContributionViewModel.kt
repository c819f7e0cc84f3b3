package com.lorberia.thrive.screens.contribution

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.BillingClient
import com.lorberia.thrive.common.BaseViewModel
import com.lorberia.thrive.helpers.AnalyticsManager
import com.lorberia.thrive.service.PurchaseManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Lists the contribution products and buys the chosen one. A bought contribution is consumed at
 * once, so it can be bought again.
 */
@HiltViewModel
class ContributionViewModel @Inject constructor(
    private val purchaseManager: PurchaseManager
) : BaseViewModel() {

    val contributionItems: StateFlow<List<ContributionModel>> = purchaseManager.contributionItems.asStateFlow()

    private val selected = MutableStateFlow<ContributionModel?>(null)
    val selectedContribution: StateFlow<ContributionModel?> = selected.asStateFlow()

    /** Set once a contribution was bought and consumed. */
    private val contributed = MutableStateFlow(false)
    val contributionComplete: StateFlow<Boolean> = contributed.asStateFlow()

    init {
        viewModelScope.launch { purchaseManager.fetchAllContributionItems() }
        viewModelScope.launch {
            for (result in purchaseManager.purchaseResultChannel) {
                val purchases = result.purchases.orEmpty()
                    .filter { purchase -> purchase.products.any { id -> contributionItems.value.any { it.productId == id } } }
                if (result.billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases.isNotEmpty()) {
                    purchaseManager.consumeContributions(ArrayList(purchases.map { it.purchaseToken }))
                    AnalyticsManager.trackEventWithProperties(
                        "contribution_successful",
                        mutableMapOf<String, Any?>("products" to purchases.flatMap { it.products })
                    )
                    contributed.value = true
                }
            }
        }
    }

    fun select(model: ContributionModel) {
        selected.value = model
    }

    fun purchase(activity: FragmentActivity, model: ContributionModel) {
        AnalyticsManager.trackEventWithProperties("contribution_send", mutableMapOf<String, Any?>("product" to model.productId))
        purchaseManager.launchBillingFlow(activity, model.details)
    }
}
