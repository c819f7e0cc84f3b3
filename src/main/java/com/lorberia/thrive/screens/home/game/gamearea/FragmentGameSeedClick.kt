/*
 * Handles the buttons of the sapling details dialog. On meditate it takes the first meditation
 * task from the home state. If the user's tier cannot access that task, it opens the subscription
 * screen. Otherwise it starts the content flow with the task and its journey data. The meditate
 * analytics event is sent either way, even when no activity or task exists. On dismiss it clears
 * the game's dialog reference so the forest listener can open a new details dialog.
 */
package com.lorberia.thrive.screens.home.game.gamearea

import android.content.Intent
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.domain.model.home.MeditationTaskModel
import com.lorberia.thrive.domain.model.home.State
import com.lorberia.thrive.domain.model.journeys.JourneyTypeModel
import com.lorberia.thrive.helpers.AnalyticsManager
import com.lorberia.thrive.screens.content.ContentFlowActivity
import com.lorberia.thrive.screens.home.journeys.util.SubscriptionTier
import com.lorberia.thrive.screens.subscription.SubscriptionActivity
import com.lorberia.thrive.screens.subscription.SubscriptionLaunchPoint

class FragmentGameSeedClick(
    private val game: FragmentGame,
    private val analyticsParams: HashMap<String, Any?>
) : SaplingDetailsDialogViewBindingFragment.OnMeditateClickListener {

    override fun onMeditate() {
        game.activity?.let {
            // Nothing opens when the fragment has no activity or the home state is null or holds
            // no MeditationTaskModel; only the first such task is used.
            game.viewModel.homeActivityStateFlow.value?.meditationTasks?.filterIsInstance<MeditationTaskModel>()?.firstOrNull()?.let { meditationTask ->
                game.viewModel.selectedMeditationIndex = -1
                // locked is true when the task's subscription type cannot be reached with the
                // current tier value.
                val locked = !SubscriptionTier.canAccessSubscriptionType(
                    meditationTask.taskSubscriptionType,
                    ThriveApplication.getInstance().subscriptionTierState.value
                )
                if (locked) {
                    // runCatching swallows any exception from building or launching the intent,
                    // such as requireContext on a detached fragment, so the analytics call below
                    // still runs.
                    runCatching {
                        val intent = Intent(game.requireContext(), SubscriptionActivity::class.java)
                        val home =
                            SubscriptionLaunchPoint.HomeScreen.LockedMeditation(game.viewModel.rankOffset, meditationTask.journeyId, meditationTask.id.toString(), meditationTask.journeySectionRank)
                        intent.putExtra(
                            "com.lorberia.thrive.screens.subscription.launch.point",
                            home
                        )
                        // Launching through subscriptionResult hands the outcome of the
                        // subscription screen back to the game fragment; the slide-up transition
                        // is applied right after the launch.
                        game.subscriptionResult.launch(intent)
                        game.requireActivity().overridePendingTransition(R.anim.slide_up, R.anim.stay_still)
                    }
                } else {
                    val intent: Intent
                    intent = Intent(game.context, ContentFlowActivity::class.java)
                    // KEY_ISREAD is true only for a task whose state is State.COMPLETE.
                    intent.putExtra("KEY_ISREAD", meditationTask.state == State.COMPLETE)
                    intent.putExtra("KEY_ISTODAY", true)
                    // The journey is the user's active entry for the MEDITATION type, or null when
                    // the user model or that entry is missing.
                    intent.putExtra("KEY_JOURNEY", game.viewModel.userModelFlow.value?.active?.get(JourneyTypeModel.getType("MEDITATION")))
                    intent.putExtra("KEY_JOURNEYSECTIONID", meditationTask.journeySectionId)
                    intent.putExtra("KEY_JOURNEYSECTIONRANK", meditationTask.journeySectionRank)
                    intent.putExtra("TASK_DAY_OFFSET", game.viewModel.rankOffset)
                    intent.putExtra("KEY_JOURNEYTASKMODEL", meditationTask)
                    intent.putExtra("INTENT_USER_FLOW", "meditate to grow")
                    game.startActivity(intent)
                    it.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
                }
            }
        }
        // This runs after both branches and also when nothing was opened.
        AnalyticsManager.trackEventWithProperties("uC_gameScreenSaplingPopUp_meditateButton", analyticsParams)
    }

    override fun onDismiss() {
        // With the reference null again, onSaplingDrop in the forest listener can show a new
        // details dialog.
        game.saplingDetailsDialog = null
        AnalyticsManager.trackEventWithProperties("uC_gameScreenSaplingPopUp_exitCross", analyticsParams)
    }
}
