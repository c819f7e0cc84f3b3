/*
 * Shows the subscription paywall and turns the launch point passed in the intent into the list of
 * pager items to display. It records a launch analytics event and renders two stacked Compose
 * layers: the full plans screen, or the free-trial prompt when the view model's purchasing flag is
 * true. Events from the view model's uiEventFlow decide whether to close, switch layers, return a
 * result or start billing. From onStart to onStop, a connectivity collector refetches
 * subscriptions and shows a no-internet dialog when the device goes offline.
 */
package com.lorberia.thrive.screens.subscription

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.common.VMBaseActivity
import com.lorberia.thrive.common.ui.AtomToast
import com.lorberia.thrive.common.utils.setComposeContent
import com.lorberia.thrive.databinding.ActivitySubscriptionBinding
import com.lorberia.thrive.events.ui.UiEvent
import com.lorberia.thrive.helpers.AnalyticsManager
import com.lorberia.thrive.screens.home.DialogNoInternet
import com.lorberia.thrive.screens.home.journeys.util.SubscriptionTier
import com.lorberia.thrive.screens.subscription.compose.SubscriptionScreen
import com.lorberia.thrive.screens.subscription.compose.trial.FreeTrialPrompt
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class SubscriptionActivity :
    VMBaseActivity<SubscriptionViewModel, ActivitySubscriptionBinding>(),
    PurchasesUpdatedListener {

    override fun provideViewModelClass(): Class<SubscriptionViewModel> {
        return SubscriptionViewModel::class.java
    }

    override fun cancel() {
        finish()
    }

    override fun bindViews(model: SubscriptionViewModel, binding: ActivitySubscriptionBinding) {

        // The extra is null if the caller passed no launch point; then no branch of the when below
        // matches and the else branch supplies the default plus items.
        val subscriptionLaunchPoint = intent?.getParcelableExtra<SubscriptionLaunchPoint>(
            "com.lorberia.thrive.screens.subscription.launch.point"
        )
        model.subscriptionLaunchPoint = subscriptionLaunchPoint
        // The onboarding launch starts with purchasing set to true, so the trial prompt layer is
        // chosen first instead of the plans screen, because the plans screen is visible only when
        // purchasing is false.
        if (subscriptionLaunchPoint is SubscriptionLaunchPoint.Onboarding) {
            model.purchasing.value = true
        }
        // Each launch point puts a different item first in the pager. For example, a PathCard with
        // pathName " Better Sleep " is lowercased and trimmed to "better sleep" and leads with the
        // sleep image; a path name that matches no branch leads with POWER_COLLECTION.
        val plans = when (val launchPoint = model.subscriptionLaunchPoint) {
            is SubscriptionLaunchPoint.HomeScreen.LockedMeditation ->
                listOf(
                    SubscriptionPagerItem.Default.DARK_MODE,
                    SubscriptionPagerItem.Default.CONTRAST_MODE,
                    SubscriptionPagerItem.Default.POWER_COLLECTION
                )

            is SubscriptionLaunchPoint.HomeScreen.LockedArticle ->
                listOf(
                    SubscriptionPagerItem.Default.CONTRAST_MODE,
                    SubscriptionPagerItem.Default.POWER_COLLECTION,
                    SubscriptionPagerItem.Default.DARK_MODE
                )

            is SubscriptionLaunchPoint.PathsScreen.PathCard ->
                listOf(
                    when (launchPoint.pathName.lowercase().trim()) {
                        "managing anxiety" ->
                            SubscriptionPagerItem(
                                R.drawable.paywall_path_anxiety,
                                "Discover tools and techniques to help reduce anxiety"
                            )

                        "managing emotions" ->
                            SubscriptionPagerItem(
                                R.drawable.paywall_path_emotions,
                                "Develop emotional resilience and find inner balance"
                            )

                        "practicing happiness" ->
                            SubscriptionPagerItem(
                                R.drawable.paywall_path_happiness,
                                "Cultivate gratitude and happiness in daily life"
                            )

                        "building self-confidence" ->
                            SubscriptionPagerItem(
                                R.drawable.paywall_path_confidence,
                                "Unlock your true potential and boost your self-confidence"
                            )

                        "improving productivity" ->
                            SubscriptionPagerItem(
                                R.drawable.paywall_path_productivity,
                                "Find focus and increase productivity"
                            )

                        "better sleep" ->
                            SubscriptionPagerItem(
                                R.drawable.paywall_path_sleep,
                                "Fall asleep faster & improve sleep quality"
                            )

                        else -> SubscriptionPagerItem.Default.POWER_COLLECTION
                    },
                    SubscriptionPagerItem.Default.DARK_MODE,
                    SubscriptionPagerItem.Default.CONTRAST_MODE
                )

            // The object launch points here are matched by equality rather than by an is check.
            SubscriptionLaunchPoint.PathsScreen.PlusCard ->
                SubscriptionPagerItem.Default.plus

            SubscriptionLaunchPoint.AccountsScreen.RenewSubscription,
            SubscriptionLaunchPoint.AccountsScreen.PlusCard ->
                SubscriptionPagerItem.Default.plus

            is SubscriptionLaunchPoint.HomeScreen.LifetimePlus ->
                listOf(
                    SubscriptionPagerItem.Default.PLUS_12_MONTHS,
                    SubscriptionPagerItem.Default.DARK_MODE,
                    SubscriptionPagerItem.Default.CONTRAST_MODE
                )

            SubscriptionLaunchPoint.Duration ->
                listOf(
                    SubscriptionPagerItem(
                        R.drawable.paywall_duration,
                        "Elevate your mindful journey with longer meditations"
                    ),
                    SubscriptionPagerItem.Default.DARK_MODE,
                    SubscriptionPagerItem.Default.CONTRAST_MODE
                )

            else ->
                SubscriptionPagerItem.Default.plus
        }

        // Written to mutablePlans and read back through model.plans in the Compose content below.
        model.mutablePlans.value = plans

        val eventMap = mutableMapOf<String, Any?>("activeDay" to model.activeDay)
        // Preselects the lifetime tier before fetching, so the screen opens with that tier chosen.
        if (subscriptionLaunchPoint is SubscriptionLaunchPoint.HomeScreen.LifetimePlus)
            model.selectedTier.value = SubscriptionTier.PlusLifetime
        model.fetchAvailableSubscriptions()
        // Launch point extras are merged after activeDay, so an extra with the same key overwrites
        // it. freeTrialStatus is set afterwards and always wins over an extra with that key.
        model.subscriptionLaunchPoint?.let {
            eventMap["Launch Screen"] = it.screenName
            eventMap["Launch Point"] = it.launchPoint
            eventMap.putAll(it.extras)
        }
        eventMap["freeTrialStatus"] = SubscriptionHelper.getFreeTrialStatus()
        AnalyticsManager.trackEventWithProperties("uA_subscriptionScreenLaunch", eventMap)

        // Null when absent; it is passed unchanged to SubscriptionScreen as upgradeFrom.
        val initialSelection = intent.getStringExtra("com.lorberia.thrive.screens.subscription.KEY_INITIAL_SELECTION")
        binding.composeRootView.setComposeContent {

            val purchasingState = model.purchasing.collectAsStateWithLifecycle()
            val plansState = model.plans.collectAsStateWithLifecycle()
            val availablePlansState = model.availablePlans.collectAsStateWithLifecycle()
            val purchasingStatusState = model.purchaseStatus.collectAsStateWithLifecycle()
            val selectedTierState = model.selectedTierState.collectAsStateWithLifecycle()
            // The same loadingState value drives showProductsError on the plans screen and
            // isLoading on the trial prompt.
            val trialVisibleState = model.loadingState.collectAsStateWithLifecycle()

            // The constant key makes this collector start once when the content enters composition
            // and stay alive until the content leaves it, so events are not collected twice on
            // recomposition.
            LaunchedEffect(true) {
                model.uiEventFlow.collect { event ->
                    when (event) {
                        is UiEvent.ShowToast -> {
                            AtomToast.create(this@SubscriptionActivity, event.title, null)
                                .show()
                        }

                        // Switching purchasing to false fades out the trial prompt and fades in
                        // the full plans screen.
                        UiEvent.SubscriptionUiEvent.OnShowAllPlans -> {
                            model.purchasing.value = false
                        }

                        UiEvent.SubscriptionUiEvent.OnFreeTrialScreenCancelled -> {
                            closeScreen()
                        }

                        // The caller receives RESULT_OK with IS_SUBSCRIBED set to true.
                        // overridePendingTransition is called after finish so the chosen animation
                        // applies to this exit.
                        UiEvent.SubscriptionUiEvent.OnSubscriptionComplete -> {
                            val intent = Intent()
                            intent.putExtra("IS_SUBSCRIBED", true)
                            setResult(Activity.RESULT_OK, intent)
                            finish()
                            if (model.subscriptionLaunchPoint is SubscriptionLaunchPoint.Onboarding)
                                overridePendingTransition(R.anim.ease_out_fade_in, R.anim.ease_out_fade_out)
                            else
                                overridePendingTransition(R.anim.stay_still, R.anim.slide_down)
                        }

                        // Closes at once if no plans have loaded. Otherwise, if the Plus tier is
                        // selected and any plan has a free trial, the screen switches to the trial
                        // prompt instead of closing. For example, with Plus selected and one trial
                        // plan, the first cancel shows the prompt, and a cancel from the prompt
                        // then goes through OnFreeTrialScreenCancelled.
                        UiEvent.SubscriptionUiEvent.OnSubscriptionScreenCancelled -> {
                            AnalyticsManager.trackEvent("upgradeToPremiumPopUp_cross")
                            if (availablePlansState.value.isEmpty())
                                closeScreen()
                            else
                                when (selectedTierState.value) {
                                    is SubscriptionTier.Plus -> {
                                        // Offer the free trial instead of closing when one is available
                                        if (availablePlansState.value.any { it.hasFreeTrial }) {
                                            model.purchasing.value = true
                                        } else {
                                            closeScreen()
                                        }
                                    }

                                    else -> closeScreen()
                                }
                        }

                        is UiEvent.SubscriptionUiEvent.OnLaunchSubscriptionFlow -> {
                            // When the subscription has no details, the event is ignored and
                            // neither analytics nor billing runs.
                            event.subscription.details
                                ?.let {
                                    val eventMap = mutableMapOf<String, Any?>(
                                        "activeDay" to model.activeDay,
                                        "planType" to event.subscription.period.name.lowercase()
                                    )
                                    eventMap["freeTrialStatus"] = SubscriptionHelper.getFreeTrialStatus()
                                    AnalyticsManager.trackEventWithProperties(
                                        "upgradeToPremiumPopUp_subscribe",
                                        eventMap
                                    )

                                    // The activity is passed because the billing flow is launched
                                    // on top of it.
                                    model.launchBillingFlow(this@SubscriptionActivity, event.subscription)
                                }
                        }

                        else -> {}
                    }
                }
            }

            // The 300 ms fade-in delay matches the other layer's 300 ms fade-out, so the two
            // layers swap without overlapping.
            AnimatedVisibility(
                modifier = Modifier,
                visible = !purchasingState.value,
                enter = fadeIn(tween(durationMillis = 600, 300)),
                exit = fadeOut(tween(durationMillis = 300))
            ) {
                SubscriptionScreen(
                    onUiEvent = model::onUiEvent,
                    modifier = Modifier.fillMaxSize(),
                    items = plansState.value,
                    options = availablePlansState.value,
                    subscription = purchasingStatusState.value.firstOrNull(),
                    tier = selectedTierState.value,
                    showProductsError = trialVisibleState.value,
                    upgradeFrom = initialSelection
                )
            }

            // This layer also needs loaded plans. During an onboarding launch, before plans
            // arrive, purchasing is true but the list is empty, so neither layer is visible.
            AnimatedVisibility(
                modifier = Modifier,
                visible = purchasingState.value && availablePlansState.value.isNotEmpty(),
                enter = fadeIn(tween(durationMillis = 600, 300)),
                exit = fadeOut(tween(durationMillis = 300))
            ) {
                // Shows the plan with the highest priceAmountMicros. For example, plans of
                // 9,990,000 and 59,990,000 micros yield the second one.
                availablePlansState.value
                    .maxByOrNull { it.price().priceAmountMicros }
                    ?.let { basePlanModel ->
                        FreeTrialPrompt(
                            annualSubscriptionModel = basePlanModel,
                            onUiEvent = model::onUiEvent,
                            modifier = Modifier.fillMaxSize(),
                            isLoading = trialVisibleState.value
                        )
                    }
            }
        }
    }

    /**
     * Returns RESULT_CANCELED to the caller. The onboarding launch fades out in both directions,
     * while other launches slide down.
     */
    fun closeScreen() {
        setResult(DEFAULT_RESULT_CODE)
        finish()
        if (viewModel.subscriptionLaunchPoint is SubscriptionLaunchPoint.Onboarding)
            overridePendingTransition(R.anim.fade_out_faster, R.anim.fade_out_faster)
        else
            overridePendingTransition(R.anim.stay_still, R.anim.slide_down)
    }

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> ActivitySubscriptionBinding {
        return ActivitySubscriptionBinding::inflate
    }

    /**
     * While the trial prompt is showing, back closes the screen directly. Otherwise it sends the
     * same cancel event as the close button, so back on the plans screen may switch to the trial
     * prompt instead of closing.
     */
    override fun onBackPressed() {
        if (viewModel.purchasing.value) {
            closeScreen()
        } else {
            viewModel.onUiEvent(UiEvent.SubscriptionUiEvent.OnSubscriptionScreenCancelled)
        }
    }

    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
    }

    /**
     * Holds the connectivity collector so that onStop can cancel it and onStart never runs two
     * collectors at once.
     */
    private var connectivityJob: Job? = null

    override fun onStart() {
        super.onStart()
        // Cancels any leftover collector before launching a new one, so a repeated onStart does
        // not duplicate work.
        connectivityJob?.cancel()
        connectivityJob = lifecycleScope.launch {
            // collectLatest cancels the unfinished block for the previous connectivity value
            // whenever a new one arrives. Subscriptions are refetched on every value, whether
            // online or offline.
            ThriveApplication.getInstance().appDataModel.isConnected.collectLatest {
                viewModel.fetchAvailableSubscriptions()
                if (!it) {
                    val title = "Subscription"
                    // The tag lookup keeps a second dialog from stacking when the connection drops
                    // again while one is already showing.
                    if (supportFragmentManager.findFragmentByTag("NO_INTERNET_DIALOG") == null)
                        DialogNoInternet.newInstance(this@SubscriptionActivity, title).show(
                            supportFragmentManager,
                            "NO_INTERNET_DIALOG"
                        )
                }
            }
        }
    }

    override fun onStop() {
        // Cancelled before super.onStop so no fetch or dialog is started while the activity is
        // stopped.
        connectivityJob?.cancel()
        connectivityJob = null
        super.onStop()
    }

    override fun onRetry() {
        // recreate destroys and rebuilds this activity with the same intent, so setup runs again
        // from scratch.
        recreate()
    }

    companion object {
        /**
         * The result that closeScreen returns to the caller.
         */
        const val DEFAULT_RESULT_CODE = Activity.RESULT_CANCELED
    }
}
