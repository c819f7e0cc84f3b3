/*
 * Handles today's meditation tasks together with the user's subscription tier. For a widget start
 * only the first task is used: if the user's tier can't access it, the subscription screen opens.
 * Otherwise the task becomes the current one, its journey fields are copied, streaks and rewards
 * are fetched, reward tracking starts, and the rank check leads into widget meditation setup.
 * Outside a widget start, a non-null list is just kept as the activity's meditation tasks.
 */
package com.lorberia.thrive.screens.content

import android.content.Intent
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.common.utils.toArrayList
import com.lorberia.thrive.domain.model.home.MeditationTaskModel
import com.lorberia.thrive.helpers.RewardHelper
import com.lorberia.thrive.screens.home.journeys.util.SubscriptionTier
import com.lorberia.thrive.screens.subscription.SubscriptionActivity

class MeditationTasksObserver(
    private val activity: ContentFlowActivity,
) : Function1<Pair<List<MeditationTaskModel>?, SubscriptionTier?>, Unit> {
    override fun invoke(pair: Pair<List<MeditationTaskModel>?, SubscriptionTier?>) {
        val meditations = pair.first
        val subscriptionTier = pair.second

        activity.run {
            if (isWidgetStart()) {
                meditations?.firstOrNull()?.let { task ->
                    val userTier = subscriptionTier ?: SubscriptionTier.Free
                    val taskTier = task.taskSubscriptionType
                    if (!SubscriptionTier.canAccessSubscriptionType(taskTier, userTier)) {
                        // Failures while launching the subscription screen are swallowed by
                        // runCatching.
                        runCatching {
                            // Open the subscription screen when the user's tier can't access the task
                            Intent(activity, SubscriptionActivity::class.java).also {
                                subscriptionResult.launch(it)
                            }
                            overridePendingTransition(R.anim.slide_up, R.anim.stay_still)
                        }
                    } else {
                        currentTask = task
                        journeyId = task.journeyId
                        journeySectionRank = task.journeySectionRank
                        journeySectionId = task.journeySectionId

                        contentId =
                            currentTask?.id
                        fetchStreaks()
                        fetchRewards()
                        // startTracking needs widgetRewardsParams and startDate to be set by now;
                        // a null in either, or in currentTask, throws.
                        RewardHelper.startTracking(
                            widgetRewardsParams!!,
                            requireNotNull(currentTask),
                            journeyId,
                            journeySectionId,
                            requireNotNull(startDate),
                            journeySectionRank,
                            getTrackingSource(),
                            activity
                        )
                        // initMeditationFromWidget(true) is handed to the rank check as its
                        // callback.
                        getViewModelOf().checkAndUpdateRankIfNeeded { initMeditationFromWidget(true) }
                    }
                }
            } else if (meditations != null) {
                meditationTasks = meditations.toArrayList()
            }
        }
    }
}
