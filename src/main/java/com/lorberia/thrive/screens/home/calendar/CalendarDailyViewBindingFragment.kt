/*
 * Runs the daily home tab: a horizontal strip of dates, the selected day's meditation and article
 * tasks, and the tiles, mascot, banners and snackbars around them. A tap on a date goes through
 * onDateSelected to showDate, which picks the locked, empty or content layout. It then reaches
 * onDateChanged, where updateCalendarState turns dates into day offsets stored on the
 * activity-scoped HomeViewModel before the view model is asked for that day's tasks. The view
 * model's flows come back through collectors started in initListener and initStateObserver, which
 * redraw the page and recheck the mascot. Activity result launchers are registered in onAttach
 * before any launch, and the free-trial snackbar survives pauses through a day offset saved in
 * shared preferences.
 */
package com.lorberia.thrive.screens.home.calendar

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.atom.habit.meditation.mood.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.lorberia.thrive.common.BaseViewModel
import com.lorberia.thrive.common.ui.IntervalTimePicker
import com.lorberia.thrive.common.ui.view.AtomImageSnackbar
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.utils.TimeLogger
import com.lorberia.thrive.common.utils.hideFragmentKeyboard
import com.lorberia.thrive.common.utils.setComposeContent
import com.lorberia.thrive.common.utils.toArrayList
import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.databinding.ContentCalendarDailyViewBinding
import com.lorberia.thrive.databinding.FragmentCalendarDailyViewBinding
import com.lorberia.thrive.domain.model.home.ArticleTaskModel
import com.lorberia.thrive.domain.model.home.MeditationTaskModel
import com.lorberia.thrive.domain.model.home.NewUserHomeData
import com.lorberia.thrive.domain.model.home.State
import com.lorberia.thrive.domain.model.journeys.JourneyTypeModel
import com.lorberia.thrive.domain.model.user.UserProgressMetaData
import com.lorberia.thrive.domain.model.user.articlesOn
import com.lorberia.thrive.domain.model.user.mainArticlesOn
import com.lorberia.thrive.domain.model.user.meditationsOn
import com.lorberia.thrive.domain.model.user.tasksOn
import com.lorberia.thrive.helpers.AnalyticsManager
import com.lorberia.thrive.helpers.Utils
import com.lorberia.thrive.helpers.performance.PerformanceTracer
import com.lorberia.thrive.listeners.RoutineDatesListListener
import com.lorberia.thrive.models.CustomCalendarDate
import com.lorberia.thrive.models.maff.MascotData
import com.lorberia.thrive.models.survey.SurveyModel
import com.lorberia.thrive.onboarding.NewUserDataHandler
import com.lorberia.thrive.screens.content.ContentFlowActivity
import com.lorberia.thrive.screens.favorites.FragmentHomeFavorites
import com.lorberia.thrive.screens.home.FragmentLoadedListener
import com.lorberia.thrive.screens.home.HomeActivity
import com.lorberia.thrive.screens.home.HomeViewModel
import com.lorberia.thrive.screens.home.NotificationNudgeStatus
import com.lorberia.thrive.screens.home.account.DialogPrefTimePicker
import com.lorberia.thrive.screens.home.adapters.MeditationAdapter
import com.lorberia.thrive.screens.home.calendar.compose.articles.ClickListener
import com.lorberia.thrive.screens.home.game.shop.DialogViewBindingFragmentShop
import com.lorberia.thrive.screens.home.game.shop.ShopViewModel
import com.lorberia.thrive.screens.subscription.SubscriptionActivity
import com.lorberia.thrive.screens.subscription.SubscriptionLaunchPoint
import com.lorberia.thrive.store.SharedPrefManager
import dagger.hilt.android.AndroidEntryPoint
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import org.joda.time.DateTime
import org.joda.time.Days
import timber.log.Timber

/**
 * Home tab fragment. Through the listener interfaces it implements, it receives date taps from the
 * strip, meditation and article taps, time-picker results and shop exits. Its host must be a
 * HomeActivity, since several methods cast the activity to that type without a check.
 */
@AndroidEntryPoint
class CalendarDailyViewBindingFragment : Hilt_CalendarDailyViewBindingFragment<FragmentCalendarDailyViewBinding>(), RoutineDatesListListener, MeditationAdapter.ClickListener, DialogPrefTimePicker.ClickListener, DialogViewBindingFragmentShop.OnExitListener, FirstArticleBottomSheet.FirstArticleBottomSheetListener, ClickListener {
    /**
     * Date last accepted by onDateChanged's early-return check, and null until the first accepted
     * change.
     */
    var selectedDate: Date? = null
    /**
     * Date last given to showDate. onTimeSet reads it, so it must have been set by showDate before
     * a time is picked.
     */
    lateinit var mCalendarDate: Date
    /**
     * Preferred meditation hour and minute, kept current by the user state collector,
     * showLockedDay and onTimeSet; isTimeReached compares it with the clock.
     */
    lateinit var hourMin: Pair<Int, Int>

    // Data components
    var progressByDay: Map<Int, Map<String, Float>> = mutableMapOf()
    /**
     * Dates of the strip, read by position in checkMascot and willMascotBeShown; a selected
     * position outside its range makes both give up.
     */
    var calendarDates: ArrayList<CustomCalendarDate> = arrayListOf()
    internal var meditationAdapter: MeditationAdapter? = null
    /**
     * Most readers check isInitialized before use; onCalendarScrolled uses it directly, so the
     * strip must be built before a scroll settles.
     */
    internal lateinit var horizontalCalendarViewAdapter: HorizontalCalendarViewAdapter

    // View states
    private var needsRefresh = false
    var pendingFlag = false
    var dayCount = 0
    var loadJob: Job? = null
    /**
     * Free-trial snackbar on screen, if any. onPause saves today's offset while it shows, so the
     * same day can show it again.
     */
    internal var freeTrialSnackbar: Snackbar? = null
    internal val prefManager = SharedPrefManager.getInstance()

    // Calendar date management
    lateinit var calendarStartDate: Date
    /**
     * Today as the calendar counts it: onResume sets it to now, or to now minus one day before the
     * rank time.
     */
    lateinit var calendarToday: Date
    lateinit var calendarMinDate: Date
    /**
     * Scoped to the activity by activityViewModels, so offsets and the selected position outlive
     * this fragment's view.
     */
    internal val homeViewModel: HomeViewModel by activityViewModels()
    var lastSelectedDate: Date? = null
    /**
     * Bottom navigation of the host activity, found in onViewBound; updateNudgeVisibility hides it
     * while the plan screen applies.
     */
    private var navigationView: BottomNavigationView? = null

    /**
     * Binding factory the base class uses to inflate the layout.
     */
    override val inflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentCalendarDailyViewBinding get() =
        FragmentCalendarDailyViewBinding::inflate

    // Activity result launchers
    internal lateinit var subscriptionResult: ActivityResultLauncher<Intent>
    private lateinit var unlockResult: ActivityResultLauncher<Intent>
    private lateinit var shopResult: ActivityResultLauncher<Intent>

    // Navigation and callbacks
    private var fragmentLoadedListener: FragmentLoadedListener? = null
    /**
     * Steps from the onboarding use case, kept only when it returns Success.
     */
    private var onboardingSteps: List<*>? = null

    @Inject
    lateinit var mPerformanceTracer: PerformanceTracer

