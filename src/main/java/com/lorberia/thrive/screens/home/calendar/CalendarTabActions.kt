package com.lorberia.thrive.screens.home.calendar

import android.content.Intent
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.common.utils.setComposeContent
import com.lorberia.thrive.domain.model.home.ArticleTaskModel
import com.lorberia.thrive.domain.model.home.MeditationTaskModel
import com.lorberia.thrive.domain.model.user.multiplierOn
import com.lorberia.thrive.screens.home.HomeViewModel
import com.lorberia.thrive.screens.home.game.GameUtils
import com.lorberia.thrive.screens.home.journeys.util.SubscriptionTier
import com.lorberia.thrive.screens.reward.fragment.DialogSunshineBoost
import com.lorberia.thrive.screens.subscription.SubscriptionActivity
import com.lorberia.thrive.screens.subscription.SubscriptionLaunchPoint
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// What the calendar tab's split-out helpers (calendarStateUpdate, collectHomeState, the click
// listener and the snackbar) call on the fragment and on the home state.

/** The day's article tasks of the home state. */
internal val HomeViewModel.HomeActivityState.articles: List<ArticleTaskModel>?
    get() = articleTasks?.filterIsInstance<ArticleTaskModel>()

/** The day's meditation tasks of the home state. */
internal val HomeViewModel.HomeActivityState.meditations: List<MeditationTaskModel>?
    get() = meditationTasks?.filterIsInstance<MeditationTaskModel>()

/** The home state's per-day counts, keyed by 1-based day, as the calendar strip reads them. */
@Suppress("UNCHECKED_CAST")
internal val HomeViewModel.HomeActivityState.dayProgressMap: Map<Int, Map<String, Float>>?
    get() = dayCompletionMap as Map<Int, Map<String, Float>>?

/** Shows the view for a day without tasks. */
internal fun CalendarDailyViewBindingFragment.showEmptyState() {
    binding.emptyStateView.isVisible = true
}

/** Rebuilds the calendar strip around date from the per-day counts, after any running build. */
internal fun CalendarDailyViewBindingFragment.handleDayCompletionMap(date: Date, dayProgressMap: Map<Int, Map<String, Float>>) {
    viewLifecycleOwner.lifecycleScope.launch { CalendarLoadJob(this@handleDayCompletionMap, date, dayProgressMap).run(this) }
}

/** Starts the rating card empty. */
internal fun CalendarDailyViewBindingFragment.setupRatingBar() {
    contentCalendarDailyViewBinding.layoutRatingBar.ratingBar.rating = 0f
}

/** Lists the day's articles in the article list. */
internal fun CalendarDailyViewBindingFragment.initializeArticleAdapter(articles: List<ArticleTaskModel>, tier: SubscriptionTier) {
    contentCalendarDailyViewBinding.rvArticleList.setComposeContent {
        ArticleAdapterContent(this@initializeArticleAdapter, articles, tier)
    }
}

/**
 * Offers the sunshine boost once a day while today's points are multiplied and the user has the
 * sunshine dialog on.
 */
internal fun CalendarDailyViewBindingFragment.handleSunshine(dayProgressMap: Map<Int, Map<String, Float>>) {
    val multiplier = dayProgressMap.multiplierOn(todayOffset + 1)
    if (multiplier <= 1f || todayOffset != selectedOffset || !prefManager.gamificationFlags.sunshineDialog) return
    if (prefManager.getLong("KEY_SUNSHINE_SHOWN_ON", -1L) == todayOffset.toLong()) return
    prefManager.saveLongWithKey(todayOffset.toLong(), "KEY_SUNSHINE_SHOWN_ON")
    showDialogFragment(
        DialogSunshineBoost().apply { arguments = bundleOf("KEY_BOOST_MULTIPLIER" to multiplier) },
        "DialogSunshineBoost"
    )
}

/** After a reload of the ranks: hides the loader and loads the selected day again. */
internal fun CalendarDailyViewBindingFragment.updateBlankScreenView() {
    contentCalendarDailyViewBinding.loader.isVisible = false
    selectedDate?.let { showDate(it) }
    homeViewModel.getArticleAndMeditationTasksWithState(selectedOffset.toLong(), todayOffset.toLong())
}

/** The free-trial snackbar's upgrade button: opens the plans with the trial. */
internal fun CalendarDailyViewBindingFragment.onFreeTrialUpgradeClicked(scope: CoroutineScope) {
    freeTrialSnackbar?.dismiss()
    scope.launch(Dispatchers.Main) {
        subscriptionResult.launch(
            Intent(requireContext(), SubscriptionActivity::class.java).putExtra(
                "com.lorberia.thrive.screens.subscription.launch.point",
                SubscriptionLaunchPoint.HomeScreen.FreeTrialSnackbar(todayOffset)
            )
        )
        requireActivity().overridePendingTransition(R.anim.slide_up, R.anim.stay_still)
    }
}

/** Hands the forest's trees to the home screen. */
internal fun CalendarDailyViewBindingFragment.updateForest(forestInfo: GameUtils.ForestInfo) {
    homeViewModel.forestTrees.postValue(forestInfo.saplings + forestInfo.trees.values)
}

/** Shows the reward icon while the reward window (start to end, in milliseconds) is open. */
internal fun CalendarDailyViewBindingFragment.updateRewardSnackbar(startEndTime: Pair<Long, Long>?) {
    val now = System.currentTimeMillis()
    binding.rewardIcon.isVisible = startEndTime != null && now in startEndTime.first..startEndTime.second
}

/** Takes in the journey's day: a milestone day (see milestoneDays) and a pending balloon reward. */
internal fun CalendarDailyViewBindingFragment.process(rank: Int?, progress: CalendarJourneyProgress?, balloonReward: Int?) {
    isMilestoneDay = rank != null && CalendarDailyViewBindingFragment.milestoneDays.contains(rank - 1)
    if ((balloonReward ?: 0) > 0) binding.rewardIcon.isVisible = true
}

/** Shows the weekly check-in section once this morning's check-in is done and the week's goal is open. */
internal fun CalendarDailyViewBindingFragment.updateUI(sectionState: CalendarSectionState, activeDays: Int, goalDays: Int) {
    binding.luminaSectionContainer.isVisible = sectionState.isMorningCheckInDone && activeDays < goalDays
}

/** Loads the selected day's tasks again. */
internal fun CalendarDailyViewBindingFragment.refreshCurrentSection() {
    homeViewModel.refreshHomeState()
}

/** Opens the check-in section once the morning check-in is done, except on a milestone day. */
internal fun CalendarDailyViewBindingFragment.unlockCheckInSectionIfNeeded(isMorningCheckInDone: Boolean) {
    if (isMorningCheckInDone && !isMilestoneDay) binding.luminaSectionContainer.isVisible = true
}
