/*
 * Shows the screen that follows a finished journey. It loads the next path from the view model and
 * shows a shimmer placeholder until the path arrives, then renders the path card and a primary
 * button. The button's label and lock icon depend on whether the current subscription tier can
 * access that path. Tapping the button either opens the subscription screen for a locked path or
 * asks the view model to switch journeys and, on success, returns home with the new title. onStart
 * resyncs the subscription and runs the loading and listener setup; a purchase on the subscription
 * screen repeats it, and a cancel goes home.
 */
package com.lorberia.thrive.screens.home.journeys.screens

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.atom.habit.meditation.mood.R
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.common.VMBaseActivity
import com.lorberia.thrive.common.ui.view.AtomImageSnackbar
import com.lorberia.thrive.databinding.ActivityJourneyCompletionBinding
import com.lorberia.thrive.helpers.AnalyticsManager
import com.lorberia.thrive.helpers.Utils
import com.lorberia.thrive.screens.home.HomeActivity
import com.lorberia.thrive.screens.home.journeys.util.SubscriptionTier
import com.lorberia.thrive.screens.home.journeys.viewmodels.JourneyCompletionViewModel
import com.lorberia.thrive.screens.subscription.SubscriptionActivity
import kotlinx.coroutines.launch

class JourneyCompletionActivity : VMBaseActivity<JourneyCompletionViewModel, ActivityJourneyCompletionBinding>() {

    /**
     * Assigned in bindViews; the click handler in initListeners launches the subscription screen
     * through it.
     */
    lateinit var subscriptionResult: ActivityResultLauncher<Intent>

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> ActivityJourneyCompletionBinding = ActivityJourneyCompletionBinding::inflate

    override fun provideViewModelClass(): Class<JourneyCompletionViewModel> = JourneyCompletionViewModel::class.java