    companion object {
        /**
         * Section days treated as milestones, as the isMilestoneDay field describes.
         */
        val milestoneDays = listOf(4, 8, 15, 31)

        /**
         * True once the device's local clock has reached this hour and minute today. For a target
         * of 9 to 30, a clock at 10:05 or 9:30 gives true and 9:15 gives false. Only hour and
         * minute count, so the answer resets at midnight.
         */
        private fun Pair<Int, Int>.isTimeReached(): Boolean {
            val calendar = Calendar.getInstance()
            val currentHour = calendar.get(Calendar.HOUR_OF_DAY)
            val currentMinute = calendar.get(Calendar.MINUTE)

            val (targetHour, targetMinute) = this
            return if (currentHour > targetHour) {
                true
            } else currentHour == targetHour && currentMinute >= targetMinute
        }
    }

    // Checks SharedPrefs for a saved title. If found, shows the congratulatory banner.
    internal fun showPathCompletionBanner() {
        // Reads the title of a path finished earlier; a null or blank value leaves the banner
        // untouched.
        val previouslyCompletedJourneyTitlePref: String? =
            SharedPrefManager.getString2(
                SharedPrefManager.getInstance().context,
                "PREF_PREVIOUSLY_COMPLETED_JOURNEY_TITLE",
            )
        // runCatching and run are inline, so the return inside them leaves the whole method.
        // Binding errors of the three listed kinds end the method quietly, and any other failure
        // is rethrown.
        runCatching {
            binding.run {
                if (previouslyCompletedJourneyTitlePref.isNullOrBlank()) return

                AnalyticsManager.trackEvent("sR_homeScreen_pathCompletionBanner")

                val congratsBinding = contentCalendarDailyView.congratsTile
                val bannerText = getString(R.string.completed_path, previouslyCompletedJourneyTitlePref)

                congratsBinding.tvBannerText.text = bannerText
                congratsBinding.root.isVisible = true
                // An empty click listener makes the tile clickable, so it takes taps instead of
                // passing them to views beneath it.
                congratsBinding.root.setOnClickListener { }
            }
        }.onFailure {
            if (it is UninitializedPropertyAccessException || it is NullPointerException || it is IllegalStateException) {
                return
            }
            throw it
        }
    }

    /** Shows “path unlocked” toast and logs analytics. */
    internal fun showPathUnlockToast() {
        // Built on the fragment's root view with the confetti icon and slides in. The analytics
        // event names this screen as its source.
        val snackbar = AtomImageSnackbar.make(
            binding.root,
            getString(R.string.path_unlock_toast_title),
            getString(R.string.path_unlock_toast_message),
            R.drawable.ic_confeti,
            0,
        )
        snackbar.setAnimationMode(BaseTransientBottomBar.ANIMATION_MODE_SLIDE).show()

        val properties = mutableMapOf<String, Any>()
        properties["launchSourceScreen"] = "CalendarFragment"
        AnalyticsManager.trackEventWithProperties(
            "sR_multipleScreens_allPathsUnlockedToast",
            properties,
        )
    }

    /**
     * Runs on every activityState emission, from the onEach in initStateObserver, so it resets the
     * page before calendarStateUpdate draws the new state. Every day tile and the meditation pager
     * are hidden, then the completion banner is rechecked. It does nothing while onboarding is
     * shown.
     */
    private fun hideLoadingState() {
        if (!NewUserDataHandler.shouldShowOnboarding) {
            // Records the home load trace with the user id on each such reset.
            PerformanceTracer.getInstance().recordTrace(
                "homeLoad",
                mapOf("uid" to homeViewModel.userId),
            )

            binding.contentCalendarDailyView.congratsTile.root.isVisible = false
            noArticleView.isVisible = false

            contentCalendarDailyViewBinding.run {
                tvNoData.isVisible = false
                viewPager.isVisible = false
                hicTile.isVisible = false
                reengageTile.isVisible = false
                boardGameTile.root.isVisible = false
                llFooter.root.isVisible = false
                trialEndTile.isVisible = false
                reengageCard.isVisible = false
                completeTile.isVisible = false
                // The divider and journey section give way to the mascot card while that card is
                // showing.
                if (!includedViewMaffMascot.clRootView.isVisible) {
                    divider.isVisible = true
                    llJourneySection.isVisible = true
                } else {
                    divider.isVisible = false
                    llJourneySection.isVisible = false
                }
            }
            showPathCompletionBanner()
        }
    }

    /**
     * Recomputes the offsets before anything else, so the loads below use the new selection.
     */
    internal fun onDateChanged(date: Date) {
        Timber.tag("Calendar").i("Date changed: $date")
        // Future dates and days with no tasks are ignored, but a date inside today's window always
        // passes this check. For example, a past day whose day number has zero tasks returns here,
        // while the same day inside today's window goes on.
        if ((Utils.isFutureDate(date) || isDayEmpty(date)) && !Utils.isWithinTodayWindow(date)) return
        updateCalendarState()
        selectedDate = date

        // When the ranks were not updated on today's calendar day, the date is today and within
        // today's window, and the view model has not created today's data, the journey data is
        // fetched first. Otherwise the tasks load straight away for the selected and today
        // offsets.
        if (
            !Utils.isCalendarToday(
                prefManager.rankUpdatedCalendar,
            ) && Utils.isToday(date) && Utils.isWithinTodayWindow(date) && !homeViewModel.containsDataCreateDayIfNeeded.value
        ) {
            // Today's data has not been created yet
            fetchUserJourneyData(false)
        } else
            homeViewModel.getArticleAndMeditationTasksWithState(
                selectedOffset.toLong(),
                todayOffset.toLong(),
            )
    }

    /** The Today tab tapped again while shown: back to today's date. */
    fun performTodayTabReselect() = onDateChanged(calendarToday)

    /**
     * Asks the view model to update section ranks with a callback. The callback loads the tasks
     * for the offsets as they are when it runs, and on a refresh it also clears the empty-day
     * views.
     */
    private fun fetchUserJourneyData(isRefresh: Boolean) {
        homeViewModel.updateSectionRanksDefault({
            homeViewModel.getArticleAndMeditationTasksWithState(selectedOffset.toLong(), todayOffset.toLong())
            if (isRefresh) hideNoArticleViews()
        })
    }

    /**
     * Both offsets live on the view model and are written by updateCalendarState; these getters
     * only read them.
     */
    internal val selectedOffset get() = homeViewModel.rankOffset
    internal val todayOffset get() = homeViewModel.currentSectionRank

    // Position after the last Sunday before the selected day, or 0
    private fun findFirstUnlockedIndex(): Int {
        if (!::horizontalCalendarViewAdapter.isInitialized) return 0
        val dates: List<CustomCalendarDate> = horizontalCalendarViewAdapter.items

        // Walking the reversed list finds the latest Sunday whose position lies before the
        // selected one.
        val idx = dates
            .asReversed()
            .indexOfFirst { item ->
                val cal = Calendar.getInstance()
                cal.time = item.date
                cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY
                        && (horizontalCalendarViewAdapter.items.indexOf(item) <= homeViewModel.selectedPosition - 1)
            }

        // A reversed index idx is forward position size - 1 - idx, so size - idx is the position
        // just after that Sunday. With 14 dates, a Sunday at position 6 and selection 10, idx is 7
        // and the result is 7. With no such Sunday, the result is 0.
        return if (idx == -1) 0 else dates.size - idx
    }

    /**
     * Splits an hh:mm string at the colon, so "07:45" gives 7 to 45. Anything that fails to parse,
     * such as the text "null" from a missing time, gives 0 to 0, which isTimeReached treats as
     * already reached.
     */
    private fun parseTime(hhmm: String): Pair<Int, Int> = runCatching {
        val h = hhmm.substringBefore(":").toInt()
        val m = hhmm.substringAfter(":").toInt()
        h to m
    }.getOrDefault(0 to 0)

