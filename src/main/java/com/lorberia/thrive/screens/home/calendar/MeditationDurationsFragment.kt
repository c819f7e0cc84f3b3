/*
 * Builds a duration picker from the home view model's state at the moment the view is created. It
 * takes the first meditation task, keeps that task's active durations and preselects the
 * recommended one. The choice lives only in Compose state until confirm writes its value to
 * SharedPrefManager and pops the back stack. The back button pops without saving, and the
 * subscription action opens SubscriptionActivity with the Duration launch point.
 */
package com.lorberia.thrive.screens.home.calendar

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.common.ui.compose.color.resolveThemeColor
import com.lorberia.thrive.common.utils.setComposeContent
import com.lorberia.thrive.domain.model.home.MeditationTaskModel
import com.lorberia.thrive.domain.model.home.mapDurations
import com.lorberia.thrive.models.preferences.Duration
import com.lorberia.thrive.screens.home.HomeViewModel
import com.lorberia.thrive.screens.home.calendar.compose.MeditationDurationsScreen
import com.lorberia.thrive.screens.subscription.SubscriptionActivity
import com.lorberia.thrive.screens.subscription.SubscriptionLaunchPoint
import com.lorberia.thrive.store.SharedPrefManager

/**
 * The meditation length picker opened from the home plan: the lengths of today's meditation, the
 * recommended one selected. Confirming stores the choice and closes the picker.
 */
class MeditationDurationsFragment : Fragment() {

    /**
     * activityViewModels shares the hosting activity's HomeViewModel, so this reads the same home
     * state as the home screen.
     */
    private val homeViewModel: HomeViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            // This is read once from homeStateFlow.value, and later emissions do not rebuild the
            // list. A null state or a missing meditation task leaves meditation null.
            val meditation = homeViewModel.homeStateFlow.value?.meditationTasks
                ?.filterIsInstance<MeditationTaskModel>()?.firstOrNull()
            // Only active durations are kept. An empty result, or no meditation at all, falls back
            // to a single Duration.DEFAULT, so durations is never empty.
            val durations = meditation?.let { mapDurations(it.variants) }?.filter { it.active }
                ?.takeIf { it.isNotEmpty() } ?: listOf(Duration.DEFAULT)
            // The first duration flagged default gives the recommended value. With none flagged,
            // Duration.DEFAULT's value is used even if no listed duration has it.
            val recommended = durations.firstOrNull { it.default }?.value ?: Duration.DEFAULT.value
            setComposeContent {
                val tier by ThriveApplication.getInstance().subscriptionTierState.collectAsStateWithLifecycle()
                // remember keeps the selection across recompositions. When no duration matches
                // recommended, the first one is selected, and first() cannot throw because
                // durations is never empty.
                var selected by remember {
                    mutableStateOf(durations.firstOrNull { it.value == recommended } ?: durations.first())
                }
                Surface(modifier = Modifier.fillMaxSize(), color = resolveThemeColor(android.R.attr.colorBackground)) {
                    Column {
                        // Going back pops the picker without saving the current selection.
                        IconButton(onClick = { parentFragmentManager.popBackStack() }, content = backArrowIcon)
                        // onDurationSelect only changes local state. Only selected.value is
                        // stored, and only when onConfirm runs.
                        MeditationDurationsScreen(
                            meditationDurations = durations,
                            selected = selected,
                            subscriptionTier = tier,
                            onDurationSelect = { selected = it },
                            onSubscriptionClick = {
                                val intent = Intent(requireContext(), SubscriptionActivity::class.java)
                                intent.putExtra("com.lorberia.thrive.screens.subscription.launch.point", SubscriptionLaunchPoint.Duration)
                                startActivity(intent)
                            },
                            onConfirm = {
                                SharedPrefManager.getInstance().saveMeditationDuration(selected.value)
                                parentFragmentManager.popBackStack()
                            },
                            recommendedDurationId = recommended
                        )
                    }
                }
            }
        }
}
