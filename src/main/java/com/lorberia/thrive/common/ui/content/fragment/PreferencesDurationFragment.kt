/*
 * Shows a Compose screen for picking a meditation duration from the durations passed in the
 * fragment arguments, saves the confirmed choice to shared preferences and reports it to an
 * optional listener. onViewBound first fills the lateinit fields from the arguments, then builds
 * the Compose content, which keeps its own selection state and copies each pick into
 * selectedDurationItem. Tapping subscribe opens SubscriptionActivity; a subscribed result shows a
 * snackbar and asks the activity-scoped ContentFlowViewModel to reconfigure.
 */
package com.lorberia.thrive.common.ui.content.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.atom.habit.meditation.mood.R
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.common.BaseViewBindingFragment
import com.lorberia.thrive.common.ui.view.AtomImageSnackbar
import com.lorberia.thrive.common.utils.setComposeContent
import com.lorberia.thrive.databinding.FragmentPreferencesDurationBinding
import com.lorberia.thrive.helpers.AnalyticsManager
import com.lorberia.thrive.models.preferences.Duration
import com.lorberia.thrive.screens.content.ContentFlowViewModel
import com.lorberia.thrive.screens.home.calendar.compose.MeditationDurationsScreen
import com.lorberia.thrive.screens.subscription.SubscriptionActivity
import com.lorberia.thrive.screens.subscription.SubscriptionLaunchPoint
import com.lorberia.thrive.store.SharedPrefManager

class PreferencesDurationFragment :
    BaseViewBindingFragment<FragmentPreferencesDurationBinding>() {

    /**
     * The three lateinit fields are assigned only in onViewBound; reading them earlier throws.
     */
    lateinit var durationList: List<Duration>
    /**
     * Updated on every tap, so onConfirm and onDestroyView both see the latest pick, even one that
     * was never confirmed.
     */
    lateinit var selectedDurationItem: Duration
    lateinit var recommendedDuration: String
    var changeListener: PreferenceChangeListener? = null
    private val contentFlowViewModel: ContentFlowViewModel by activityViewModels()

    /**
     * Only RESULT_OK with an IS_SUBSCRIBED extra set to true has an effect; cancellations and
     * results without the extra are ignored.
     */
    private val subscriptionLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val data = result.data
                if (data?.getBooleanExtra("IS_SUBSCRIBED", false) == true) {
                    showUnlockSuccess()
                    contentFlowViewModel.configureApplication()
                }
            }
        }

    override fun getRootViews(): List<View>
        = listOf(binding.rootComposeView)

    override val inflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentPreferencesDurationBinding
        get() = FragmentPreferencesDurationBinding::inflate

    override fun onViewBound(
        savedInstanceState: Bundle?,
        binding: FragmentPreferencesDurationBinding
    ) {
        with(binding) {
            // A missing argument bundle or list falls back to a one-item list holding
            // Duration.DEFAULT.
            durationList = arguments?.getParcelableArrayList<Duration>("com.lorberia.thrive.common.ui.content.fragment.PreferencesDurationFragment.DURATIONS")
                ?: listOf(Duration.DEFAULT)
            selectedDurationItem =
                arguments?.getParcelable<Duration>("PREF_SELECTED") ?: Duration.DEFAULT

            // Fallback order: the argument string, then the value of the first duration flagged
            // default, then Duration.DEFAULT's value.
            recommendedDuration =
                arguments?.getString("com.lorberia.thrive.common.ui.content.fragment.PreferencesDurationFragment.RECOMMENDED_DURATION") ?: durationList.firstOrNull { it.default }?.value
                        ?: Duration.DEFAULT.value

            AnalyticsManager.trackEvent("sL_durationPreferenceSelectionScreen")

            rootComposeView.setComposeContent {
                val tier by ThriveApplication.getInstance().subscriptionTierState.collectAsStateWithLifecycle()
                // remember seeds the state once from the field, so recompositions such as a tier
                // change keep the user's current pick.
                val selected = remember { mutableStateOf(selectedDurationItem) }
                // Only active durations are listed, yet the initial selection comes straight from
                // the arguments and is not filtered.
                MeditationDurationsScreen(
                    meditationDurations = durationList.filter { it.active },
                    selected = selected.value,
                    subscriptionTier = tier,
                    onDurationSelect = {
                        selected.value = it
                        selectedDurationItem = it
                    },
                    onSubscriptionClick = { subscriptionLauncher.launchSubscriptionActivity(SubscriptionLaunchPoint.Duration) },
                    onConfirm = {
                        AnalyticsManager.trackEventWithProperties(
                            "uA_durationPreferenceSelectionScreen_confirmSelection",
                            mapOf("duration" to selectedDurationItem.value)
                        )
                        SharedPrefManager.getInstance().saveMeditationDuration(selectedDurationItem.value)
                        changeListener?.onDurationChanged(selectedDurationItem)
                        activity?.onBackPressed()
                    },
                    recommendedDurationId = recommendedDuration)
            }
        }

    }

    /**
     * On the confirm path the listener is called twice: once in onConfirm, then again here after
     * the back press tears down the view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        changeListener?.onDurationChanged(selectedDurationItem)
    }

    private fun showUnlockSuccess() {
        // The snackbar is attached to binding.root and fades in rather than sliding.
        AtomImageSnackbar.make(
            binding.root,
            getString(R.string.duration_unlock_toast_title),
            getString(R.string.path_unlock_toast_message),
            R.drawable.ic_confeti,
            0
        ).apply {
            animationMode = BaseTransientBottomBar.ANIMATION_MODE_FADE
        }.show();
    }

    /**
     * Declared as a launcher extension so the launch point travels as an intent extra; the
     * transition override runs right after launch to give the slide-up animation.
     */
    private fun ActivityResultLauncher<Intent>.launchSubscriptionActivity(launchPoint: SubscriptionLaunchPoint) {
        val intent = Intent(requireContext(), SubscriptionActivity::class.java)
        intent.putExtra("com.lorberia.thrive.screens.subscription.launch.point", launchPoint)
        launch(intent)
        requireActivity().overridePendingTransition(R.anim.slide_up, R.anim.stay_still)
    }

    companion object
}