    /**
     * Binding hook from the base class. It clears the refresh flag, finds the activity's bottom
     * navigation and closes the keyboard.
     */
    override fun onViewBound(bundle: Bundle?, binding: FragmentCalendarDailyViewBinding) {
        TimeLogger.logMessage { "start onCreateView home fragment" }
        requireNotNull(getViewModel(ShopViewModel::class.java)) as ShopViewModel

        needsRefresh = false
        navigationView = requireActivity().findViewById(R.id.navigation)
        hideFragmentKeyboard()
        TimeLogger.logMessage { "end onCreateView home fragment" }
    }

    /**
     * The content layout's five ComposeView tiles.
     */
    override fun getRootViews(): List<ComposeView>
        = contentCalendarDailyViewBinding.run {
            listOf(
                notificationNudge,
                trialEndTile,
                reengageCard,
                completeTile,
                hicTile,
            )
        }

    /**
     * True hides the main content so the mascot can take its place. False shows the content again
     * and also hides the cbmToast view.
     */
    internal fun setMascotVisible(visible: Boolean) {
        contentCalendarDailyViewBinding.cstContent.isVisible = !visible
        if (!visible) {
            contentCalendarDailyViewBinding.cbmToast.root.isVisible = false
        }
    }

    /**
     * The day number is days since the calendar start plus one, the same key progressByDay uses.
     * Today never counts as empty, whatever its task count.
     */
    fun isDayEmpty(date: Date): Boolean {
        val daysSinceStart = Utils.daysBetweenDayStarts(
            homeViewModel.calendarState.value,
            date,
        ).toInt()
        return !Utils.isToday(date) && progressByDay.tasksOn(daysSinceStart + 1) == 0
    }

    /**
     * Makes the host visible, then fills it. A survey with a web address gets a banner whose
     * button launches it with the homeScreen source.
     */
    fun loadSurvey(survey: SurveyModel, composeView: ComposeView) {
        composeView.visibility = View.VISIBLE
        composeView.setComposeContent {
            // A survey with no web address is answered here, one question at a time.
            if (survey.url.isNullOrEmpty()) {
                SurveyContent(this@CalendarDailyViewBindingFragment, survey)
                return@setComposeContent
            }
            SurveyBanner(
                survey = survey,
                onBtnClick = {
                    survey.launchUrl(requireActivity(), "homeScreen")
                },
            )
        }
    }

    /**
     * Turns dates into day counts on the view model. currentSectionRank counts from the calendar
     * start to today, and rankOffset counts from the start to the selected strip date, or equals
     * today's count before the strip exists. During onboarding both are pinned to 1. Otherwise it
     * throws when calendarState is still null.
     */
    fun updateCalendarState() {
        if (NewUserDataHandler.shouldShowOnboarding) {
            homeViewModel.rankOffset = 1
            homeViewModel.currentSectionRank = 1
            return
        }

        // For example, with the clock on the 5th before the rank time, today counts as the 4th.
        var serverToday = Date()

        // Before the day start the previous day still counts as today
        if (!Utils.isPastRankTime(Calendar.getInstance())) serverToday = Date(serverToday.time - TimeUnit.DAYS.toMillis(1))

        homeViewModel.currentSectionRank = homeViewModel.daysBetween(
            requireNotNull(homeViewModel.calendarState.value),
            serverToday,
        )
        // This local shadows the selectedOffset property, which reads the view model's rankOffset.
        val selectedOffset = if (::horizontalCalendarViewAdapter.isInitialized) {
            homeViewModel.daysBetween(
                requireNotNull(homeViewModel.calendarState.value),
                dateAtOffset(horizontalCalendarViewAdapter.selectedPosition),
            )
        } else todayOffset
        homeViewModel.rankOffset = selectedOffset
        // The nudge flag is true only when the saved nudge status is SECOND_MED_DONE.
        homeViewModel._showNotificationNudge.value = SharedPrefManager.getInstance().getNotificationNudgeStatus() == NotificationNudgeStatus.SECOND_MED_DONE
    }

    /**
     * Replaces the day's tiles and journey section with the mascot card. Its button is labelled
     * with the active meditation day; a tap closes the card, clears mascotVisibleFlow and reloads
     * the date the mascot was shown for.
     */
    private fun showMascot(mascotData: MascotData, clickedDate: Date) {
        contentCalendarDailyViewBinding.run {
            divider.isVisible = false
            divider.isVisible = false
            llJourneySection.isVisible = false
            tvNoData.isVisible = false
            hicTile.isVisible = false
            reengageTile.isVisible = false
            boardGameTile.root.isVisible = false
            llFooter.root.isVisible = false
            val mascotBinding = includedViewMaffMascot
            mascotBinding.clRootView.isVisible = true
            // The background shows only when hicVisible is exactly true, so null counts as false.
            mascotBinding.ivBackgound.isVisible = mascotData.hicVisible == true

            mascotBinding.tvMascotTitle.text = mascotData.title
            mascotBinding.tvMascotSubtitle.text = mascotData.subTitle
            val text = "Continue from Day ${prefManager.activeMeditationDay}"
            val mascotButton = mascotBinding.mascotButton
            mascotButton.setButtonLabel(text)
            mascotButton.setBackgroundCol(R.color.black_1000)
            mascotButton.setButtonIcon(0)
            mascotButton.setOnClickListener {
                mascotBinding.clRootView.isVisible = false
                homeViewModel.mascotVisibleFlow.value = false
                onDateChanged(clickedDate)
            }
        }
    }

