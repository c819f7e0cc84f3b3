/*
 * Holds app-wide state that screens share and runs the eager home load in the application scope.
 * updateSectionRanks reads the stored user, journey start date and progress to decide whether a
 * section rank increment is due. When one is due, it stamps the rank-update date, calls the
 * increment use case and, on success, calls fetchTodayTasks; when none is due, it calls
 * fetchTodayTasks directly. fetchTodayTasks combines today's article and meditation tasks into
 * homeActivityState and times itself with spans on the trace that updateSectionRanks creates. The
 * other members expose connectivity, sign-in state, journeys and UI flags as flows, and
 * enableDarkMode copies the server's dark-mode status into local prefs.
 */
package com.lorberia.thrive

import com.lorberia.thrive.common.utils.TimeLogger
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.dataOrNull
import com.lorberia.thrive.data.successDataFlow
import com.lorberia.thrive.domain.model.journeys.JourneyTypeModel
import com.lorberia.thrive.domain.model.journeys.JourneysModel
import com.lorberia.thrive.domain.model.user.UserModel
import com.lorberia.thrive.domain.model.user.completionOn
import com.lorberia.thrive.domain.usecase.home.GetArticleTasksWithState
import com.lorberia.thrive.domain.usecase.home.GetMeditationTaskWithState
import com.lorberia.thrive.domain.usecase.journey.GetAllActiveJourneysUseCase
import com.lorberia.thrive.domain.usecase.user.GetUserUseCase
import com.lorberia.thrive.domain.usecase.user.IncrementSectionRankAndIdUseCase
import com.lorberia.thrive.domain.usecase.userjourneys.GetNextJourneyUseCase
import com.lorberia.thrive.helpers.AnalyticsManager
import com.lorberia.thrive.helpers.Utils
import com.lorberia.thrive.helpers.performance.PerformanceTrace
import com.lorberia.thrive.helpers.performance.PerformanceTracer
import com.lorberia.thrive.internet.ConnectionFlow
import com.lorberia.thrive.screens.home.HomeViewModel
import com.lorberia.thrive.store.SharedPrefManager
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.google.firebase.auth.FirebaseAuth
import com.lorberia.thrive.domain.model.paths.JourneyPaths

/**
 * The three methods that do work each launch in ThriveApplication.applicationScope on
 * Dispatchers.IO and return at once, so callers see their results only through the flows and prefs
 * they update.
 */
