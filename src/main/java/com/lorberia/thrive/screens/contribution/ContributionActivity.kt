package com.lorberia.thrive.screens.contribution

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.lorberia.thrive.common.VMBaseActivity
import com.lorberia.thrive.common.utils.setComposeContent
import com.lorberia.thrive.databinding.LayoutRootComposeBinding
import com.lorberia.thrive.helpers.AnalyticsManager
import com.lorberia.thrive.screens.contribution.compose.ContributionScreen
import com.lorberia.thrive.screens.contribution.event.ContributionUiEvent
import kotlinx.coroutines.launch

/** The contribution (donation) screen, opened from the account screen and the calendar promo. */
class ContributionActivity : VMBaseActivity<ContributionViewModel, LayoutRootComposeBinding>() {

    override fun provideViewModelClass(): Class<ContributionViewModel> = ContributionViewModel::class.java

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> LayoutRootComposeBinding =
        { inflater, parent, _ -> LayoutRootComposeBinding.inflate(inflater, parent!!).also { parent.addView(it.root) } }

    override fun bindViews(viewModel: ContributionViewModel, binding: LayoutRootComposeBinding) {
        AnalyticsManager.trackEventWithProperties(
            "contribution_screen_launch",
            mutableMapOf<String, Any?>("activeDay" to intent.getIntExtra("INTENT_DAY_NUMBER", 0))
        )
        lifecycleScope.launch {
            viewModel.contributionComplete.collect { if (it) finish() }
        }
        binding.composeRootView.setComposeContent {
            val items = viewModel.contributionItems.collectAsStateWithLifecycle()
            val selected = viewModel.selectedContribution.collectAsStateWithLifecycle()
            ContributionScreen(
                onUiEvent = { event ->
                    when (event) {
                        ContributionUiEvent.OnBackClick -> finish()
                        is ContributionUiEvent.OnItemSelect -> viewModel.select(event.contributionModel)
                        is ContributionUiEvent.OnPurchaseClick -> viewModel.purchase(this, event.contributionModel)
                    }
                },
                contributionItems = items.value,
                modifier = Modifier.fillMaxSize(),
                model = selected.value
            )
        }
    }
}
