/*
 * Applies one home-screen state update to the calendar daily view. It reads the
 * HomeActivityState's meditations, articles, surveys, day-progress map and reminders, then sets
 * visibility, adapters and click listeners on the fragment's content binding. The HomeLoadOrder
 * flags decide what runs: bottomNav refreshes the home tabs, calendar redraws day completion, and
 * content drives the nudge, meditation, article and survey sections. When a flip card is used and
 * today is selected, the meditation and article branches do nothing. Along the way it stops
 * performance traces, writes progress flags to SharedPrefManager, and may show the rating bar, the
 * first-article sheet or an email nudge.
 */
package com.lorberia.thrive.screens.home.calendar

import android.view.View
import android.widget.ImageView
import com.atom.habit.meditation.mood.R
import com.google.firebase.auth.FirebaseAuth
import com.lorberia.thrive.common.utils.TimeLogger
import com.lorberia.thrive.databinding.FragmentCalendarDailyViewBinding
import com.lorberia.thrive.domain.model.home.State
import com.lorberia.thrive.domain.model.user.articles
import com.lorberia.thrive.helpers.AnalyticsManager
import com.lorberia.thrive.helpers.AtomNotificationManager
import com.lorberia.thrive.helpers.Utils
import com.lorberia.thrive.helpers.performance.PerformanceTracer
import com.lorberia.thrive.models.ritual.UserReminder
import com.lorberia.thrive.models.survey.SurveyPosition
import com.lorberia.thrive.onboarding.NewUserDataHandler
import com.lorberia.thrive.screens.home.HomeActivity
import com.lorberia.thrive.screens.home.HomeViewModel
import com.lorberia.thrive.screens.home.adapters.MeditationAdapter
import com.lorberia.thrive.screens.home.journeys.util.SubscriptionTier
import com.lorberia.thrive.store.SharedPrefManager
import io.sentry.ISpan
import kotlinx.coroutines.CoroutineScope
import timber.log.Timber
import java.util.Date

/**
 * stateX may be null; then the empty state is shown, each data-driven section is skipped, the
 * survey slots are hidden and the notification icon is still set from lst.
 */
