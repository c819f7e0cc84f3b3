/*
 * Shows the congratulations screen for a finished journey. The view model is asked for the current
 * journey, and the observer then replaces the shimmer placeholder with the journey row, fills in
 * the title, image and description, shows the next button and starts a confetti stream.
 * journeyShown links the observer to onStart, so a restart after the journey has arrived keeps the
 * filled row instead of going back to the loading state. The next button opens the following
 * screen and clears the activities in this task.
 */
package com.lorberia.thrive.screens.home.journeys.screens

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.common.VMBaseActivity
import com.lorberia.thrive.databinding.ActivityJourneyCompleteCongratulationsBinding
import com.lorberia.thrive.helpers.AnalyticsManager
import com.lorberia.thrive.helpers.Utils
import com.lorberia.thrive.screens.home.HomeActivity
import com.lorberia.thrive.screens.home.journeys.viewmodels.JourneyCompletionViewModel

class JourneyCompleteCongratulationsActivity : VMBaseActivity<JourneyCompletionViewModel, ActivityJourneyCompleteCongratulationsBinding>() {

    /**
     * Set when the first non-null journey is drawn and never cleared, so onStart shows the loading
     * state only before that point.
     */
    private var journeyShown = false

    override fun provideViewModelClass(): Class<JourneyCompletionViewModel> {
        return JourneyCompletionViewModel::class.java
    }

    override fun bindViews(viewModel: JourneyCompletionViewModel, binding: ActivityJourneyCompleteCongratulationsBinding) {
        // The load is requested before the observer below is registered. Because currentJourney is
        // LiveData, the observer still receives a value that is already set.
        viewModel.getCurrentJourney()
        viewModel.currentJourney.observe(this@JourneyCompleteCongratulationsActivity) {
            // A null journey leaves the shimmer running and the next button hidden.
            it?.let { journey ->

                journeyShown = true
                this@JourneyCompleteCongratulationsActivity.binding.shimmerJourneyRow.apply {
                    stopShimmer()
                    visibility = View.GONE
                }

                this@JourneyCompleteCongratulationsActivity.binding.currentJourney.apply {
                    itemTypeIcon.setImageResource(R.drawable.ic_green_check_done) //to show that this journey is completed
                    root.visibility = View.VISIBLE
                }

                binding.tvDescription.text = getString(R.string.current_journey_complete_description, journey.title)

                binding.currentJourney.apply {
                    journeyTitle.text = journey.title
                    journeyImage.setImageDrawable(Utils.loadDrawableByName(binding.root.context, journey.imageId))
                }

                binding.btnStartNext.visibility = View.VISIBLE

                // Confetti
                this@JourneyCompleteCongratulationsActivity.binding.kvLevelUp.build().apply {
                    addColors(
                        ContextCompat.getColor(this@JourneyCompleteCongratulationsActivity, R.color.konfetti_yellow),
                        ContextCompat.getColor(this@JourneyCompleteCongratulationsActivity, R.color.konfetti_orange),
                        ContextCompat.getColor(this@JourneyCompleteCongratulationsActivity, R.color.konfetti_purple),
                        ContextCompat.getColor(this@JourneyCompleteCongratulationsActivity, R.color.konfetti_green)
                    )
                    // The range from 0 to 359 degrees scatters particles in every direction.
                    setDirection(0.0, 359.0)
                    setSpeed(1f, 5f)
                    setFadeOutEnabled(true)
                    setTimeToLive(4000L)
                    addShapes(nl.dionsegijn.konfetti.models.Shape.Square, nl.dionsegijn.konfetti.models.Shape.Circle)
                    setPosition(-50f, this@JourneyCompleteCongratulationsActivity.binding.kvLevelUp.width + 50f, -50f, -50f)
                    // Emits 300 particles per second for 4000 ms.
                    streamFor(300, 4000L)

                }
            }
        }
        binding.btnStartNext.setOnClickListener {
            navigateToFavouriteAndCustomizedGoals(addNewJourney = true)
            // Called after startActivity, this closes this activity and those below it in the
            // task, so Back from the next screen does not return here.
            finishAffinity()
        }

        // Logged when the views are bound, whether or not a journey ever arrives.
        AnalyticsManager.trackEvent("sL_pathCompletedScreen")
    }

    /**
     * Until a journey has been shown, each start resets to the loading state: shimmer on, journey
     * row hidden. The observer undoes this only once a non-null journey arrives.
     */
    override fun onStart() {
        super.onStart()
        if (!journeyShown) {
            binding.shimmerJourneyRow.apply {
                startShimmer()
                visibility = View.VISIBLE
            }
            binding.currentJourney.root.apply {
                visibility = View.GONE
            }
        }
    }

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> ActivityJourneyCompleteCongratulationsBinding
        = ActivityJourneyCompleteCongratulationsBinding::inflate

    /**
     * Leaves the completed path: to the screen that allocates the next path when one is to be
     * added, else back to home.
     */
    private fun navigateToFavouriteAndCustomizedGoals(addNewJourney: Boolean) {
        val next = if (addNewJourney) JourneyCompletionActivity::class.java else HomeActivity::class.java
        startActivity(Intent(this, next))
    }
}