    private val calendarViewScrollListener: RecyclerView.OnScrollListener
        get() = object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    onCalendarScrolled(recyclerView)
                }
            }
        }

    /**
     * Called when a strip scroll settles. A selection still at -1 is set to today's position
     * first. A selection that differs from the adapter's clears the empty-day views and redraws
     * the previously selected item.
     */
    fun onCalendarScrolled(recyclerView: RecyclerView) {
        val oldPosition = horizontalCalendarViewAdapter.selectedPosition
        if (homeViewModel.selectedPosition == -1) {
            homeViewModel.selectedPosition = getTodayPosition()
        }
        if (homeViewModel.selectedPosition != oldPosition) {
            hideNoArticleViews()
            // Posted so the item refresh runs after the current scroll callback rather than inside
            // it.
            recyclerView.post {
                horizontalCalendarViewAdapter.notifyItemChanged(oldPosition)
            }
        }
    }

    /**
     * Adds at most one dialog per tag: a fragment already under the tag stops a second copy, so
     * two quick taps open one picker.
     */
    internal fun showDialogFragment(
        dialogFragment: DialogFragment,
        tag: String,
    ) {
        if (childFragmentManager.findFragmentByTag(tag) != null) {
            return
        }
        val fragmentTransaction: FragmentTransaction =
            childFragmentManager.beginTransaction()
        // Container id 0 adds the dialog without placing it in a view. commitAllowingStateLoss
        // lets the add go through after state is saved, in which case it is not kept when the
        // state is restored.
        fragmentTransaction.add(0, dialogFragment, tag)
        fragmentTransaction.commitAllowingStateLoss()
    }

    /**
     * Looked up by id on each read rather than stored.
     */
    val noArticleView: View
        get() = contentCalendarDailyViewBinding.root.findViewById<View>(R.id.noArticle)

    /**
     * Acts only when today is selected. With no subscription offering a free trial, the current
     * snackbar is dismissed; otherwise a FreeTrialSnackbarShower runs in a new coroutine. Binding
     * errors of the three listed kinds end the call quietly.
     */
    internal fun showFreeTrialSnackbar() {
        runCatching {
            binding.run {
                if (todayOffset == selectedOffset) {
                    if (homeViewModel.subscriptionsFlow.value.none { it.hasFreeTrial }) {
                        freeTrialSnackbar?.dismiss()
                    } else {
                        lifecycleScope.launch {
                            FreeTrialSnackbarShower(this@CalendarDailyViewBindingFragment, lifecycleScope).run()
                        }
                    }
                }
            }
        }.onFailure {
            if (it is UninitializedPropertyAccessException || it is NullPointerException || it is IllegalStateException) {
                return
            }
            throw it
        }
    }

    /**
     * Hides the empty-state view and the day tiles of a loaded day. Callers run it before a new
     * date loads, so tiles from the previous day do not stay on screen.
     */
    fun hideNoArticleViews() {
        binding.emptyStateView.isVisible = false
        contentCalendarDailyViewBinding.apply {
            tvNoData.isVisible = false
            hicTile.isVisible = false
            reengageTile.isVisible = false
            boardGameTile.root.isVisible = false
            llFooter.root.isVisible = false
        }
    }

    /**
     * While the first task is not done, the abgNudge view is hidden, and the date strip and bottom
     * navigation become INVISIBLE, which keeps their space in the layout. After that, both are
     * shown again.
     */
    internal fun updateNudgeVisibility() {
        val isPlanScreenEnabled = !SharedPrefManager.getInstance().isFirstTaskDone()
        val visibility = if (isPlanScreenEnabled) View.INVISIBLE else View.VISIBLE

        if (isPlanScreenEnabled) {
            contentCalendarDailyViewBinding.abgNudge.isVisible = false
        }

        contentCalendarDailyViewBinding.rvCalendar.visibility = visibility
        navigationView?.visibility = visibility
    }

    /**
     * Chooses the layout for a date before its tasks load. The date is stored and the no-data
     * block reset first, and the method stops there when the fragment is not added. Then, in
     * order: a date Utils.isDateAccessible accepts gets the locked-day screen, a date in today's
     * window shows the no-data block, and an empty day shows the empty-day tile. Any other day
     * keeps the no-data block and hides the main content.
     */
    internal fun showDate(calendarDate: Date) {
        runCatching {
            binding.run {
                mCalendarDate = calendarDate
                contentCalendarDailyViewBinding.llNoData.isVisible = true
                contentCalendarDailyViewBinding.emptyDayTile.root.isVisible = false
                if (!isAdded) {
                    return
                }
                contentCalendarDailyViewBinding.includedViewMaffMascot.clRootView.isVisible = false
                // toString on a missing time yields the text "null", which parseTime turns into 0
                // to 0.
                val prefTime = homeViewModel.userState.value?.userMeditationPrefTime.toString()
                if (Utils.isDateAccessible(calendarDate)) {
                    noArticleView.isVisible = false
                    contentCalendarDailyViewBinding.divider.isVisible = false
                    setMascotVisible(false)
                    // The title is the locked-day string followed by a date such as "Mar 05" in
                    // the device locale.
                    val title = resources.getString(R.string.blank_screen_locked_day_title) + " " +
                        SimpleDateFormat("MMM dd", Locale.getDefault()).format(calendarDate)
                    val description = resources.getString(R.string.blank_screen_locked_day_desc)
                    showLockedDay(title, description, prefTime, calendarDate)
                    contentCalendarDailyViewBinding.llNoData.isVisible = false
                } else if (Utils.isWithinTodayWindow(calendarDate)) {
                    setMascotVisible(true)
                    contentCalendarDailyViewBinding.llNoData.isVisible = true
                } else if (isDayEmpty(calendarDate)) {
                    setMascotVisible(true)
                    contentCalendarDailyViewBinding.llNoData.isVisible = false
                    contentCalendarDailyViewBinding.emptyDayTile.root.isVisible = true
                } else {
                    setMascotVisible(true)
                }
            }
        }.onFailure {
            if (it is UninitializedPropertyAccessException || it is NullPointerException || it is IllegalStateException) {
                return
            }
            throw it
        }
    }

    /**
     * Fills the no-data block for a locked day and decides whether the change-time button shows.
     * Once the preferred time has passed, the button shows for today and earlier days and hides
     * for days after calendarToday; before that time, it shows for today only. The time row and
     * the change text both open the same picker, deduplicated by tag.
     */
    private fun showLockedDay(
        title: String,
        subtitle: String,
        timeText: String,
        day: Date,
    ) {
        contentCalendarDailyViewBinding.apply {
            hourMin = parseTime(timeText)

            tvTitle.text = title
            ivNoData.setImageResource(R.drawable.illu_sitting_person)
            tvDesc.text = subtitle
            time.isVisible = Utils.isToday(day)
            contentCalendarDailyViewBinding.time.setOnClickListener {
                showDialogFragment(DialogPrefTimePicker(), "DialogPrefTimePicker")
            }

            val userProfile = homeViewModel.userState.value

            if (parseTime(userProfile?.userMeditationPrefTime.toString()).isTimeReached()) {
                // Joda counts whole days from calendarToday to the day, so a positive count means
                // a later day.
                if (Days.daysBetween(DateTime(calendarToday), DateTime(day)).days > 0) {
                    btChangeTime.isVisible = false
                } else {
                    btChangeTime.isVisible = true
                }
            } else if (Utils.isToday(day)) {
                btChangeTime.isVisible = true
            } else btChangeTime.isVisible = false

            tvTime.text = Utils.formatTime12h(timeText)

            tvChangeTime.setOnClickListener {
                showDialogFragment(DialogPrefTimePicker(), "DialogPrefTimePicker")
            }
        }
    }

    /**
     * Opens the content flow for an article. Offsets are recomputed first, so KEY_ISTODAY and
     * TASK_DAY_OFFSET match the current selection. The day's meditations, a repeat flag for
     * completed articles and the next articles go along as extras.
     */
    override fun onArticleStateChanged(
        isRead: Boolean,
        articleModel: ArticleTaskModel,
        allArticleTasks: List<ArticleTaskModel>,
        audioArticlesEnabled: Boolean,
    ) {
        updateCalendarState()
        val isToday = todayOffset == selectedOffset
        val intent = Intent(requireContext(), ContentFlowActivity::class.java)
        intent.putExtra("KEY_MEDITATION", false)
        intent.putExtra("KEY_ISREAD", isRead)
        intent.putExtra("KEY_ISTODAY", isToday)
        intent.putParcelableArrayListExtra(
            "KEY_JOURNEYMEDITATIONTASKMODEL",
            homeViewModel.activityState.value
                ?.meditationTasks
                ?.filterIsInstance<MeditationTaskModel>()
                ?.toArrayList(),
        )
        intent.putExtra(
            "com.lorberia.thrive.screens.content.ContentFlowActivity.IS_REPEATING_TASK",
            articleModel.state == State.COMPLETE,
        )
        intent.putExtra("KEY_CAL_SELECTED_POSITION", homeViewModel.selectedPosition)
        intent.putExtra("KEY_JOURNEY", articleModel.journeyId)
        intent.putExtra("KEY_JOURNEYSECTIONID", articleModel.journeySectionId)
        intent.putExtra("KEY_JOURNEYSECTIONRANK", articleModel.journeySectionRank)
        intent.putExtra("TASK_DAY_OFFSET", selectedOffset)

        // Only articles from the journey the user has active as its article journey are passed on
        // as next articles.
        val nextArticles = allArticleTasks.filter {
            it.journeyId == homeViewModel.userState.value?.active?.get(JourneyTypeModel.ARTICLE())
        }.toArrayList()
        intent.putExtra(
            "KEY_START_POINT",
            ContentFlowActivity.StartPoint.HOME,
        )
        intent.putExtra("KEY_JOURNEYTASKMODEL", articleModel)
        intent.putParcelableArrayListExtra(
            "KEY_NEXTARTICLE_TASK",
            nextArticles,
        )
        intent.putExtra("KEY_TYPE", "ARTICLE")
        intent.putExtra("KEY_AUDIO_ARTICLE", audioArticlesEnabled)

        requireActivity().run {
            startActivity(intent)
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }
    }

    /**
     * Saves a new preferred time from the picker and logs the old and new labels.
     */
    override fun onTimeSet(picker: IntervalTimePicker) {
        val properties: MutableMap<String, Any?> = mutableMapOf()
        // The old label is read here, before tvTime is overwritten below.
        properties["changeTimeFrom"] = binding.contentCalendarDailyView.tvTime.text

        val hour: Int
        val minute: Int

        // The version check uses hour and minute from API level 23 and the deprecated getters
        // below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hour = picker.hour
            minute = picker.minute
        } else {
            @Suppress("DEPRECATION")
            hour = picker.currentHour
            @Suppress("DEPRECATION")
            minute = picker.currentMinute
        }
        homeViewModel.setUserMeditationPrefTime(hour, minute)
        hourMin = Pair(hour, minute)

        // formatTime12h receives unpadded numbers, for example "7:5" for 7:05.
        binding.contentCalendarDailyView.tvTime.text = Utils.formatTime12h("$hour:$minute")
        properties["changeTimeTo"] = binding.contentCalendarDailyView.tvTime.text
        properties["sourceScreen"] = "homeScreen"
        AnalyticsManager.trackEventWithProperties(
            "uC_multipleScreens_startTimeSelectionDrawer_newStartTimeOfDaySelected",
            properties,
        )
        // Applies only when the shown date is today and the new time has passed. The no-data block
        // and the main content then swap: a hidden block is shown with the content hidden, and a
        // shown block is hidden with the content shown.
        if (Utils.isToday(mCalendarDate)) {
            if (hourMin.isTimeReached()) {
                if (contentCalendarDailyViewBinding.llNoData.visibility == View.GONE) {
                    contentCalendarDailyViewBinding.llNoData.isVisible = true
                    setMascotVisible(true)
                } else {
                    contentCalendarDailyViewBinding.llNoData.isVisible = false
                    setMascotVisible(false)
                }
            }
        }
    }

    /**
     * Handles a tap on the strip, and the order matters. The layout for the date is chosen, the
     * running home load is cancelled, and old tiles and activity state are cleared. The tapped
     * position is stored before onDateChanged recomputes offsets and loads tasks. The trace
     * attributes are read afterwards, so they carry the new offsets.
     */
    override fun onDateSelected(customCalendarDate: CustomCalendarDate, clickedPosition: Int) {
        val tracer = PerformanceTracer.getInstance()
        tracer.startTrace(
            "calendarClick",
            mapOf(
                "todayDate" to Date(),
                "selectedDate" to customCalendarDate.date,
                "position" to clickedPosition,
            ),
        )
        showDate(customCalendarDate.date)
        homeViewModel.homeLoadJob?.cancel()
        hideNoArticleViews()
        homeViewModel.updateActivityState(null, null)
        homeViewModel.selectedPosition = clickedPosition
        onDateChanged(customCalendarDate.date)
        PerformanceTracer.getInstance().getTrace("calendarClick")?.run {
            putAttribute("selectedOffset", selectedOffset.toString())
            putAttribute("todayOffset", todayOffset.toString())
            putAttribute(
                "dateType",
                when {
                    // Equal offsets mean today, and a larger selected offset means a later day.
                    selectedOffset == todayOffset -> DayType.TODAY
                    selectedOffset > todayOffset -> DayType.FUTURE
                    else -> DayType.PAST
                }.name,
            )
        }
        // The Sunday tile belongs to today only.
        if (todayOffset != selectedOffset) contentCalendarDailyViewBinding.sundayHicTile.root.isVisible = false

        // A snackbar saved in onPause under today's offset is shown again when the user switches
        // dates.
        if (SharedPrefManager
                .getLong2(
                    prefManager.context,
                    "KEY_FREE_TRIAL_SNACKBAR_SHOWN_ON",
                    -1L,
                ) ==
            todayOffset.toLong()
        ) {
            showFreeTrialSnackbar()
        }

        val properties = HashMap<String, Any>()
        // Compared with calendarToday to the millisecond; any date that is not equal is classed as
        // later or earlier.
        val clickedDate = dateAtOffset(clickedPosition)
        properties["type"] = when {
            clickedDate.compareTo(calendarToday) == 0 -> "today"
            clickedDate.compareTo(calendarToday) > 0 -> "futureDate"
            else -> "pastDate"
        }

        // Analytics failures are swallowed, so they cannot break the date switch.
        runCatching {
            AnalyticsManager.trackEventWithProperties(
                "uA_homeScreen_switchToDate",
                properties,
            )
        }
    }

    /**
     * Opens the paywall for a locked meditation, with a launch point carrying the selected offset,
     * journey, task id and section rank. Its result recomputes the offsets, and any failure while
     * launching is swallowed by runCatching.
     */
    override fun onTaskSelected(articleTask: MeditationTaskModel) {
        runCatching {
            subscriptionResult.launch(
                Intent(requireContext(), SubscriptionActivity::class.java).apply {
                    putExtra(
                        "com.lorberia.thrive.screens.subscription.launch.point",
                        SubscriptionLaunchPoint.HomeScreen.LockedMeditation(
                            selectedOffset,
                            articleTask.journeyId,
                            articleTask.id.toString(),
                            articleTask.journeySectionRank,
                        ),
                    )
                },
            )
            requireActivity().run {
                overridePendingTransition(R.anim.slide_up, R.anim.stay_still)
            }
        }
    }

    /**
     * Opens the first article of the day as if it had been read-clicked,
     * passing along all of today's articles.
     */
    override fun onUnlockRequested() {
        val articleTasks: List<ArticleTaskModel>? =
            homeViewModel.activityState.value
                ?.articleTasks
                ?.filterIsInstance<ArticleTaskModel>()
                ?.takeIf { it.isNotEmpty() }

        // With no article tasks nothing opens; otherwise the first one opens as unread.
        articleTasks?.let {
            val firstArticle = it.first()
            onArticleStateChanged(false, firstArticle, it, firstArticle.audioArticlesEnabled)
        }
    }

    /**
     * Same paywall launch as onTaskSelected, but with a locked-article launch point.
     */
    override fun onArticleClicked(articleTask: ArticleTaskModel) {
        runCatching {
            subscriptionResult.launch(
                Intent(requireContext(), SubscriptionActivity::class.java).apply {
                    putExtra(
                        "com.lorberia.thrive.screens.subscription.launch.point",
                        SubscriptionLaunchPoint.HomeScreen.LockedArticle(
                            selectedOffset,
                            articleTask.journeyId,
                            articleTask.id.toString(),
                            articleTask.journeySectionRank,
                        ),
                    )
                },
            )
            requireActivity().run {
                overridePendingTransition(R.anim.slide_up, R.anim.stay_still)
            }
        }
    }

    /**
     * The launchers are registered here because the Activity Result API requires registration
     * before the fragment is started. The subscription and unlock results always recompute the
     * offsets, while the shop result does so only on RESULT_OK. A HomeActivity host becomes the
     * loaded listener, which onDetach clears.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        subscriptionResult =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                updateCalendarState()
            }
        unlockResult =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                updateCalendarState()
            }
        shopResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                updateCalendarState()
            }
        }
        if (context is HomeActivity) {
            fragmentLoadedListener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AnalyticsManager.trackEvent("sL_homeScreen")
    }

    override fun onDetach() {
        super.onDetach()
        fragmentLoadedListener = null
    }

    /**
     * Before the free-trial snackbar is dismissed, today's offset is saved if it is showing or
     * queued, so onResume and onDateSelected can show it again on the same day.
     */
    override fun onPause() {
        super.onPause()
        mPerformanceTracer.stopTrace("app_home_loading")
        if (freeTrialSnackbar?.isShownOrQueued == true) {
            SharedPrefManager.saveLong(
                prefManager.context,
                "KEY_FREE_TRIAL_SNACKBAR_SHOWN_ON",
                todayOffset.toLong(),
            )
        }
        freeTrialSnackbar?.dismiss()
    }

    /**
     * Refreshes the view model and recomputes calendarToday on each return, with the day rolling
     * over at the rank time as in updateCalendarState. The favorites fragment is replaced with a
     * fresh instance each time.
     */
    override fun onResume() {
        super.onResume()
        TimeLogger.logMessage { "onResume home fragment" }
        homeViewModel.refresh(requireContext().applicationContext)
        (activity as HomeActivity).updateTopMargin()

        calendarToday = if (Utils.isPastRankTime(Calendar.getInstance())) {
            Date()
        } else {
            Date().apply { time -= TimeUnit.DAYS.toMillis(1) }
        }
        homeViewModel.refreshHomeState()
        homeViewModel._showNotificationNudge.value = SharedPrefManager.getInstance().getNotificationNudgeStatus() == NotificationNudgeStatus.SECOND_MED_DONE
        // The mascot card starts hidden on each resume; checkMascot shows it again when it is due.
        contentCalendarDailyViewBinding.includedViewMaffMascot.clRootView.isVisible = false
        if (needsRefresh) {
            homeViewModel.selectedPosition = getTodayPosition()
            hideNoArticleViews()
        }
        childFragmentManager.beginTransaction().replace(R.id.favorites_container, FragmentHomeFavorites()).commit()

        // Shows the snackbar again only when it was saved for this offset and a snackbar object
        // exists but is not showing. With no snackbar object, null is not equal to false, so
        // nothing runs.
        if (SharedPrefManager.getLong2(
                prefManager.context,
                "KEY_FREE_TRIAL_SNACKBAR_SHOWN_ON",
                -1L,
            ) == todayOffset.toLong() && freeTrialSnackbar?.isShownOrQueued == false
        ) {
            showFreeTrialSnackbar()
        }
    }

    /**
     * Each start syncs the donation button and launches the shop data fetch on the fragment's
     * lifecycle scope.
     */
    override fun onStart() {
        super.onStart()
        homeViewModel.syncDonationButtonVisibility()
        lifecycleScope.launch {
            homeViewModel.fetchShopData()
        }
    }

    /**
     * Sets up the page once the view exists. The onboarding steps are read synchronously and kept
     * only on Success. Nudge visibility, layouts and listeners are set up in that order, and the
     * loaded listener is told last, after all collectors have been launched.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        fragmentLoadedListener?.setExitListener(true, this)

        when (val result = homeViewModel.getOnBoardingDataByIdUseCase.invoke(BaseUseCase.Parameters())) {
            is Result.Failure -> result.exception
            is Result.Loading -> Unit
            is Result.Success -> {
                onboardingSteps = result.data.steps
            }
        }

        (activity as HomeActivity).updateTopMargin()
        updateNudgeVisibility()
        initLayouts()
        initListener()

        val properties = mutableMapOf<String, Any>()
        // A null dark-mode setting is reported as default, so the event has three possible values.
        properties["darkModeStatus"] =
            when (SharedPrefManager.getInstance().isDarkModeEnabled()) {
                null -> "default"
                true -> "enabled"
                false -> "disabled"
            }
        AnalyticsManager.trackEventWithProperties("darkModeStatus", properties)
        mPerformanceTracer.stopTrace("app_account_loading")
        TimeLogger.logMessage { "end onViewCreated" }

        SharedPrefManager.getInstance().setFirstLaunch(false)
        contentCalendarDailyViewBinding.vvChecklist.setOnClickListener {
            (activity as HomeActivity).clickedOnTodo = true
        }

        PerformanceTracer.getInstance().stopTrace("home_tab_switch-home")
        fragmentLoadedListener?.onFragmentLoaded(this)
    }

    /**
     * Ties the tabs to the pager and fills the nudge host with Compose content that appears only
     * while the nudge flag is true.
     */
    private fun initLayouts() {
        val contentCalendarDailyView = binding.contentCalendarDailyView
        contentCalendarDailyView.tabLayout.setupWithViewPager(contentCalendarDailyView.viewPager)
        contentCalendarDailyViewBinding.notificationNudge.setComposeContent {
            val isNudgeVisible by homeViewModel._showNotificationNudge.collectAsState()
            if (isNudgeVisible) {
                CalendarNudgeContent(this@CalendarDailyViewBindingFragment)
            }
        }
    }

    /**
     * Has two modes. While onboarding, only the new-user data and habit-settings updates are
     * observed. Otherwise it sets up the strip scroll listener, the state observers, the helper
     * watchers, the flow collectors and the tile buttons. The collectors run on the view lifecycle
     * scope and stop when the view is destroyed.
     */
    private fun initListener() {
        if (NewUserDataHandler.shouldShowOnboarding) {
            NewUserDataHandler.onMorningHabitsSettingsUpdated.observe(viewLifecycleOwner) {
                updateCalendarState()
            }
            NewUserDataHandler.newUserHomeData.observe(viewLifecycleOwner, ObserverFunctionAdapter { CalendarHomeDataHandler(this)(it as NewUserHomeData?) })
        } else {
            contentCalendarDailyViewBinding.rvCalendar.addOnScrollListener(CalendarViewScrollListener(this))
            initStateObserver()
            // The tab's split-out listeners, for the view's lifetime.
            viewLifecycleOwner.lifecycleScope.run {
                launch { collectFilteredCohorts() }
                launch { collectBottomActionView() }
                launch { collectReviewCardVisibility() }
                launch { CalendarDiscountBannerWatcher(this@CalendarDailyViewBindingFragment)() }
                launch { CalendarFreeTrialIntroWatcher(this@CalendarDailyViewBindingFragment)() }
                launch { RatingBarLifecycleCollector(this@CalendarDailyViewBindingFragment).run() }
                launch { collectInAppReviewTrigger() }
                launch { CalendarPathsWatcher(this@CalendarDailyViewBindingFragment).run() }
                launch { CalendarSelectionWatcher(this@CalendarDailyViewBindingFragment).run() }
                launch { CalendarLiveTimeCollector(this@CalendarDailyViewBindingFragment).run() }
            }
            viewLifecycleOwner.lifecycleScope.launch {
                // Keeps hourMin in step with the user's preferred time.
                homeViewModel.userState.collect { user ->
                    user?.userMeditationPrefTime?.let { hourMin = parseTime(it.toString()) }
                }
            }
            viewLifecycleOwner.lifecycleScope.launch {
                homeViewModel.mascotDismissed.collect { checkMascot() }
            }
            viewLifecycleOwner.lifecycleScope.launch {
                homeViewModel.mascotVisibleFlow.collect { isVisible ->
                    if (!isVisible) contentCalendarDailyViewBinding.includedViewMaffMascot.clRootView.isVisible = false
                }
            }
            viewLifecycleOwner.lifecycleScope.launch {
                homeViewModel._showNotificationNudge.collect { contentCalendarDailyViewBinding.notificationNudge.isVisible = it }
            }
            viewLifecycleOwner.lifecycleScope.launch {
                homeViewModel.subscriptionsFlow.collect { showFreeTrialSnackbar() }
            }
            // Each non-null start date recomputes the offsets.
            viewLifecycleOwner.lifecycleScope.launch {
                homeViewModel.calendarState.collect { startDate ->
                    if (startDate != null) updateCalendarState()
                }
            }
            // Once today's data exists, the tasks load for the current offsets.
            viewLifecycleOwner.lifecycleScope.launch {
                homeViewModel.containsDataCreateDayIfNeeded.collect { isCreated ->
                    if (isCreated) homeViewModel.getArticleAndMeditationTasksWithState(selectedOffset.toLong(), todayOffset.toLong())
                }
            }
            contentCalendarDailyViewBinding.lockedArticleTile.btUnlock.setOnClickListener {
                onUnlockRequested()
            }
            contentCalendarDailyViewBinding.sundayHicTile.btClose.setOnClickListener {
                contentCalendarDailyViewBinding.sundayHicTile.root.isVisible = false
            }
            contentCalendarDailyViewBinding.sundayHicTile.btOpen.setOnClickListener {
                showPathUnlockToast()
            }
            // The progress sync runs on the IO dispatcher in the fragment's own scope, so it is
            // not cut short when only the view is destroyed.
            lifecycleScope.launch(Dispatchers.IO) {
                homeViewModel.syncUserProgress()
            }
            contentCalendarDailyViewBinding.viewPager.addOnPageChangeListener(CalendarPageChangeListener())
        }
    }

    /**
     * Starts the two home-state collectors. The trace spans are opened once here and passed into
     * calendarStateUpdate.
     */
    internal fun initStateObserver() {
        // The day's plan, the date strip and the tiles follow the home state (calendarStateUpdate),
        // each state once the loading state is hidden (which hides the meditation pager too);
        // the journey, reward and forest states have their own observer (collectHomeState).
        val homeLoad = mPerformanceTracer.getTrace("app_home_loading")?.startSpan("calendarStateUpdate")
        val eagerLoad = mPerformanceTracer.getTrace("app_home_loading_eager")?.startSpan("calendarStateUpdate")
        viewLifecycleOwner.lifecycleScope.launch {
            // combine emits only after each of its flows has emitted once. The typed combine takes
            // at most five flows, so tier and reminders are paired by an inner combine and
            // unpacked in the lambda. The bare collect just keeps the chain running.
            combine(
                homeViewModel.activityState.onEach {
                    hideLoadingState()
                    checkMascot()
                }, homeViewModel.isHomeRefreshing, homeViewModel.homeLoadOrder,
                homeViewModel.showNotificationNudge,
                combine(ThriveApplication.getInstance().subscriptionTierState, homeViewModel.userReminders, ::Pair),
            ) { state, isPullToRef, loadOrder, isNudgeEligible, (tier, reminders) ->
                calendarStateUpdate(state, isPullToRef, loadOrder, isNudgeEligible, tier, false, reminders, this@CalendarDailyViewBindingFragment, this, homeLoad, eagerLoad)
            }.collect()
        }
        viewLifecycleOwner.lifecycleScope.launch { collectHomeState(this) }
    }

    /**
     * After the shop dialog closes, redraws the meditation list and the reward count; a host that
     * is not a HomeActivity skips the count.
     */
    override fun onExit() {
        meditationAdapter?.notifyDataSetChanged()
        (activity as? HomeActivity)?.updateRewardCount()
    }

    /**
     * Shows a lock snackbar naming the article whose state is CURRENT.
     */
    override fun onDismiss() {
        val articleTasks = homeViewModel.activityState.value?.articleTasks?.filterIsInstance<ArticleTaskModel>() ?: emptyList()
        AtomImageSnackbar.make(
            binding.root,
            "Locked",
            "Unlocks after you read \"${articleTasks.firstOrNull { it.state == State.CURRENT }?.title}\"",
            R.drawable.ic_lock,
            0,
        ).setAnimationMode(BaseTransientBottomBar.ANIMATION_MODE_SLIDE).show()
    }

    /**
     * Opens the content flow for a meditation. A null task does nothing, and a locked one goes to
     * the paywall. The pager position is saved on the view model and the offsets are recomputed.
     * The day's first article supplies the special-article extras, with 0 and an empty string when
     * there is none.
     */
    override fun onJourneyActionClicked(dayId: String, isUnlocked: Boolean, task: MeditationTaskModel?) {
        val meditationTask = task ?: return
        // A meditation the user's tier can't access opens the paywall instead of the player.
        if (!isUnlocked) return onTaskSelected(meditationTask)
        updateCalendarState()
        homeViewModel.savedPagerPosition = contentCalendarDailyViewBinding.viewPager.currentItem
        val articleTasks = homeViewModel.activityState.value?.articleTasks?.filterIsInstance<ArticleTaskModel>()

        val context: Context = requireActivity()
        val intent = Intent(
            requireActivity(),
            ContentFlowActivity::class.java,
        )
        intent.putExtra("KEY_ISREAD", meditationTask.state == State.COMPLETE)
        intent.putExtra(
            "KEY_CAL_SELECTED_POSITION",
            homeViewModel.selectedPosition,
        )
        intent.putExtra(
            "com.lorberia.thrive.screens.content.ContentFlowActivity.IS_REPEATING_TASK",
            meditationTask.state == State.COMPLETE,
        )
        intent.putExtra("KEY_ISTODAY", todayOffset == selectedOffset)
        intent.putExtra("KEY_JOURNEY", meditationTask.journeyId)
        intent.putExtra(
            "KEY_JOURNEYSECTIONID",
            meditationTask.journeySectionId,
        )
        intent.putExtra(
            "KEY_JOURNEYSECTIONRANK",
            meditationTask.journeySectionRank,
        )
        intent.putExtra(
            "KEY_SPECIAL_ARTICLE_JOURNEYSECTIONRANK",
            articleTasks?.takeIf { it.isNotEmpty() }?.firstOrNull()?.journeySectionRank
                ?: 0L,
        )
        intent.putExtra(
            "KEY_SPECIAL_ARTICLE_JOURNEYID",
            articleTasks?.takeIf { it.isNotEmpty() }?.firstOrNull()?.journeyId
                ?: "",
        )

        val nextArticles = arrayListOf<ArticleTaskModel>()
        // The activity starts only inside this block, so nothing opens while the user has no
        // active article journey.
        homeViewModel.userState.value?.active?.get(JourneyTypeModel.ARTICLE())?.let { journeyId ->
            homeViewModel.activityState.value?.articleTasks?.filterIsInstance<ArticleTaskModel>()?.let { tasks ->
                nextArticles.addAll(
                    tasks.filter {
                        it.journeyId == journeyId
                    },
                )
            }
            intent.putParcelableArrayListExtra(
                "KEY_NEXTARTICLE_TASK",
                nextArticles,
            )

            intent.putExtra("KEY_JOURNEYTASKMODEL", meditationTask)
            intent.putExtra("TASK_DAY_OFFSET", selectedOffset)
            context.startActivity(intent)
            requireActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }
    }

    // Progress percentage of a calendar day: up to 50 for meditations and up to 50 for main articles
    fun getInstanceOf(day: Int): Int {
        // day is a 0-based index, read as key day + 1; a negative day, an empty map or a missing
        // key gives 0. For one meditation and 3 of 4 main articles read, the result is 50 +
        // min(150 / 4, 50) = 50 + 37 = 87. With no main articles, any meditation gives 100.
        return if (day <= -1 || Utils.isMapEmpty(progressByDay) || !progressByDay.keys.contains(day + 1)) {
            0
        } else {
            val mainArticlesDay = progressByDay.mainArticlesOn(day + 1)
            val mainArticleReadDay = progressByDay.articlesOn(day + 1)
            val readMeditationToday = progressByDay.meditationsOn(day + 1)
            val progressBaseValue = if (readMeditationToday >= 1) 50 else 0
            if (mainArticlesDay == 0) {
                if (readMeditationToday > 0) {
                    100
                } else {
                    progressBaseValue
                }
            } else {
                progressBaseValue + min((mainArticleReadDay * 50 / mainArticlesDay), 50)
            }
        }
    }

    /**
     * Shows the mascot for the selected calendar date when [willMascotBeShown] allows it.
     */
    fun checkMascot() {
        // Returns without change unless the strip exists and its selected position fits
        // calendarDates. When the mascot is due, the flag is raised first. The card is filled only
        // if the activity has mascot data, and the day tiles are hidden either way.
        if (!::horizontalCalendarViewAdapter.isInitialized) return
        val itemCount = calendarDates.size
        val selectedPosition = horizontalCalendarViewAdapter.selectedPosition
        if (selectedPosition !in 0 until itemCount) return
        val day = calendarDates[selectedPosition].date

        if (willMascotBeShown()) {
            homeViewModel.mascotVisibleFlow.value = true
            runCatching {
                binding.run {
                    (requireActivity() as HomeActivity).mascotData?.let {
                        showMascot(it, day)
                    }
                }
            }.onFailure {
                // Errors of the three listed kinds are dropped, and any others are rethrown.
                if (it !is UninitializedPropertyAccessException && it !is NullPointerException && it !is IllegalStateException) {
                    throw it
                }
            }
            contentCalendarDailyViewBinding.run {
                tvNoData.isVisible = false
                hicTile.isVisible = false
                reengageTile.isVisible = false
                boardGameTile.root.isVisible = false
                llFooter.root.isVisible = false
            }
        }
    }

    /**
     * Decides only for today's offset, so any other day gives false, and a dismissed mascot counts
     * as shown. Otherwise three things must hold. There must be no meditations on the two days
     * before the selected day, checked only once some day number of 3 or more has progress. The
     * selected date must be in today's window. Either no close time is saved, or the day count
     * from the selected date to the saved close is positive.
     */
    private fun willMascotBeShown(): Boolean {
        var masCotVisible = false
        val isOnTodayOffset = todayOffset == selectedOffset
        if (isOnTodayOffset) {
            val isMascotDismissed = homeViewModel.mascotDismissed.value
            masCotVisible = if (isMascotDismissed) {
                true
            } else if (::horizontalCalendarViewAdapter.isInitialized && (horizontalCalendarViewAdapter.selectedPosition in 0 until calendarDates.size)) {
                val selectedCalendarDate =
                    calendarDates[horizontalCalendarViewAdapter.selectedPosition].date
                // Day numbers count from 1 at the calendar start, so a selected day 5 checks days
                // 4 and 3.
                val currentDay =
                    Utils.daysBetweenDayStarts(
                        homeViewModel.calendarState.value,
                        selectedCalendarDate,
                    ).toInt() + 1

                var isTwoFreeDays = false
                if (progressByDay.isNotEmpty() && progressByDay.keys.max() >= 3) {
                    // No meditations on the two previous days
                    val lastDayAndPreviousDaysTaskDone = progressByDay.meditationsOn(currentDay - 1) + progressByDay.meditationsOn(currentDay - 2)
                    isTwoFreeDays = lastDayAndPreviousDaysTaskDone == 0
                }
                isTwoFreeDays &&
                    Utils.isWithinTodayWindow(selectedCalendarDate) &&
                    if (SharedPrefManager
                            .getLong2(SharedPrefManager.getInstance().context, "MAFF_MASCOT_LAST_CLOSED", 0L) != 0L
                    ) {
                        // A saved 0 means the mascot was never closed, which counts as allowed.
                        val lastMascotClosedDateMillis =
                            SharedPrefManager.getLong2(
                                SharedPrefManager.getInstance().context,
                                "MAFF_MASCOT_LAST_CLOSED",
                                0L,
                            )
                        val differenceDays =
                            Utils.daysBetweenDates(
                                selectedCalendarDate,
                                Date(lastMascotClosedDateMillis),
                            )
                        differenceDays > 0
                    } else {
                        true
                    }
            } else {
                false
            }
        }
        return masCotVisible
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    val contentCalendarDailyViewBinding: ContentCalendarDailyViewBinding
        get() = binding.contentCalendarDailyView

    /**
     * Position 0 is calendarStartDate and position n is n days later; getTodayPosition does the
     * reverse for calendarToday. Both require calendarStartDate to be set.
     */
    fun dateAtOffset(position: Int): Date = Utils.addDays(calendarStartDate, position)

    fun getTodayPosition(): Int = Utils.daysBetweenDates(calendarStartDate, calendarToday)

    /**
     * Labels for the calendarClick trace's dateType attribute.
     */
    enum class DayType { PAST, TODAY, FUTURE, }

    // Members the calendar's split-out helpers use.

    /** The last day of the calendar strip, the Sunday at least a week after today. */
    lateinit var calendarEndDate: Date

    /** Today's offset as last computed for the calendar strip, or -1 before that. */
    var pendingOffset = -1L

    /** The strip's adapter once it is built, null before. */
    val horizontalAdapter: HorizontalCalendarViewAdapter?
        get() = if (::horizontalCalendarViewAdapter.isInitialized) horizontalCalendarViewAdapter else null

    /** The week of the journey the tab's state observer has seen first. */
    var journeyModel: CalendarJourneyWeek? = null

    /** Whether the active section is a milestone day (see milestoneDays). */
    var isMilestoneDay = false

    /** Days with a meditation a week asks for. */
    var goalDays = 7

    /** The feedback screen a rating below five opens; a submitted feedback is thanked for. */
    internal val ratingFeedbackResult: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), RatingFeedbackResultCallback(this))

    /** Today's offset in the date strip: its position, counted from the strip's first day. */
    fun computeTodayOffset(): Long = getTodayPosition().toLong()

    /**
     * Launches the rating feedback screen; RatingFeedbackResultCallback handles what it returns.
     */
    fun onRatingSubmitClicked(intent: Intent) = ratingFeedbackResult.launch(intent)

    /** Asks for a store review in the app (true) or opens the store listing (false). */
    fun showInAppReview(useInAppReview: Boolean) {
        // The request runs in a new coroutine on the fragment's lifecycle scope.
        lifecycleScope.launch { InAppReviewRequester(this@CalendarDailyViewBindingFragment, useInAppReview).run() }
    }
}