internal fun CalendarDailyViewBindingFragment.calendarStateUpdate(
  stateX: HomeViewModel.HomeActivityState?,
  isPullToRef: Boolean,
  loadRefreshX: HomeViewModel.HomeLoadOrder,
  isCurrentNudgeEligible: Boolean,
  currentUserSubscriptionTier: SubscriptionTier,
  shouldShowFlipCard: Boolean,
  lst: List<UserReminder>?,
  fragmentX: CalendarDailyViewBindingFragment,
  homeScope: CoroutineScope,
  homeLoad: ISpan?,
  eagerLoad: ISpan?
) {

  // With shouldShowFlipCard false this is always false, so today's content loads normally; only
  // flip-card mode with today selected blocks the meditation and article branches below.
  val isTodaySelected = if (shouldShowFlipCard) {
    selectedOffset == todayOffset
  } else {
    false
  }
  // Either list missing shows the empty state here; the meditation and article branches below may
  // call it again.
  if (stateX?.articles == null || stateX.meditations == null) {
    showEmptyState()
  }
  if (stateX?.articles != null && stateX.meditations != null) TimeLogger.logMessage { "STATE " + stateX.articles?.size }
  // The tab refresh receives whether the first task is done, read fresh from SharedPrefManager.
  if (loadRefreshX.bottomNav) {
    (requireActivity() as HomeActivity).refreshHomeTabs(
      SharedPrefManager.getInstance().isFirstTaskDone(),
    )
  }


  Timber.d("STATE Update art", stateX?.articles?.joinToString { it.toString() } ?: "null")
  Timber.d("STATE Update med", stateX?.meditations?.joinToString { it.toString() } ?: "null")

  // Eligibility alone is not enough: without the content flag the nudge is hidden.
  contentCalendarDailyViewBinding.notificationNudge.visibility =
    if (isCurrentNudgeEligible && loadRefreshX.content) View.VISIBLE else View.GONE

  //** Update journey related data
  stateX?.dayProgressMap?.also { h ->
    homeLoad?.finish()
    // Together with the line above, a non-null day-progress map finishes whichever of the two
    // Sentry spans were passed in.
    eagerLoad?.finish()

    // Right after onboarding, only the content flag is switched on in the load order; the article
    // flag and calendar completion steps below are skipped on this pass.
    if (NewUserDataHandler.isComingFromOnboarding) {
      homeViewModel.mutableHomeLoadOrder.value =
        homeViewModel.homeLoadOrder.value.copy(content = true)
    } else {
      // The any-article-done flag is only ever set here, never reset: it flips once some day in
      // the map has articles() > 0, e.g. a single day with 1 article.
      if (!SharedPrefManager.getInstance().isAnyArticleDone()) {
        if (h.values.any {
            it.articles() > 0
          }
        ) {
          SharedPrefManager.getInstance().setIsAnyArticleDone(true)
        }
      }

      // Day completion is redrawn only when the calendar flag is set and a date is selected.
      if (loadRefreshX.calendar) {
        homeViewModel.selectedDate.value?.let { sDate ->
          handleDayCompletionMap(sDate, h)
        }
      }
    }
  }

  // Both home-loading traces stop only once both lists are non-null.
  if (stateX?.meditations != null && stateX.articles != null) {
    mPerformanceTracer.stopTrace("app_home_loading")
    mPerformanceTracer.stopTrace("app_home_loading_eager")
  }

  val allMeds = stateX?.meditations
  if (allMeds != null) {
    if (loadRefreshX.content && !isTodaySelected) {
      PerformanceTracer.getInstance().stopTrace("homeLoad")
      // Null when selectedDateIndex is outside calendarDates, which skips the meditation section.
      val selectedDate = calendarDates.getOrNull(homeViewModel.selectedDateIndex)?.date

      // The meditation list is skipped on a Sunday (when the calendar adapter is ready)
      val isNotSunDate = horizontalAdapter?.let { !Utils.isSunday(dateAtOffset(it.selectedPosition)) } ?: true

      // Meditations render only off Sunday with a known date, and a future date needs a non-empty
      // list; e.g. a future date with no meditations leaves the placeholder and pager as they
      // were.
      if (isNotSunDate && selectedDate != null && (!Utils.isFutureDate(selectedDate) || allMeds.isNotEmpty())) {
        // An empty list falls back to the active meditation day for the stored
        // TODAY_FIRST_MEDITATION_RANK.
        val firstMedRank = allMeds.firstOrNull()?.journeySectionRank
          ?: prefManager.activeMeditationDay.toLong()
        prefManager.saveLongWithKey(firstMedRank, "TODAY_FIRST_MEDITATION_RANK")

        contentCalendarDailyViewBinding.meditationPlaceholder.visibility = View.GONE
        contentCalendarDailyViewBinding.ivNotification.visibility =
          if (SharedPrefManager.getInstance().isHomeTourDone()) View.VISIBLE else View.GONE
        contentCalendarDailyViewBinding.scrollTopButton.setOnClickListener {
          (binding as FragmentCalendarDailyViewBinding).contentCalendarDailyView.scrollContainer.smoothScrollTo(0, 0)
        }
        contentCalendarDailyViewBinding.scrollTopButton.visibility = View.GONE
        (binding as FragmentCalendarDailyViewBinding).contentCalendarDailyView.tabs.visibility =
          if (allMeds.size < 2) View.GONE else View.VISIBLE
        val currentList = meditationAdapter?.items ?: emptyList()
        val currentTier = meditationAdapter?.userSubscriptionTier ?: SubscriptionTier.Free
        // The adapter is rebuilt when none exists, the list is not equal to its items, or the tier
        // changed; a rebuild resets the pager to page 0 before the page choice below.
        if (meditationAdapter == null || allMeds != currentList || currentUserSubscriptionTier != currentTier) {
          meditationAdapter = MeditationAdapter(
            allMeds,
            this,
            currentUserSubscriptionTier,
          )
          contentCalendarDailyViewBinding.vpMeditations.currentItem = 0
        }
        meditationAdapter?.let {
          val pager = contentCalendarDailyViewBinding.vpMeditations
          pager.adapter = it
          if (allMeds.isNotEmpty()) {
            val size = allMeds.size
            // Page choice: a stored selectedMeditationIndex in 0 until size wins; otherwise the
            // last COMPLETE item sharing the last item's journeyId, else the last item. E.g. size
            // 4, index 7, completions at 0 and 2 gives 2; no completion gives 3.
            val pos = if (homeViewModel.selectedMeditationIndex in 0 until size) {
              homeViewModel.selectedMeditationIndex
            } else {
              // Fall back to the last completed meditation of the current journey
              allMeds.last().journeyId.let { journeyId ->
                val lastCompleted = allMeds.indexOfLast { model ->
                  model.state == State.COMPLETE && model.journeyId == journeyId
                }
                if (lastCompleted == -1) {
                  allMeds.size - 1
                } else {
                  lastCompleted
                }
              }
            }
            pager.setCurrentItem(pos, true)
          }
        }



        // Access is judged by the last meditation's taskSubscriptionType, FREE when the list is
        // empty; without access the banner shows and the analytics event is sent on every such
        // update.
        val subType = allMeds.lastOrNull()?.taskSubscriptionType ?: "FREE"

        val hasAccess =
          SubscriptionTier.canAccessSubscriptionType(
            subType,
            currentUserSubscriptionTier,
          )
        val freePathsBanner = (binding as FragmentCalendarDailyViewBinding).contentCalendarDailyView.freePathsTile.root
        freePathsBanner.visibility = if (hasAccess) View.GONE else View.VISIBLE
        if (!hasAccess) {
          AnalyticsManager.trackEvent("cL_homeScreen_exploreFreePathsBanner")
        }
        // Tapping the banner switches the home activity to the JourneyTab.
        freePathsBanner.setOnClickListener {
          (requireActivity() as HomeActivity).onUpdateSelectedTab(
            TodaysConversationTabType.JourneyTab,
          )
        }
        contentCalendarDailyViewBinding.meditationHeader.visibility = View.VISIBLE
        contentCalendarDailyViewBinding.vpMeditations.visibility = View.VISIBLE
        PerformanceTracer.getInstance().stopTrace("calendarClick")
        // Any completed meditation sets both participation prefs; none completed leaves them as
        // they were.
        if (allMeds.any { it.state == State.COMPLETE }) {
          SharedPrefManager.getInstance().setDailyParticipated(true)
          SharedPrefManager.getInstance().setDailyP(true)
        }

        //** Rating Bar
        if (!NewUserDataHandler.isComingFromOnboarding && allMeds.isNotEmpty()) {
          // activeRank defaults to 0, which makes both prompt conditions false: the first needs
          // rank ≥ 5 and no first rating, the second rank ≥ 21 and no second rating.
          val activeRank = homeViewModel.userJourney.value?.activeJourneySectionRank ?: 0L
          val isFirstTimeBeyondFive =
            !prefManager.getBooleanPrefs(
              "PREF_USER_RATED_APP",
              false,
            ) && activeRank >= 5

          val isSecondTimeBeyondTwentyOne =
            !prefManager.getBooleanPrefs(
              "PREF_USER_RATED_APP_SECOND_TIME",
              false,
            ) && activeRank >= 21

          // Decided by the last meditation in the view model's home state: at rank 5 it must be
          // COMPLETE, above 5 any state counts, below 5 never. E.g. rank 5 in progress gives
          // false, rank 6 gives true.
          val isLastMeditationRankFive =
            if (!NewUserDataHandler.isComingFromOnboarding && (isFirstTimeBeyondFive || isSecondTimeBeyondTwentyOne)) {
              val tasks = homeViewModel.homeState.value?.meditations
              !tasks.isNullOrEmpty() && (tasks.last().let { model ->
                if (model.journeySectionRank.toInt() == 5) {
                  model.state == State.COMPLETE
                } else {
                  model.journeySectionRank > 5
                }
              })
            } else {
              false
            }

          if (isLastMeditationRankFive) {
            setupRatingBar()
            // Submit stays disabled until a rating above 0 is picked; submitting hides the bar and
            // calls userFirstTimeRated.
            contentCalendarDailyViewBinding.layoutRatingBar.btnSubmitRating.isEnabled = false
            contentCalendarDailyViewBinding.layoutRatingBar.ratingBar.setOnRatingBarChangeListener { _, rating, _ ->
              contentCalendarDailyViewBinding.layoutRatingBar.btnSubmitRating.isEnabled = rating > 0
            }
            contentCalendarDailyViewBinding.layoutRatingBar.btnSubmitRating.setOnClickListener {
              contentCalendarDailyViewBinding.layoutRatingBar.root.visibility = View.GONE
              prefManager.userFirstTimeRated()
            }
            contentCalendarDailyViewBinding.layoutRatingBar.root.visibility = View.VISIBLE
          }

          //** Email nudge
          val showForMilestone =
            if ("EMOTION".equals(
                "HABIT",
                ignoreCase = true,
              ) && requireNotNull(FirebaseAuth.getInstance().currentUser).isAnonymous && !Utils.isToday(
                Date(
                  prefManager.sharedPreferences.getLong("PREF_BANNER_CROSS_DATE", 0L),
                ),
              )
            ) {
              val milestone = homeViewModel.userJourney.value?.let { (it.activeJourneySectionRank ?: 0L).toInt() - 1 }
              if (CalendarDailyViewBindingFragment.milestoneDays.contains(milestone) &&
                !homeViewModel.homeState.value?.meditations.isNullOrEmpty()
              ) {
                val tasks = requireNotNull(homeViewModel.homeState.value?.meditations)
                tasks.size > 1 && tasks[tasks.lastIndex - 1].state == State.COMPLETE
              } else {
                false
              }
            } else {
              false
            }
          // The lookup by the emailNudgeLayout id keeps later updates from adding a second nudge;
          // a new one is inserted at index 0 of nudgeContainer.
          if (showForMilestone && contentCalendarDailyViewBinding.nudgeContainer.findViewById<View>(R.id.emailNudgeLayout) == null) {
            val emailNudgeLayout = layoutInflater.inflate(
              R.layout.layout_email_nudge,
              contentCalendarDailyViewBinding.nudgeContainer,
              false,
            )
            val crossButton = emailNudgeLayout.findViewById<ImageView>(R.id.iv_cross)
            crossButton.setOnClickListener {
              prefManager.user_cross_banner_date()
            }

            emailNudgeLayout.setOnClickListener {
              prefManager.firestore_email_nudge_tapped()
            }
            contentCalendarDailyViewBinding.nudgeContainer.addView(emailNudgeLayout, 0)
          }
        }
        // Runs only after a meditation list passed the render checks above.
        updateNudgeVisibility()
      }
    }
  } else {
    // A null meditation list shows the empty state.
    showEmptyState()
  }
  val allArt = stateX?.articles
  // Pull-to-refresh skips all article work and goes to the else branch, which shows the empty
  // state.
  if (!isPullToRef && allArt != null) {
    if (loadRefreshX.content && !isTodaySelected) {
      PerformanceTracer.getInstance().stopTrace("homeLoad")
      // A completed article sets only the daily-participated pref, not setDailyP.
      if (allArt.any { it.state == State.COMPLETE }) {
        SharedPrefManager.getInstance().setDailyParticipated(true)
      }

      val isNotSunDay = horizontalAdapter?.let { !Utils.isSunday(dateAtOffset(it.selectedPosition)) } ?: true

      if (isNotSunDay) {
        val selectedDate = calendarDates.getOrNull(homeViewModel.selectedDateIndex)?.date
        // Unlike meditations, a non-empty list renders on any date, and an empty one needs a known
        // non-future date; an empty list on a future date leaves the placeholders untouched.
        if (allArt.isNotEmpty() || (selectedDate != null && !Utils.isFutureDate(selectedDate))) {
          contentCalendarDailyViewBinding.articlePlaceholder.visibility = View.GONE
          noArticleView.visibility = View.GONE
          if (allArt.isEmpty()) {
            // For an empty list, the no-article view stays hidden on past dates before
            // SECOND_ARTICLE_DONE_OFFSET, which defaults to Int.MAX_VALUE so every past date
            // qualifies when unset; today or later shows it.
            contentCalendarDailyViewBinding.rvArticleList.visibility = View.GONE
            // No articles hide the empty view on activity close date
            if (selectedOffset < todayOffset &&
              selectedOffset < prefManager.sharedPreferences.getInt("SECOND_ARTICLE_DONE_OFFSET", Int.MAX_VALUE)
            ) {
              noArticleView.visibility = View.GONE
            } else {
              noArticleView.visibility = View.VISIBLE
            }
          } else {
            initializeArticleAdapter(allArt, currentUserSubscriptionTier)
            contentCalendarDailyViewBinding.rvArticleList.visibility = View.VISIBLE
            // Info and footer appear only after the home tour and with today selected.
            contentCalendarDailyViewBinding.articleInfo.visibility =
              if (prefManager.isHomeTourDone() && todayOffset == selectedOffset) View.VISIBLE else View.GONE
            contentCalendarDailyViewBinding.articleFooter.root.visibility =
              if (prefManager.isHomeTourDone() && todayOffset == selectedOffset) View.VISIBLE else View.GONE

            val noArticleCompleted = allArt.none { it.state == State.COMPLETE }

            // Shown at most once: new user, no completed article and FIRST_ARTICLE_DIALOG_SHOWN
            // unset; the flag is written right after the sheet is shown.
            if (noArticleCompleted && NewUserDataHandler.isNewUser && !prefManager.sharedPreferences.getBoolean("FIRST_ARTICLE_DIALOG_SHOWN", false)) {
              showDialogFragment(FirstArticleBottomSheet(), "FirstArticleBottomSheet")
              prefManager.setBooleanPrefs("FIRST_ARTICLE_DIALOG_SHOWN", true)
            }
            if (todayOffset == selectedOffset) {
              val showFooter: Boolean = homeViewModel.showFooterDots.value
              // Failures reaching the binding are caught and ignored, so the footer simply keeps
              // its previous visibility.
              try {
                binding.run {
                  contentCalendarDailyViewBinding.footerLayout.visibility =
                    if (todayOffset == selectedOffset && showFooter) View.VISIBLE else View.GONE
                }
              } catch (_: UninitializedPropertyAccessException) {
              } catch (_: NullPointerException) {
              } catch (_: IllegalStateException) {
              }
            }
            PerformanceTracer.getInstance().stopTrace("calendarClick")
          }
        }
        // Preloading runs whenever the Sunday check passes, even when the render condition above
        // failed; requireNotNull throws if an article id is null.
        allArt.forEach {
          homeViewModel.preloadArticle(requireActivity().applicationContext, requireNotNull(it.id))
        }
      }
    }
  } else {
    showEmptyState()
  }


  val surveys = stateX?.surveys
  if (surveys != null && loadRefreshX.content) {
    // Inline HOME surveys load only for today, into three slots by position; other positions are
    // ignored.
    if (todayOffset == selectedOffset) {
      surveys.forEach { survey ->
        val surveyPosition = survey.surveyPosition
        if (surveyPosition is SurveyPosition.Inline && surveyPosition.screen == "HOME") {
          when (surveyPosition.position) {
            "BELOW-ARTICLES" -> loadSurvey(survey, contentCalendarDailyViewBinding.surveyThree)
            "ABOVE-MED" -> loadSurvey(survey, contentCalendarDailyViewBinding.surveyOne)
            "BELOW-MED" -> loadSurvey(survey, contentCalendarDailyViewBinding.surveyTwo)
          }
        }
      }
    }
  }

  // Null or empty surveys hide all three slots; with surveys present, slots not matched above keep
  // their previous state.
  if (stateX?.surveys.isNullOrEmpty()) {
    contentCalendarDailyViewBinding.surveyOne.visibility = View.GONE
    contentCalendarDailyViewBinding.surveyTwo.visibility = View.GONE
    contentCalendarDailyViewBinding.surveyThree.visibility = View.GONE
  }
  // With reminders, the neutral icon needs notifications enabled and at least one reminder whose
  // status is on and which is neither switched off nor temporarily disabled; otherwise the off
  // icon. A null list shows neutral.
  lst?.let {
    contentCalendarDailyViewBinding.ivNotification.setImageResource(
      if (it.isNotEmpty() &&
        AtomNotificationManager.areNotificationsEnabled(requireContext()) &&
        it.any { reminder ->
          reminder.reminderState.status && !(reminder.notificationOff || reminder.notificationDisabledTemp)
        }
      ) {
        R.drawable.ic_notification_neutral
      } else {
        R.drawable.ic_notification_off
      },
    )
  } ?: run {
    contentCalendarDailyViewBinding.ivNotification.setImageResource(R.drawable.ic_notification_neutral)
  }

  stateX?.let {
    // The return leaves the whole function when the map is null; as this is the final step, only
    // handleSunshine is skipped.
    val homeState = it.dayProgressMap ?: return
    handleSunshine(homeState)
  }
}
