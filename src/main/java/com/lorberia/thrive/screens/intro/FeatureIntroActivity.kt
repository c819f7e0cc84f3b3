package com.lorberia.thrive.screens.intro

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.common.VMBaseActivity
import com.lorberia.thrive.common.ui.AtomToast
import com.lorberia.thrive.common.ui.content.fragment.ContentBaseFragment
import com.lorberia.thrive.databinding.ActivityFeatureIntroBinding
import com.lorberia.thrive.events.ActionEvent
import com.lorberia.thrive.events.GiveRewardEvent
import com.lorberia.thrive.events.ui.UiEvent
import com.lorberia.thrive.store.SharedPrefManager
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * The host activity responsible for displaying a multi-step feature introduction flow.
 *
 * This activity is launched using a specific `Intent` and displays a sequence of
 * intro steps. It manages the navigation between these steps, updates a progress bar,
 * and reacts to the event-based signals from its `FeatureIntroViewModel`
 * to finish or cancel the introduction flow.
 */
class FeatureIntroActivity : VMBaseActivity<FeatureIntroViewModel, ActivityFeatureIntroBinding>(),
    ContentBaseFragment.ActionEventListener
{
    override fun provideViewModelClass() = FeatureIntroViewModel::class.java

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> ActivityFeatureIntroBinding
        = ActivityFeatureIntroBinding::inflate

    override fun bindViews(viewModel: FeatureIntroViewModel, binding: ActivityFeatureIntroBinding)
    {
        viewModel.also { vm ->
            try
            {
                // Attempt to extract the necessary data from the launching Intent.
                val resourceId = intent.getIntExtra(INTRO_TASK_RESOURCE_ID, -1)
                // as? yields null when the extra is missing or is not an IntroFeature, so a bad
                // Intent falls into the early return below instead of throwing a
                // ClassCastException.
                val feature = intent.getSerializableExtra(INTRO_FEATURE) as? FeatureIntroViewModel.IntroFeature

                // A null feature returns from bindViews before any listener or collector below is
                // set up.
                feature?.let {
                    // Load the content (fragments) into the ViewModel for this flow.
                    vm.loadContent(resourceId, it)
                } ?: return@bindViews // Exit if the feature is invalid or missing
            }
            catch (e: Resources.NotFoundException)
            {
                // The intro resource could not be loaded
                finish()
            }

            // Max equals the number of steps, so step index + 1 reaches max on the last page; with
            // 4 fragments, index 3 gives step 4 of 4.
            binding.pbSteps.max = vm.fragments.size

            // Set up basic UI listeners
            binding.btnCross.setOnClickListener { vm.onUiEvent(FeatureIntroViewModel.FeatureIntroUiEvent.OnCancelClicked) }
            binding.btnBack.setOnClickListener { vm.onUiEvent(FeatureIntroViewModel.FeatureIntroUiEvent.OnBack) }

            // 1. Observe the current step for progress bar updates
            lifecycleScope.launch {
                // INVISIBLE keeps the back button's space on the first page, so the layout does
                // not shift when it appears.
                vm.currentPageIndex.collect { index ->
                    // index is 0-based, the progress bar step is 1-based.
                    binding.pbSteps.step = index + 1

                    // Toggle back button visibility
                    binding.btnBack.visibility = if (index == 0) View.INVISIBLE else View.VISIBLE
                }
            }

            // 2. Observe the current Fragment for UI display
            lifecycleScope.launch {
                vm.currentFragment.collect { fragment ->
                    fragment?.let { frag ->
                        supportFragmentManager.beginTransaction().apply {
                            // The same fade pair is used for enter/exit and for pop enter/pop
                            // exit, so forward and backward moves look alike.
                            setCustomAnimations(
                                R.anim.fade_in_fast,
                                R.anim.fade_out_fast,
                                R.anim.fade_in_fast,
                                R.anim.fade_out_fast
                            )
                            replace(R.id.fragment, frag)
                            // Each step is pushed onto the back stack. Because onBackPressed never
                            // calls super, the back key does not pop these entries itself; it only
                            // sends OnBack to the ViewModel.
                            addToBackStack(null)
                        }.commit()
                    }
                }
            }

            // 3. Observe events for navigation (Complete/Cancelled)
            lifecycleScope.launch {
                vm.eventFlow.collect { event ->
                    // A failed or cancelled purchase shows the store's failure, as the paywall does.
                    if (event is UiEvent.ShowToast)
                    {
                        AtomToast.create(this@FeatureIntroActivity, event.title, event.message).show()
                    }
                    else if (event == UiEvent.FeatureIntroEvent.IntroCancelled)
                    {
                        // Only SHOVEL records a cancel flag in shared preferences; other features
                        // only set the result.
                        when (vm.feature)
                        {
                            FeatureIntroViewModel.IntroFeature.SHOVEL ->
                            {
                                // Flag that the shovel intro has been cancelled
                                SharedPrefManager.save(SharedPrefManager.getInstance().preferences, "KEY_IS_SHOVEL_INTRO_CANCELLED", true)
                            }
                            else -> {}
                        }

                        // The result is set before finish() so the caller receives
                        // RESULT_CANCELED.
                        setResult(RESULT_CANCELED)
                        finish()
                    }
                    else if (event == UiEvent.FeatureIntroEvent.IntroComplete)
                    {
                        when (vm.feature)
                        {
                            FeatureIntroViewModel.IntroFeature.SHOVEL ->
                            {
                                // Flag that the shovel intro is complete
                                SharedPrefManager.save(SharedPrefManager.getInstance().preferences, "KEY_IS_SHOVEL_INTRO_COMPLETED", true)
                            }
                            else -> {}
                        }

                        // The result is set before finish() so the caller receives RESULT_OK.
                        setResult(RESULT_OK)
                        finish()
                    }
                }
            }

            // 4. Observe the navigation bar visibility state from the ViewModel
            lifecycleScope.launch {
                // GONE removes the navigation bar's space entirely, unlike the INVISIBLE back
                // button.
                vm.showCloseButtonState.collectLatest { isVisible ->
                    binding.navigation.visibility = if (isVisible) View.VISIBLE else View.GONE
                }
            }
        }
    }

    override fun isActionEnabled() = true

    /** A step's action moves the intro on to its next step. */
    override fun onAction(event: ActionEvent) = viewModel.onUiEvent(FeatureIntroViewModel.FeatureIntroUiEvent.OnNext)

    override fun onGiveReward(event: GiveRewardEvent) = Unit

    /** Forwards back presses to the ViewModel. */
    override fun onBackPressed() = viewModel.onUiEvent(FeatureIntroViewModel.FeatureIntroUiEvent.OnBack)

    /**
     * Keys carry the package prefix so they cannot clash with other extras in the same Intent.
     */
    companion object
    {
        /** Key for passing the resource ID of the intro task. */
        const val INTRO_TASK_RESOURCE_ID = "com.lorberia.thrive.screens.intro.INTRO_TASK_RESOURCE_ID"

        /** Key for passing the type of feature being introduced (IntroFeature enum). */
        const val INTRO_FEATURE = "com.lorberia.thrive.screens.intro.INTRO_FEATURE"
    }
}