class AppDataModel(
    private val incrementSectionRankAndIdUseCase: IncrementSectionRankAndIdUseCase,
    internal val getArticleTasksWithState: GetArticleTasksWithState,
    internal val getMeditationTaskWithState: GetMeditationTaskWithState,
    internal val getUserUseCase: GetUserUseCase,
    internal val getNextJourneyUseCase: GetNextJourneyUseCase,
    internal val getAllActiveJourneysUseCase: GetAllActiveJourneysUseCase,
    connectionFlow: ConnectionFlow,
) {

    /**
     * This property shadows the constructor parameter, so isConnected below reads the observed
     * status flow through this, not the raw ConnectionFlow.
     */
    internal val connectionFlow = connectionFlow.observeStatus()
    /**
     * Eagerly starts collecting at construction and holds false until the first status arrives, so
     * value can be read without waiting but may be false briefly after startup.
     */
    internal val isConnected = AppDataModelSpecialMapFlow(this.connectionFlow).stateIn(
        ThriveApplication.applicationScope, SharingStarted.Eagerly,
        false
    )

    /**
     * Stays null until fetchTodayTasks has received both task lists at least once; after that,
     * each new emission of either list replaces it.
     */
    private val homeActivityStateMutable = MutableStateFlow<HomeViewModel.HomeActivityState?>(null)
    val homeActivityState: StateFlow<HomeViewModel.HomeActivityState?> = homeActivityStateMutable

    private var journeyPathsFlow: AppDataModelInitializeFlowsFlow? = null
    private var homeStateFlow: StateFlow<HomeViewModel.HomeActivityState?>? = null
    private var articleTasksFlow: Flow<*>? = null
    private var meditationTasksFlow: Flow<*>? = null

    /**
     * Set by updateSectionRanks once its stored-user and start-date checks pass; while it is null,
     * fetchTodayTasks records no span.
     */
    private var performanceTrace: PerformanceTrace? = null

    /** Whether the home page shows the calendar; nothing in the app turns it off. */
    val isCalendarEnabled: StateFlow<Boolean> = MutableStateFlow(true)

    /** The active journeys, from the cache and then the network, as each collector reads them. */
    val allJourneys: Flow<Result<List<JourneysModel>>>
        get() = getAllActiveJourneysUseCase.invokeWithFlow(GetAllActiveJourneysUseCase.Params())

    /**
     * Requires a signed-in user, because the uid goes through requireNotNull. Compares the
     * server's dark-mode status with the stored one, which defaults to "disabled", and saves and
     * re-applies it only when they differ. For example, server "enabled" with nothing stored
     * differs, so it is saved and applied. A null status leaves everything unchanged.
     */
    fun enableDarkMode() {
        ThriveApplication.applicationScope.launch(Dispatchers.IO) {
            val getUserUseCase = getUserUseCase(
                GetUserUseCase.Params(
                    uid = requireNotNull(FirebaseAuth.getInstance().uid)
                )
            )
            // Only the no-internet failure is reported app-wide; other failures are not reported
            // here.
            if (getUserUseCase is Result.Failure && getUserUseCase.exception == AtomException.NoInternetException) {
                ThriveApplication.postNoInternetError(AtomException.NoInternetException)
            }
            val userModel = getUserUseCase.dataOrNull()
            userModel?.darkModeStatus?.let { darkModeStatus ->
                val localUserdarkModeStatus = SharedPrefManager.instance.getString(
                    "DARK_MODE_STATUS",
                    "disabled"
                )
                if (localUserdarkModeStatus != darkModeStatus) {
                    SharedPrefManager.instance.saveString(
                        "DARK_MODE_STATUS",
                        darkModeStatus
                    )
                    // Preference application is moved to the main dispatcher and happens only
                    // after the new status has been saved.
                    withContext(Dispatchers.Main) {
                        Utils.setDarkModePreference(Utils.getDarkModePreference())
                    }
                }
            }
        }
    }

    /**
     * Works out the user's 1-based day of the journey in their timezone and keeps
     * homeActivityState set to that day's tasks. collect() suspends for as long as the combined
     * flows keep emitting.
     */
    fun fetchTodayTasks(user: UserModel) {
        ThriveApplication.applicationScope.launch(Dispatchers.IO) {
            val fetchTodayTasksSpan = performanceTrace?.startSpan("fetchTodayTasks")
            TimeLogger.log {
                "EagerLoad: fetching today tasks"
            }
            val startDate = user.startDate
            val adjustedTime = Utils.adjustDateForTimezoneOffset(
                user.utcOffset,
                startDate
            )
            val todayTime = Date()
            // Adding 1 makes the start day day 1, so a start three day-starts ago gives 3 + 1 = 4.
            val dayOfJourney = Utils.daysBetweenDayStarts(adjustedTime, todayTime) + 1L

            // The same day goes into both day parameters, as the meditation call below does with
            // selectedOffset and todayOffset.
            val todayArticleTasksFlow = getArticleTasksWithState.invokeWithFlow(
                GetArticleTasksWithState.Params(
                    user.uid,
                    dayOfJourney,
                    dayOfJourney
                )
            ).successDataFlow

            val todayMeditationTasksFlow = getMeditationTaskWithState.invokeWithFlow(
                GetMeditationTaskWithState.Params(
                    uid = user.uid,
                    selectedOffset = dayOfJourney,
                    todayOffset = dayOfJourney
                )
            ).successDataFlow

            // combine waits until each flow has emitted once, then runs on every emission of
            // either flow, always pairing the latest article list with the latest meditation list.
            combine(todayArticleTasksFlow, todayMeditationTasksFlow) { articleTasks, meditationTasks ->
                homeActivityStateMutable.value = HomeViewModel.HomeActivityState(
                    articleTasks = articleTasks,
                    meditationTasks = meditationTasks
                )
                fetchTodayTasksSpan?.finish()
                TimeLogger.log {
                    "EagerLoad: All tasks prefetched Articles: ${articleTasks.size} and Meditations: ${meditationTasks.size}"
                }
            }.collect()
        }
    }

    /**
     * Does nothing without a stored user and journey start date. When no rank update is due, it
     * sends the bypass analytics and loads today's tasks. Otherwise it stamps RANK_UPDATED_ON,
     * increments the section ranks and, on success, loads today's tasks.
     */
    fun updateSectionRanks() {
        ThriveApplication.applicationScope.launch(Dispatchers.IO) {
            TimeLogger.log {
                "EagerLoad: updating section ranks"
            }
            val currentUser = SharedPrefManager.instance.getUser()?.toModel() ?: return@launch
            val dayStartDateForStartOfJourney = SharedPrefManager.instance.getStartDateAsDate() ?: return@launch

            // The trace is created before the branch, so fetchTodayTasks can add its span on
            // either path.
            PerformanceTracer.getInstance().recordTrace(
                key = "app_home_loading_eager",
                props = emptyMap()
            )
            performanceTrace = PerformanceTracer.getInstance().getTrace("app_home_loading_eager")
            TimeLogger.log {
                "EagerLoad: rank update needed ${Utils.shouldUpdateRank()}"
            }
            if (Utils.shouldUpdateRank().not()) {
                val startDate = currentUser.startDate
                val adjustedTime = Utils.adjustDateForTimezoneOffset(
                    currentUser.utcOffset,
                    startDate
                )
                val todayTime = Date()
                val offset = Utils.daysBetweenDayStarts(adjustedTime, todayTime) + 1L
                val calendarInstanceForDayStart = Calendar.getInstance()
                // These values go to analytics only and do not change what happens next.
                AnalyticsManager.trackEventWithProperties(
                    "RANK_INCREMENT_BYPASSED", mapOf(
                        "offset" to offset,
                        "todayTime" to Date(),
                        "rankUpdatedOn" to SharedPrefManager.instance.rankUpdatedOn.time,
                        "timeGreaterThanStartTime" to Utils.isTimeGreaterThanStartTime(
                            calendarInstanceForDayStart
                        ),
                        "dayStartTime" to SharedPrefManager.instance.dayStartCalendar.time,
                        "userStartDate" to currentUser.startDate,
                        "rankUpdateDayDifference" to Utils.daysBetweenDates(
                            Date(),
                            SharedPrefManager.instance.rankUpdatedOn.time
                        )
                    )
                )
                fetchTodayTasks(currentUser)
                return@launch
            }

            // If the progress or its completion map is missing, the run ends without loading
            // today's tasks.
            val userProgress = SharedPrefManager.instance.getUserProgress() ?: return@launch
            // Keys become Int day numbers, the form that completionOn and the increment params
            // take.
            val dayCompletionMap = userProgress.dayCompletionMap?.mapKeys {
                it.key.toInt()
            } ?: return@launch

            val startDate = currentUser.startDate
            val adjustedTime = Utils.adjustDateForTimezoneOffset(
                currentUser.utcOffset,
                startDate
            )
            val todayTime = Date()
            val dayOfJourney = Utils.daysBetweenDayStarts(adjustedTime, todayTime) + 1L

            AnalyticsManager.trackEventWithProperties(
                "RANK_INCREMENT_REQUIRED", mapOf(
                    "offset" to dayOfJourney,
                    "todayTime" to Date(),
                    "rankUpdatedOn" to SharedPrefManager.instance.rankUpdatedOn.time,
                    "timeGreaterThanStartTime" to Utils.isTimeGreaterThanStartTime(Calendar.getInstance()),
                    "dayStartTime" to SharedPrefManager.instance.dayStartCalendar.time,
                    "userStartDate" to currentUser.startDate,
                )
            )

            val currentTime = Date()
            // This is the 0-based index of the journey day to check. It is -1 if the journey
            // starts in the future, today's index while the daily window is open, and otherwise
            // yesterday's index, taken from now minus 24 hours. For example, a journey that
            // started 5 day-starts ago with the window closed gives 4.
            val dayOfJourneyToConsiderForIncrement = if (dayStartDateForStartOfJourney.after(currentTime)) {
                -1
            } else {
                if (Utils.isDailyWindowOpen()) {
                    Utils.daysBetweenDayStarts(dayStartDateForStartOfJourney, currentTime)
                } else { //yesterday
                    val calendarInstance = Calendar.getInstance()
                    calendarInstance.timeInMillis =
                        currentTime.time - TimeUnit.DAYS.toMillis(1)
                    Utils.daysBetweenDayStarts(dayStartDateForStartOfJourney, calendarInstance.time)
                }.toInt()
            }

            // Adding 1 turns the 0-based index into the 1-based day number, so index 4 checks day
            // 5 and -1 checks day 0.
            val isCompleted = dayCompletionMap.completionOn(dayOfJourneyToConsiderForIncrement + 1)

            //Save for how many days to increment section ranks
            // There would be a difference in number of days to increment the section rank
            val numDaysInterval = Utils.daysBetweenDayStarts(
                startDate = dayStartDateForStartOfJourney,
                endDate = Date()
            )
            // If the checked day is completed, the stored date is now. If not, it is moved back by
            // the interval minus the checked index, clamped at 0 so it never moves forward. For
            // example, interval 5 and index 4, not completed, moves it back 1 day.
            val calendar = Calendar.getInstance()
            if (isCompleted.not()) {
                calendar.timeInMillis =
                    calendar.timeInMillis - TimeUnit.DAYS.toMillis(
                        Math.max(
                            0L,
                            numDaysInterval - dayOfJourneyToConsiderForIncrement
                        )
                    )
            }
            // The date is saved before the increment call, so the stored value does not depend on
            // that call's result.
            SharedPrefManager.instance.saveLongWithKey(
                calendar.timeInMillis,
                "RANK_UPDATED_ON"
            )
            TimeLogger.log {
                "EagerLoad: rank update date saved"
            }
            val incrementSectionRanksSpan = performanceTrace?.startSpan("updateSectionRanks")

            val startDate2 = currentUser.startDate
            val adjustedTime2 = Utils.adjustDateForTimezoneOffset(
                currentUser.utcOffset,
                startDate2
            )
            val todayTime2 = Date()
            // This is the same 1-based day-of-journey calculation as in fetchTodayTasks; it is
            // used as the increment offset.
            val dayOfJourney2 = Utils.daysBetweenDayStarts(adjustedTime2, todayTime2) + 1L

            // Increment Sections
            val incrementSectionRankAndIdParams = IncrementSectionRankAndIdUseCase.Params(
                offset = dayOfJourney2,
                meditationJourneyId = requireNotNull(currentUser.getActivePrimaryHabitJourney()),
                articleJourneyId = currentUser.active[JourneyTypeModel.ARTICLE()]?.toString() ?: return@launch,
                dayCompletionMap = dayCompletionMap,
                userModel = currentUser
            )
            // While the params above are built, a missing primary habit journey throws through
            // requireNotNull before the article journey is checked. A missing active article
            // journey ends the run without loading tasks.
            val sectionRankAndIdResult = incrementSectionRankAndIdUseCase(
                incrementSectionRankAndIdParams
            )

            // Only a success reloads today's tasks. Any failure leaves homeActivityState as it is,
            // and only the no-internet failure is reported.
            if (sectionRankAndIdResult is Result.Failure) {
                if (sectionRankAndIdResult.exception == AtomException.NoInternetException) {
                    ThriveApplication.postNoInternetError(AtomException.NoInternetException)
                }
            } else if (sectionRankAndIdResult is Result.Success) {
                incrementSectionRanksSpan?.finish()
                fetchTodayTasks(currentUser)
            }
        }
    }

    // home tab members

    /** The next path to assign to the signed-in user, read afresh on each access. */
    val nextPath: Flow<Result<JourneyPaths>>
        get() = getNextJourneyUseCase.invokeWithFlow(
            GetNextJourneyUseCase.Params(requireNotNull(FirebaseAuth.getInstance().uid))
        )

    /** True while the user is on the first journey, which keeps the bottom navigation hidden. */
    val isFirstJourney = MutableStateFlow(false)

    /** Whether in-app support (the Intercom launcher) is offered. */
    val supportEnabledFlow = MutableStateFlow(true)

    /** Whether a user is signed in, following FirebaseAuth as it changes. */
    val isSignedInModel: Flow<Boolean> = callbackFlow {
        // Firebase calls the listener once on registration with the current state, so each
        // collector starts with a value.
        val listener = FirebaseAuth.AuthStateListener { auth -> trySend(auth.currentUser != null) }
        FirebaseAuth.getInstance().addAuthStateListener(listener)
        // The listener is removed when collection ends. Each collection registers its own
        // listener, because callbackFlow is cold.
        awaitClose { FirebaseAuth.getInstance().removeAuthStateListener(listener) }
    }.distinctUntilChanged()
    // content members
    /** Whether a meditation's audio plays; the audio screen observes it. */
    val playbackState = MutableStateFlow(false)

    /** Sound loading: true while a background sound is being prepared, false once it is ready. */
    val eventsSharedFlowInternal = MutableSharedFlow<Boolean>(extraBufferCapacity = 8)
}
