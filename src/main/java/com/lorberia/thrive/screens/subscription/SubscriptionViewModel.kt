/*
 * Drives the subscription purchase screen: it exposes plans and purchase status from
 * PurchaseManager as state flows, starts the store's billing flow and reacts to each billing
 * result. Construction starts one long-lived collector on the purchase result channel, so results
 * of later launchBillingFlow(activity, subscription) calls are handled there. Purchased items are
 * tracked in analytics and acknowledged, then a completion event goes to the UI through a
 * rendezvous channel. Cancelled or failed results clear the loading flag and send a toast event
 * instead.
 */
package com.lorberia.thrive.screens.subscription

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.lorberia.thrive.common.BaseViewModel
import com.lorberia.thrive.events.ui.UiEvent
import com.lorberia.thrive.helpers.AnalyticsManager
import com.lorberia.thrive.screens.home.journeys.util.SubscriptionTier
import com.lorberia.thrive.service.PurchaseManager
import com.lorberia.thrive.store.SharedPrefManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class SubscriptionViewModel @Inject constructor(private val purchaseManager: PurchaseManager) : BaseViewModel() {
    /**
     * Read once at construction, defaulting to 0, and sent with every success analytics event.
     */
    val activeDay: Int =
        SharedPrefManager.getInstance().preferences.getInt("active_day", 0)
    val availablePlans = purchaseManager.availableSubscriptions.asStateFlow()
    val purchaseStatus = purchaseManager.lifetimeSubscriptions.asStateFlow()
    val mutablePlans = MutableStateFlow(emptyList<SubscriptionPagerItem>())
    val plans = mutablePlans.asStateFlow()
    val selectedTier = MutableStateFlow<SubscriptionTier>(SubscriptionTier.Plus)
    val selectedTierState = selectedTier.asStateFlow()
    /**
     * With receiveAsFlow, each result is delivered to only one collector, and the collector
     * started in init is that consumer.
     */
    private val purchaseResultFlow = purchaseManager.purchaseResultChannel.receiveAsFlow()
    private val loadingFlow = MutableStateFlow(false)
    val loadingState = loadingFlow.asStateFlow()
    /**
     * With a rendezvous channel, send suspends until the UI collects, which is why onUiEvent sends
     * from a launched coroutine rather than from the caller.
     */
    private val _uiEvents = Channel<UiEvent>(Channel.RENDEZVOUS)
    val uiEventFlow = _uiEvents.receiveAsFlow()
    val purchasing = MutableStateFlow(false)


    /**
     * Set by launchBillingFlow(activity, subscription) and read later by trackSubscriptionSuccess
     * to report prices.
     */
    var subscriptionModel: SubscriptionModel? = null
    var subscriptionLaunchPoint: SubscriptionLaunchPoint? = null

    companion object {
    }


    /**
     * Both fetches run one after the other in a single coroutine, and their results surface
     * through availablePlans and purchaseStatus.
     */
    fun fetchAvailableSubscriptions() {
        viewModelScope.launch {
            purchaseManager.fetchAvailableSubscriptions()
            purchaseManager.fetchLifetimeSubscriptions()
        }
    }

    init {
        // Runs at construction so the collector exists before any purchase result can be sent.
        launchBillingFlow()
    }

    /** Starts the store's purchase flow for the chosen plan; the result arrives in launchBillingFlow's collector. */
    fun launchBillingFlow(activity: FragmentActivity, subscription: SubscriptionModel) {
        subscriptionModel = subscription
        loadingFlow.value = true
        // requireNotNull throws IllegalArgumentException when details is null, and by then the
        // loading flag is already true.
        purchaseManager.launchBillingFlow(activity, requireNotNull(subscription.details))
    }

    fun launchBillingFlow() {
        viewModelScope.launch {
            purchaseResultFlow.collect { result ->
                val code = result.billingResult.responseCode
                val skuList = result.purchases
                // Each purchase is handled in its own coroutine, so slow acknowledgements don't
                // hold the collector back from the next result.
                if (code == BillingClient.BillingResponseCode.OK && skuList != null) {
                    skuList.forEach { purchase ->
                        viewModelScope.launch {
                            handlePurchase(purchase)
                        }
                    }
                } else if (code == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                    // An already-owned result is treated as a success: it is tracked and
                    // completion is signalled, but no acknowledgement is made.
                    if (skuList != null && skuList[0] != null) {
                        trackSubscriptionSuccess(subscriptionLaunchPoint?.page)
                        onUiEvent(UiEvent.SubscriptionUiEvent.OnSubscriptionComplete)
                    }
                } else if (code == BillingClient.BillingResponseCode.USER_CANCELED) {
                    loadingFlow.value = false
                    onUiEvent(UiEvent.ShowToast())
                } else {
                    loadingFlow.value = false
                    onUiEvent(UiEvent.ShowToast())
                }
            }
        }
    }

    private suspend fun handlePurchase(purchase: Purchase) {
        // Pending purchases are not handled yet.
        if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) {
            return
        }
        // Tracking happens before acknowledgement, so a success is logged even if the
        // acknowledgement later fails.
        trackSubscriptionSuccess(subscriptionLaunchPoint?.page)

        // Acknowledge the purchase.
        val acknowledgePurchaseResponseCode =
            withContext(Dispatchers.IO) {
                purchaseManager.acknowledgePurchase(
                    purchase
                )
            }
        // Completion is only signalled on an OK acknowledgement; any other code leaves the screen
        // without an event.
        if (acknowledgePurchaseResponseCode.responseCode == BillingClient.BillingResponseCode.OK) {
            onUiEvent(UiEvent.SubscriptionUiEvent.OnSubscriptionComplete)
        }

    }


    private fun trackSubscriptionSuccess(launchPoint: String?) {
        val map = mutableMapOf<String, Any?>()
        map["activeDay"] = activeDay
        map["planType"] = ""
        // The key is added only for a non-empty launch point. For example, both null and "" leave
        // out "Launch Screen".
        launchPoint.takeIf { !it.isNullOrEmpty() }?.let {
            map["Launch Screen"] = it
        }
        // One price per pricing phase; null when subscriptionModel is unset.
        val productIds = subscriptionModel?.pricingPhases?.map { it.formattedPrice }
        map["planAmount"] = productIds

        AnalyticsManager.trackEventWithProperties(
            "upgradeToPremiumPopUp_subscribedSuccessfully", map
        )
    }

    /**
     * If viewModelScope is cancelled while send is suspended, that pending event is never
     * delivered.
     */
    fun onUiEvent(event: UiEvent) {
        viewModelScope.launch {
            _uiEvents.send(event)
        }
    }
}
