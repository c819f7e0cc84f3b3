/*
 * Runs a paged feature intro and the subscription purchase that can end it. loadContent reads a
 * raw JSON resource into the page fragments, sets whether the close button shows, and starts
 * collecting purchase results through PurchaseResultCollector, so it must run before paging or
 * purchases take effect. Navigation events move a page index, and the current fragment is derived
 * from that index. At either end of the pages, navigation becomes a completion or cancellation
 * event sent on a channel the screen collects. Finished purchases are logged, acknowledged off the
 * main thread and, once acknowledged, end the intro.
 */
package com.lorberia.thrive.screens.intro

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.Purchase
import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.common.BaseViewModel
import com.lorberia.thrive.common.ui.content.fragment.ContentBaseFragment
import com.lorberia.thrive.common.ui.content.fragment.ContentFragmentManager
import com.lorberia.thrive.events.ui.UiEvent
import com.lorberia.thrive.helpers.AnalyticsManager
import com.lorberia.thrive.screens.subscription.SubscriptionModel
import com.lorberia.thrive.service.PurchaseManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class FeatureIntroViewModel @Inject constructor(
    private val purchaseManager: PurchaseManager
) : BaseViewModel() {

    /**
     * Pages in the order the parsed map yields its values; empty until loadContent replaces the
     * whole list.
     */
    var fragments: List<ContentBaseFragment> = listOf()
        private set

    var feature: IntroFeature = IntroFeature.SHOVEL
        private set

    val purchaseResultsState = purchaseManager.availableSubscriptions.asStateFlow()
    /**
     * Backed by a channel, so each purchase result goes to one collector and is not replayed to
     * later ones.
     */
    val purchaseUpdates: Flow<PurchaseManager.PurchaseResultData> = purchaseManager.purchaseResultChannel.receiveAsFlow()

    private val pageIndex: MutableStateFlow<Int> = MutableStateFlow(0)
    val currentPageIndex: StateFlow<Int> = pageIndex.asStateFlow()
    /**
     * Looks up fragments when an index is emitted, and an index out of range gives null instead of
     * throwing; it starts as null, and the upstream stops 100 ms after the last subscriber leaves.
     */
    val currentFragment: StateFlow<ContentBaseFragment?> = currentPageIndex.map { index -> fragments.getOrNull(index) }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(100), null)

    /**
     * A default channel has no buffer, so each send waits until the screen collects the event.
     */
    private val events = Channel<UiEvent>()
    val eventFlow = events.receiveAsFlow()

    private val showCloseButton = MutableStateFlow(true)
    val showCloseButtonState: StateFlow<Boolean> = showCloseButton.asStateFlow()


    interface FeatureIntroUiEvent {
        object OnNext : FeatureIntroUiEvent
        object OnBack : FeatureIntroUiEvent
        object OnCancelClicked : FeatureIntroUiEvent
        object OnComplete : FeatureIntroUiEvent
    }

    enum class IntroFeature {
        SHOVEL,
        FREE_TRIAL
    }

    fun loadContent(contentId: Int, copyContentId: IntroFeature) {
        feature = copyContentId
        // Reads the whole raw resource as text; use closes the reader even when reading fails.
        val contentJson = ThriveApplication.getInstance().resources.openRawResource(contentId).bufferedReader().use {
            it.readText()
        }

        fragments = ContentFragmentManager.parseFragments(contentJson).values.toList()

        // Free-trial intros hide the close button, and every other variant shows it.
        showCloseButton.value = copyContentId != IntroFeature.FREE_TRIAL

        // Purchase results are only handled once this collection has started.
        initData()
    }

    private fun initData() {
        viewModelScope.launch {
            purchaseUpdates.collect(PurchaseResultCollector(this@FeatureIntroViewModel))
        }
    }

    fun onUiEvent(event: FeatureIntroUiEvent) {
        when (event) {
            FeatureIntroUiEvent.OnNext -> {
                // On the last page, Next finishes instead of advancing: with three pages, index 2
                // equals lastIndex 2, so IntroComplete is sent.
                if (currentPageIndex.value == fragments.lastIndex) {
                    sendEvent(UiEvent.FeatureIntroEvent.IntroComplete)
                } else {
                    pageIndex.value = pageIndex.value + 1
                }
            }
            FeatureIntroUiEvent.OnBack -> {
                // On the first page, Back leaves the intro as a cancellation instead of moving to
                // index -1.
                if (currentPageIndex.value == 0) {
                    sendEvent(UiEvent.FeatureIntroEvent.IntroCancelled)
                } else {
                    pageIndex.value = pageIndex.value - 1
                }
            }
            FeatureIntroUiEvent.OnCancelClicked -> {
                sendEvent(UiEvent.FeatureIntroEvent.IntroCancelled)
            }
            FeatureIntroUiEvent.OnComplete -> {
                sendEvent(UiEvent.FeatureIntroEvent.IntroComplete)
            }
        }
    }

    /** Starts the store's purchase flow for the chosen plan; the result arrives in PurchaseResultCollector. */
    fun launchBillingFlow(activity: FragmentActivity, subscription: SubscriptionModel) {
        // Nothing happens when the plan has no details.
        subscription.details?.let { purchaseManager.launchBillingFlow(activity, it) }
    }

    fun sendEvent(uiEvent: UiEvent) {
        // Launched so that callers need not suspend while the channel waits for a receiver.
        viewModelScope.launch {
            events.send(uiEvent)
        }
    }

    suspend fun handlePurchase(purchase: Purchase) {
        // Pending purchases are not acknowledged yet
        val pendingPurchase = purchase.purchaseState == Purchase.PurchaseState.PENDING

        // A pending purchase gets no analytics event and no acknowledgement here.
        if (pendingPurchase) {
            return
        }

        AnalyticsManager.trackEventWithProperties(
            "upgradeToPremiumPopUp_subscribedSuccessfully",
            mutableMapOf<String, Any>(
                "planType" to "",
                "Launch Screen" to "Free Trial Intro",
                "products" to purchase.products
            )
        )

        // Acknowledgement runs on the IO dispatcher, and the function resumes on the caller's
        // dispatcher afterwards.
        val acknowledgeResult = withContext(Dispatchers.IO) {
            purchaseManager.acknowledgePurchase(purchase)
        }

        // Only a successful acknowledgement reports the subscription and ends the intro; any other
        // code ends without an event.
        if (acknowledgeResult.responseCode == BillingResponseCode.OK) {
            sendEvent(UiEvent.SubscriptionUiEvent.OnSubscriptionComplete)
            sendEvent(UiEvent.FeatureIntroEvent.IntroComplete)
        }
    }

}