    /**
     * Only registers the result launcher here; the views are filled later by initListeners once
     * path data is observed.
     */
    override fun bindViews(model: JourneyCompletionViewModel, binding: ActivityJourneyCompletionBinding) {
        // Back from the subscription screen: reload the next path after a purchase, go home when cancelled
        subscriptionResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Only an explicit true IS_SUBSCRIBED extra triggers a refresh; a RESULT_OK
                // without it leaves the screen as it is.
                if (result.data?.getBooleanExtra("IS_SUBSCRIBED", false) == true) {
                    showLoadingState()
                    AtomImageSnackbar.make(
                        this@JourneyCompletionActivity.binding.root,
                        getString(R.string.path_unlock_toast_title),
                        getString(R.string.path_unlock_toast_message),
                        R.drawable.ic_confeti,
                        0,
                    ).setAnimationMode(BaseTransientBottomBar.ANIMATION_MODE_FADE).show()
                    AnalyticsManager.trackEventWithProperties("sR_multipleScreens_allPathsUnlockedToast",
                        mapOf("launchSourceScreen" to "JourneyCompletionActivity"))
                    // Rerun so the tier check is done again and the button switches from "Unlock"
                    // to "Start" if the purchase gave access.
                    initListeners()
                }
            } else if (result.resultCode == Activity.RESULT_CANCELED) {
                // A cancelled subscription flow goes home with status false and a null title,
                // signalling that no journey was changed.
                startActivity(Intent(this@JourneyCompletionActivity, HomeActivity::class.java).apply {
                    putExtra("journey_changed_status", false)
                    putExtra("journey_changed_title", null as String?)
                })
                finish()
            }
        }
    }

    fun initListeners() {
        // Clearing observers first keeps repeated calls, from every onStart and after a purchase,
        // from stacking duplicate observers on the same LiveData.
        viewModel.journeyPaths.removeObservers(this)
        viewModel.isLoading.removeObservers(this)
        viewModel.getNextJourney()
        // Each emission hides the shimmer, shows the card and enables the button, then picks the
        // label and lock icon from canAccessPaths with the current tier.
        viewModel.journeyPaths.observe(this) { paths ->
            binding.shimmerJourneyRow.apply {
                stopShimmer()
                visibility = View.GONE
            }
            binding.newJourney.root.visibility = View.VISIBLE
            binding.newJourney.journeyTitle.text = paths.meditationJourneysModel.title
            binding.newJourney.journeyImage.setImageDrawable(Utils.loadDrawableByName(applicationContext, paths.meditationJourneysModel.imageId))
            binding.btnStartNext.visibility = View.VISIBLE
            binding.btnStartNext.setButtonIcon(0)
            binding.btnStartNext.isClickable = true
            binding.btnStartNext.isEnabled = true

            if (SubscriptionTier.canAccessPaths(paths, ThriveApplication.getInstance().subscriptionTierState.value)) {
                binding.btnStartNext.setButtonLabel("Start next path")
                binding.newJourney.itemTypeIcon.visibility = View.GONE
            } else {
                binding.btnStartNext.setButtonLabel("Unlock next path")
                binding.newJourney.itemTypeIcon.visibility = View.VISIBLE
            }
        }
        // Written by the isLoading observer below; the analytics event at the end of this method
        // reads whatever it holds at that moment, still empty if the observer has not run yet.
        var statusRef = ""
        // While loading, the button shows a spinner. When loading ends, the lock state is checked
        // again, since the tier may have changed after syncSubscription.
        viewModel.isLoading.observe(this) { isLoading: Boolean ->
            if (isLoading) {
                binding.btnStartNext.setLoading(true, Utils.resolveColorStateList(android.R.attr.textColorPrimary, this@JourneyCompletionActivity))
            } else {
                viewModel.journeyPaths.value?.let {
                    val isUnlocked = SubscriptionTier.canAccessPaths(it, ThriveApplication.getInstance().subscriptionTierState.value)
                    if (isUnlocked) {
                        binding.btnStartNext.setButtonLabel("Start next path")
                        binding.newJourney.itemTypeIcon.visibility = View.GONE
                        statusRef = "unlocked"
                    } else {
                        binding.btnStartNext.setButtonLabel("Unlock next path")
                        binding.btnStartNext.setButtonIcon(0)
                        binding.newJourney.itemTypeIcon.visibility = View.VISIBLE
                        statusRef = "locked"
                    }
                }
            }
        }

        binding.btnStartNext.setOnClickListener {
            // Taps are ignored while a load or journey switch is in progress, which also blocks
            // double submission.
            if (viewModel.isLoading.value == true) return@setOnClickListener
            AnalyticsManager.trackEventWithProperties("uC_pathAllocationScreen_primaryButton",
                mapOf("buttonText" to binding.btnStartNext.buttonLabel))

            // Assumes a path has already been delivered; the non-null assertion throws otherwise.
            val paths = viewModel.journeyPaths.value!!
            // Locked path: send the user to the subscription screen instead
            if (!SubscriptionTier.canAccessPaths(paths, ThriveApplication.getInstance().subscriptionTierState.value)) {
                // Any failure to launch or to apply the transition is swallowed, leaving the user
                // on this screen.
                runCatching {
                    subscriptionResult.launch(Intent(this@JourneyCompletionActivity, SubscriptionActivity::class.java))
                    overridePendingTransition(R.anim.slide_up, R.anim.stay_still)
                }
                return@setOnClickListener
            }

            val nextPaths = requireNotNull(viewModel.journeyPaths.value)

            // Marks loading before the switch, so further taps are ignored and the isLoading
            // observer shows the spinner.
            viewModel.mutableIsLoading.value = true

            lifecycleScope.launch {
                // The article model's id becomes journeyId and the meditation model's id becomes
                // journeyType. Active section ranks default to 1 when the user models are null.
                // Completed-task lists are copied into new ArrayLists, and are empty when missing.
                viewModel.switchJourneyTo(
                    pathTitle = nextPaths.articleJourneyModel.title,
                    journeyId = nextPaths.articleJourneyModel.id.toString(),
                    journeyType = nextPaths.meditationJourneysModel.id.toString(),
                    journeyIndex = nextPaths.userArticleJourneyModel?.activeJourneySectionRank?.toInt() ?: 1,
                    journeyRank = nextPaths.userMeditationJourneyModel?.activeJourneySectionRank?.toInt() ?: 1,
                    pathIds = ArrayList(nextPaths.userArticleJourneyModel?.tasksCompleted ?: arrayListOf()),
                    pathTitles = ArrayList(nextPaths.userMeditationJourneyModel?.tasksCompleted ?: arrayListOf())
                )
                // Only a true result navigates away; false leaves the user on this screen.
                viewModel.switchSuccess.observe(this@JourneyCompletionActivity) { success ->
                    if (success) {
                        val journeyTitle = nextPaths.meditationJourneysModel.title
                        // Home gets status true plus the meditation journey title of the new path.
                        startActivity(Intent(this@JourneyCompletionActivity, HomeActivity::class.java).apply {
                            putExtra("journey_changed_status", true)
                            putExtra("journey_changed_title", journeyTitle)
                        })
                        finish()
                    }
                }
            }
        }

        // Sent once for each initListeners call, with the status captured so far.
        AnalyticsManager.trackEventWithProperties("sR_pathAllocationScreen_autoPathAllocation",
            mapOf("nextAllocatedPathStatus" to statusRef))
    }

    /**
     * Shows the placeholder and hides the path card; the journeyPaths observer reverses this when
     * data arrives.
     */
    fun showLoadingState() {
        binding.shimmerJourneyRow.apply {
            startShimmer()
            visibility = View.VISIBLE
        }
        binding.pathShimmer.itemTypeIcon.visibility = View.GONE
        binding.newJourney.root.visibility = View.GONE
    }

    override fun onStart() {
        super.onStart()
        // Refreshes the subscription state each time the screen becomes visible, before showing
        // the placeholder and re-registering observers.
        ThriveApplication.getInstance().syncSubscription()
        showLoadingState()
        initListeners()
    }

}
