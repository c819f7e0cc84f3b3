/*
 * Draws the subscribe step in Compose from the activity-scoped FeatureIntroViewModel, which it
 * shares with the other intro steps. The annual and monthly plans are picked from the view model's
 * list by period. A subscribe click finds the plan again by id and starts billing through the view
 * model, and cancel goes to the view model as a UI event.
 */
package com.lorberia.thrive.screens.subscription.intro.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.lorberia.thrive.common.ui.content.fragment.ContentBaseFragment
import com.lorberia.thrive.common.utils.setComposeContent
import com.lorberia.thrive.models.content.Flow
import com.lorberia.thrive.screens.home.journeys.util.SubscriptionTier
import com.lorberia.thrive.screens.intro.FeatureIntroViewModel

/**
 * The freeTrialSubscribe step of the free-trial intro: the annual and monthly plans the store lists,
 * bought through the intro's purchase flow; the intro completes only once a purchase is acknowledged.
 */
class FreeTrialSubscribeFragment : ContentBaseFragment() {
    /**
     * Set by whoever creates the fragment and not saved, so after recreation it is null and the
     * title and button text become empty.
     */
    var flowData: Flow.FreeTrialSubscribeData? = null

    private val viewModel: FeatureIntroViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(inflater.context).apply {
            setComposeContent {
                // Collects only while the view's lifecycle is at least STARTED, and recomposes on
                // each new list.
                val plans by viewModel.purchaseResultsState.collectAsStateWithLifecycle()
                // When several plans share one period, the first in list order is offered.
                val annual = plans.firstOrNull { it.period == SubscriptionTier.SubscriptionPeriod.ANNUAL }
                val monthly = plans.firstOrNull { it.period == SubscriptionTier.SubscriptionPeriod.MONTHLY }
                // Until the store lists both plans there is nothing to choose from.
                if (annual != null && monthly != null) {
                    // A subscribe click with an id that is no longer in the list does nothing.
                    FreeTrialSubscribeScreen(
                        modifier = Modifier.fillMaxSize(),
                        title = flowData?.title.orEmpty(),
                        actionText = flowData?.action?.label.orEmpty(),
                        annualSubscriptionModel = annual,
                        monthlySubscription = monthly,
                        onSubscribeClick = { id -> plans.firstOrNull { it.id == id }?.let { viewModel.launchBillingFlow(requireActivity(), it) } },
                        onCancelClick = { viewModel.onUiEvent(FeatureIntroViewModel.FeatureIntroUiEvent.OnCancelClicked) }
                    )
                }
            }
        }
}
