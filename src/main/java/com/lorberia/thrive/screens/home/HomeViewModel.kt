/*
 * Holds and loads the state behind the home screen and its tabs: the signed-in user, the day's
 * article and meditation tasks, journey paths, the forest game, surveys, reminders, favourites and
 * subscription flags, exposed as StateFlows, SharedFlows and LiveData. The usual path is that a
 * user is published into _userDataFlow (fetchUser, fetchUserFlow or setUser), updateSectionRanks
 * then advances the journey ranks for a new day, and its callback loads the selected day's tasks
 * into the single HomeActivityState held by _homeStateFlow. The init block starts collectors for
 * game progress, favourites and reminders that wait until Firebase reports a signed-in uid. Many
 * properties are second names for the same underlying flow, so a write through any alias is seen
 * by every screen reading the others. Work that must outlive the screen, such as saving
 * favourites, surveys, preferences and journey switches, runs on
 * ThriveApplication.applicationScope rather than viewModelScope.
 */
package com.lorberia.thrive.screens.home

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.asFlow
import com.atom.habit.meditation.mood.BuildConfig

import com.android.billingclient.api.Purchase
import com.atom.habit.meditation.mood.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import com.jakewharton.processphoenix.ProcessPhoenix
import com.lorberia.commons.logging.CrashLogger
import com.lorberia.thrive.AppDataModel
import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.common.BaseViewModel
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.utils.TimeLogger
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.MoshiConverter
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.dataOrNull
import com.lorberia.thrive.data.firstSuccessOrFailureFromRemote
import com.lorberia.thrive.domain.model.favorites.FavoriteTask
import com.lorberia.thrive.domain.model.home.BaseTaskModel
import com.lorberia.thrive.domain.model.journeys.JourneyTypeModel
import com.lorberia.thrive.domain.model.journeys.UserJourneyModel
import com.lorberia.thrive.domain.model.level.LevelModel
import com.lorberia.thrive.domain.model.paths.JourneyPaths
import com.lorberia.thrive.domain.model.user.UserModel
import com.lorberia.thrive.domain.repository.ContentRepo
import com.lorberia.thrive.domain.usecase.ClearRealmDataUseCase
import com.lorberia.thrive.domain.usecase.ShopService
import com.lorberia.thrive.domain.usecase.SyncUseDataUserDataUseCase
import com.lorberia.thrive.domain.usecase.channel.CreateChannelDataUseCase
import com.lorberia.thrive.domain.usecase.channel.GetChannelUseCase
import com.lorberia.thrive.domain.usecase.channel.UpdateChannelDataUseCase
import com.lorberia.thrive.domain.usecase.favorites.AddFavoriteTasksUseCase
import com.lorberia.thrive.domain.usecase.favorites.GetFavoriteTasksUseCase
import com.lorberia.thrive.domain.usecase.favorites.RemoveFavoriteTasksUseCase
import com.lorberia.thrive.domain.usecase.home.GetArticleTasksWithState
import com.lorberia.thrive.domain.usecase.home.GetMeditationTaskWithState
import com.lorberia.thrive.domain.usecase.journey.GetAllAvailableJourneyPathsUseCase
import com.lorberia.thrive.domain.usecase.journey.GetJourneyByIdUseCase
import com.lorberia.thrive.domain.usecase.journey.GetJourneySectionByRankUseCase
import com.lorberia.thrive.domain.usecase.journey.GetTaskContentUseCase
import com.lorberia.thrive.domain.usecase.journey.JourneySwitchUseCase
import com.lorberia.thrive.domain.usecase.journey.PrefetchFavoritesContentUseCase
import com.lorberia.thrive.domain.usecase.journey.PrefetchTaskContentUseCase
import com.lorberia.thrive.domain.usecase.journey.PrefetchTasksUseCase
import com.lorberia.thrive.domain.usecase.level.GetLevelInformationByRewardQuantityUseCase
import com.lorberia.thrive.domain.usecase.mascot.GetMascotDataUseCase
import com.lorberia.thrive.domain.usecase.mascot.GetMascotProgressUseCase
import com.lorberia.thrive.domain.usecase.onboarding.GetOnBoardingDataByIDUseCase
import com.lorberia.thrive.domain.usecase.onboarding.GetOnBoardingTreeUseCase
import com.lorberia.thrive.domain.usecase.onboarding.GetOnBoardingUserProgressUseCase
import com.lorberia.thrive.domain.usecase.onboarding.UpdateOnBoardingTreeUseCase
import com.lorberia.thrive.domain.usecase.onboarding.UpdateOnBoardingUserProgressUseCase
import com.lorberia.thrive.domain.usecase.reminder.CreateUpdateReminderUseCase
import com.lorberia.thrive.domain.usecase.reminder.GetAllUserRemindersUseCase
import com.lorberia.thrive.domain.usecase.reminder.UpdateAllUserRemindersUseCase
import com.lorberia.thrive.domain.usecase.rewards.PrefetchRewardsUseCase
import com.lorberia.thrive.domain.usecase.stateStore.GetStateStoreUseCase
import com.lorberia.thrive.domain.usecase.surveys.CreateSurveyResponseUseCase
import com.lorberia.thrive.domain.usecase.surveys.FetchCannyURLUseCase
import com.lorberia.thrive.domain.usecase.surveys.GetSurveyByIdUseCase
import com.lorberia.thrive.domain.usecase.surveys.SubmitSurveyAnswerUseCase
import com.lorberia.thrive.domain.usecase.surveys.UpdateSurveyStatusUseCase
import com.lorberia.thrive.domain.usecase.user.CreateOrUpdateUserGameProgressUseCase
import com.lorberia.thrive.domain.usecase.user.DeleteUserInfoUseCase
import com.lorberia.thrive.domain.usecase.user.GameProgressListenerUseCase
import com.lorberia.thrive.domain.usecase.user.GetUserUseCase
import com.lorberia.thrive.domain.usecase.user.IncrementSectionRankAndIdUseCase
import com.lorberia.thrive.domain.usecase.user.RestartObserversUseCase
import com.lorberia.thrive.domain.usecase.user.SetActiveInLocalUseCase
import com.lorberia.thrive.domain.usecase.user.SetUserPreferencesUseCase
import com.lorberia.thrive.domain.usecase.user.UpdateUserFieldUseCase
import com.lorberia.thrive.domain.usecase.user.UpdateUserUseCase
import com.lorberia.thrive.domain.usecase.usergame.GetUserGameItemByIDUseCase
import com.lorberia.thrive.domain.usecase.usergame.UpdateAndGetForestInfoUseCase
import com.lorberia.thrive.domain.usecase.usergameprogress.GetUserGameProgressUseCase
import com.lorberia.thrive.domain.usecase.usergameprogress.UpdateSaplingInfoUseCase
import com.lorberia.thrive.domain.usecase.usergameprogress.UpdateUserGameProgressLevelUseCase
import com.lorberia.thrive.domain.usecase.userjourneys.GetMaximumMeditationDayUseCase
import com.lorberia.thrive.domain.usecase.userjourneys.GetNextJourneyUseCase
import com.lorberia.thrive.domain.usecase.userjourneys.GetUserJourneyByJourneyIdUseCase
import com.lorberia.thrive.domain.usecase.userjourneys.SetLastVisitedUseCase
import com.lorberia.thrive.domain.usecase.userprogress.GetNumberOfMeditationsDoneUseCase
import com.lorberia.thrive.domain.usecase.userprogress.GetTotalMedTimeUseCase
import com.lorberia.thrive.domain.usecase.userprogress.GetUserProgressMetaDataUseCase
import com.lorberia.thrive.domain.usecase.userprogress.SetMultiplierUseCase
import com.lorberia.thrive.events.ui.SubscribeUiEvent
import com.lorberia.thrive.events.ui.UiEvent
import com.lorberia.thrive.helpers.AnalyticsManager
import com.lorberia.thrive.helpers.AtomNotificationManager
import com.lorberia.thrive.helpers.Utils
import com.lorberia.thrive.helpers.performance.AppTrace
import com.lorberia.thrive.helpers.performance.PerformanceTrace
import com.lorberia.thrive.helpers.performance.PerformanceTracer
import com.lorberia.thrive.models.Channel
import com.lorberia.thrive.models.forest.Tree
import com.lorberia.thrive.models.game.UserGameProgress
import com.lorberia.thrive.models.ritual.UserReminder
import com.lorberia.thrive.models.survey.SurveyAnswer
import com.lorberia.thrive.models.survey.SurveyModel
import com.lorberia.thrive.models.survey.SurveyStatus
import com.lorberia.thrive.models.survey.UserSurveyResponseModel
import com.lorberia.thrive.screens.home.game.GameUtils
import com.lorberia.thrive.screens.home.journeys.util.SubscriptionTier
import com.lorberia.thrive.screens.subscription.SubscriptionHelper
import com.lorberia.thrive.service.PurchaseManager
import com.lorberia.thrive.store.SharedPrefManager

import dagger.hilt.android.lifecycle.HiltViewModel

import io.sentry.SpanStatus

import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.CancellationException

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.tasks.await

import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import com.lorberia.thrive.common.cohorts.CohortManager
import com.lorberia.thrive.common.ui.content.fragment.ContentFragmentManager
import com.lorberia.thrive.domain.model.home.ArticleTaskModel
import com.lorberia.thrive.domain.model.home.MeditationTaskModel
import com.lorberia.thrive.domain.model.home.State
import com.lorberia.thrive.domain.model.subscription.SubscriptionDetailsModel
import com.lorberia.thrive.domain.model.journeys.JourneysModel
import com.lorberia.thrive.domain.model.user.UserProgressMetaData
import com.lorberia.thrive.domain.usecase.user.OnGameProgressChangeListener
import com.lorberia.thrive.helpers.FirebaseFileManger
import com.lorberia.thrive.models.coach.HabitCoachData
import com.lorberia.thrive.models.game.RewardType
import com.lorberia.thrive.models.maff.MascotData
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged

import timber.log.Timber

/**
 * Every server and local-store call goes through one of the injected use cases, and nearly every
 * result passes through logResult, which reacts only to the no-internet failure. Coroutines
 * launched on viewModelScope stop when the view model is cleared. Coroutines launched on
 * ThriveApplication.applicationScope keep running after the screen is gone, so a write started
 * just before leaving home still completes.
 */
@HiltViewModel
class HomeViewModel @Inject constructor(
    val updateUserGameProgressLevelUseCase: UpdateUserGameProgressLevelUseCase,
    val getLevelInformationByRewardQuantityUseCase: GetLevelInformationByRewardQuantityUseCase,
    val getUserGameProgressUseCase: GetUserGameProgressUseCase,
    val updateSaplingInfoUseCase: UpdateSaplingInfoUseCase,
    val getUserUseCase: GetUserUseCase,
    val getUserProgressMetaDataUseCase: GetUserProgressMetaDataUseCase,
    val getUserJourneyByJourneyIdUseCase: GetUserJourneyByJourneyIdUseCase,
    val getJourneyByIdUseCase: GetJourneyByIdUseCase,
    val getTaskContentUseCase: GetTaskContentUseCase,
    val getMeditationTaskWithState: GetMeditationTaskWithState,
    val getArticleTasksWithState: GetArticleTasksWithState,
    val updateOnBoardingUserProgressUseCase: UpdateOnBoardingUserProgressUseCase,
    val getOnBoardingUserProgressUseCase: GetOnBoardingUserProgressUseCase,
    val getOnBoardingTreeUseCase: GetOnBoardingTreeUseCase,
    val updateOnBoardingTreeUseCase: UpdateOnBoardingTreeUseCase,
    val updateUserFieldUseCase: UpdateUserFieldUseCase,
    val getMascotDataUseCase: GetMascotDataUseCase,
    val getMascotProgressUseCase: GetMascotProgressUseCase,
    val getUserGameItemByIdUseCase: GetUserGameItemByIDUseCase,
    val incrementSectionRankAndIdUseCase: IncrementSectionRankAndIdUseCase,
    val createChannelDataUseCase: CreateChannelDataUseCase,
    val getChannelUseCase: GetChannelUseCase,
    val updateChannelDataUseCase: UpdateChannelDataUseCase,
    val updateUserUseCase: UpdateUserUseCase,
    val prefetchTasksUseCase: PrefetchTasksUseCase,
    val deleteUserInfoUseCase: DeleteUserInfoUseCase,
    val moshiConverter: MoshiConverter,
    val getOnBoardingDataByIdUseCase: GetOnBoardingDataByIDUseCase,
    val gameProgressListenerUseCase: GameProgressListenerUseCase,
    val createOrUpdateUserGameProgressUseCase: CreateOrUpdateUserGameProgressUseCase,
    val setLastVisitedUseCase: SetLastVisitedUseCase,
    val journeySwitchUseCase: JourneySwitchUseCase,
    val getNextJourneyUseCase: GetNextJourneyUseCase,
    val getAllAvailableJourneyPathsUseCase: GetAllAvailableJourneyPathsUseCase,
    val getJourneySectionByRankUseCase: GetJourneySectionByRankUseCase,
    val getMaximumMeditationDayUseCase: GetMaximumMeditationDayUseCase,
    val getNumberOfMeditationsDoneUseCase: GetNumberOfMeditationsDoneUseCase,
    val shopService: ShopService,
    val updateAndGetForestInfoUseCase: UpdateAndGetForestInfoUseCase,
    val purchaseManager: PurchaseManager,
    val getFavoriteTasksUseCase: GetFavoriteTasksUseCase,
    val addFavoriteTasksUseCase: AddFavoriteTasksUseCase,
    val removeFavoriteTasksUseCase: RemoveFavoriteTasksUseCase,
    val getTotalMedTimeUseCase: GetTotalMedTimeUseCase,
    val getStateStoreUseCase: GetStateStoreUseCase,
    val setActiveInLocalUseCase: SetActiveInLocalUseCase,
    val getSurveyByIdUseCase: GetSurveyByIdUseCase,
    val submitSurveyAnswerUseCase: SubmitSurveyAnswerUseCase,
    val updateSurveyStatusUseCase: UpdateSurveyStatusUseCase,
    val createSurveyResponseUseCase: CreateSurveyResponseUseCase,
    val fetchCannyUrlUseCase: FetchCannyURLUseCase,
    val setUserPreferencesUseCase: SetUserPreferencesUseCase,
    val updateAllUserRemindersUseCase: UpdateAllUserRemindersUseCase,
    val getAllUserRemindersUseCase: GetAllUserRemindersUseCase,
    val createUpdateReminderUseCase: CreateUpdateReminderUseCase,
    val restartObserversUseCase: RestartObserversUseCase,
    val prefetchTaskContentUseCase: PrefetchTaskContentUseCase,
    val prefetchRewardsUseCase: PrefetchRewardsUseCase,
    val setMultiplierUseCase: SetMultiplierUseCase,
    val clearRealmDataUseCase: ClearRealmDataUseCase,
    val contentRepo: ContentRepo,
    val prefetchFavoritesContentUseCase: PrefetchFavoritesContentUseCase,
    val syncUserDataUseCase: SyncUseDataUserDataUseCase,
    val appDataModel: AppDataModel,
) : BaseViewModel(), SubscribeUiEvent {
    var isRefreshing = false
    // Set to true at the start of fetchUser's coroutine and back to false once the remote fetch
    // has returned, whether it succeeded or failed.
    var isFetchingUser = false

    // refreshHomeState passes this as the selected day offset and currentSectionRank as today's
    // offset when it reloads tasks.
    var rankOffset: Int = 0
    // The switch use cases receive this count plus one. Nothing in this class changes it, so each
    // switch sends the same number unless another screen sets it.
    var journeySwitchCount: Int = 0
    // Holds the running task prefetch. Its completion handler sets it back to null, so the next
    // task load can start a new prefetch.
    var prefetchTasksJob: Job? = null

    var initJob: Job? = null
    var fetchUserJob: Job? = null
    // Trace of the latest task load. The next load marks it failed if isHomeLoadCompleted is still
    // false, and stops it normally otherwise.
    var homeLoadTrace: PerformanceTrace? = null
    var isHomeLoadCompleted = false

    var isJourneySwitching = false
    var isCalendarVisible = false
    var switchJourneyJob: Job? = null
    // The last rank-increment job. updateSectionRanks may skip the increment only when this exists
    // and has finished, so the first call after the view model is created always increments.
    var sectionRanksJob: Job? = null
    // Offsets and jobs of the most recent task load. getArticleAndMeditationTasksWithState
    // compares against it to skip a repeated load of the same offsets.
    var homeLoadJob: HomeLoadJob? = null

    // Read from the use case class itself rather than from the injected instance, so every view
    // model sees the same forest. isForestAvailable turns true once the forest is non-null.
    val forestInfo = UpdateAndGetForestInfoUseCase.forestInfo
    val isForestAvailable: StateFlow<Boolean> = forestInfo
        .map { it != null }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), false)

    val _shovelEnabled = MutableStateFlow(false)
    val shovelEnabled: StateFlow<Boolean> = _shovelEnabled.asStateFlow()

    val _homeEvents = MutableSharedFlow<Any>()
    val homeEvents: SharedFlow<Any> = _homeEvents.asSharedFlow()

    // The shovel shows only when both conditions hold: a forest is loaded and _shovelEnabled is
    // true. With no forest it stays hidden even when enabled.
    val shovelVisible: StateFlow<Boolean> =
        combine(forestInfo, shovelEnabled) { info, enabled -> info != null && enabled }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), false)

    // activePurchaseCount is the size of the subscription list. It starts at 0 and begins
    // following purchases on its first subscriber (Lazily).
    val purchases = purchaseManager.availableSubscriptions.asStateFlow()
    val activePurchaseCount: StateFlow<Int> = purchases
        .map { it.size }
        .stateIn(viewModelScope, SharingStarted.Lazily, 0)

    // Starts from the copy cached in SharedPrefManager, so the screen has a value before any load.
    // Every later update in this class writes both this LiveData and the userGameProgress flow.
    val mutableGameProgress = MutableLiveData(SharedPrefManager.instance.userGameProgress)
    val forestTrees = MutableLiveData<List<Tree>>(emptyList())
    val mutableUserProgressMetaData = MutableLiveData<Any>()
    val mutableIsLoading = MutableLiveData(false)
    val isSectionRankUpdating = MutableStateFlow(false)
    val mutableLevel = MutableLiveData<LevelModel?>()

    // -1 means no tab position has been recorded yet.
    var selectedTabPosition = -1
    var selectedTabId = R.id.action_home
    /** Index of the selected day in the calendar strip; -1 until a day is selected (then today). */
    var selectedPosition = -1
    var previousTabPosition = -1

    val habitCoachData = MutableLiveData<Any?>()

    var currentSectionRank = -1

    val _userDataFlow = MutableStateFlow<UserModel?>(null)
    val userDataFlow: StateFlow<UserModel?> = _userDataFlow.asStateFlow()

    val _selectedPath = MutableStateFlow<JourneyPaths?>(null)
    val selectedPath: StateFlow<JourneyPaths?> = _selectedPath.asStateFlow()

    val _activeSurvey = MutableStateFlow<SurveyModel?>(null)
    val activeSurvey: StateFlow<SurveyModel?> = _activeSurvey.asStateFlow()

    val mutableTaskContent = MutableLiveData<Any>()
    val mutableMascotData = MutableLiveData<Any>()

    // The three tab and button flags start from stored preferences and default to false.
    // syncItemsVisibility later rewrites the coaching flag, together with its preference.
    val _showAccountTab =
        MutableStateFlow(SharedPrefManager.instance.preferences.getBoolean("ACCOUNT_TAB", false))
    val showAccountTab: StateFlow<Boolean> = _showAccountTab.asStateFlow()

    val _showCoachingTab =
        MutableStateFlow(SharedPrefManager.instance.preferences.getBoolean("COACHING_TAB", false))
    val showCoachingTab: StateFlow<Boolean> = _showCoachingTab.asStateFlow()

    val _showReferralButton =
        MutableStateFlow(SharedPrefManager.instance.preferences.getBoolean("REFERRAL_BUTTON", false))
    val showReferralButton: StateFlow<Boolean> = _showReferralButton.asStateFlow()

    // The review card shows only while the show key is set and the dismissed key is not, so a
    // single dismissal hides it for good.
    val _showReviewCard = MutableStateFlow(
        SharedPrefManager.readBoolean(SharedPrefManager.instance.context, "KEY_SHOW_REVIEW_CARD", false) &&
            !SharedPrefManager.readBoolean(SharedPrefManager.instance.context, "KEY_REVIEW_CARD_DISMISSED", false)
    )
    val showReviewCard: StateFlow<Boolean> = _showReviewCard.asStateFlow()

    val _showLifetimeCard = MutableStateFlow(
        SharedPrefManager.readBoolean(SharedPrefManager.instance.context, "KEY_SHOW_LIFETIME_CARD", false)
    )
    // combine emits only once both sources have a value. A premium user never sees the lifetime
    // card, whatever the stored flag says.
    val shouldShowLifetimeCard: StateFlow<Boolean> =
        combine(_showLifetimeCard.asStateFlow(), ThriveApplication.getInstance().premiumStatus) { show, isPremium ->
            show && !isPremium
        }.stateIn(viewModelScope, SharingStarted.Lazily, false)

    val _showDonateButton =
        MutableStateFlow(SharedPrefManager.instance.preferences.getBoolean("DONATE_BUTTON", false))
    // As with the lifetime card, premium hides the donate button. syncDonationButtonVisibility
    // only ever turns _showDonateButton on.
    val shouldShowDonateButton: StateFlow<Boolean> =
        combine(_showDonateButton.asStateFlow(), ThriveApplication.getInstance().premiumStatus) { show, isPremium ->
            show && !isPremium
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), false)

    // Paths stay hidden for new sign ups unless monetization is enabled
    val _showPathsButton = MutableStateFlow(
        SharedPrefManager.instance.preferences.getBoolean("PATHS_BUTTON", false) &&
            (!SharedPrefManager.instance.preferences.getBoolean("IS_NEW_SIGN_UP", true) ||
                ThriveApplication.getRemoteConfig(ThriveApplication.getAppContext()).getBoolean("monetization_enabled"))
    )
    // Premium users always see the paths button: show=false with isPremium=true gives true, and
    // show=true shows it for everyone.
    val shouldShowPathsButton: StateFlow<Boolean> =
        combine(ThriveApplication.getInstance().premiumStatus, _showPathsButton.asStateFlow()) { isPremium, show ->
            show || isPremium
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), false)

    val _showForestShare =
        MutableStateFlow(SharedPrefManager.instance.preferences.getBoolean("FOREST_SHARE", false))
    val showForestShare: StateFlow<Boolean> = _showForestShare.asStateFlow()

    val _isDayCompleted = MutableStateFlow(false)
    // Exposed as a SharedFlow, but the underlying StateFlow still hands its latest value to each
    // new collector.
    val isDayCompleted: SharedFlow<Boolean> = _isDayCompleted.asSharedFlow()

    val _isHomeRefreshing = MutableStateFlow(false)
    val isHomeRefreshing: StateFlow<Boolean> = _isHomeRefreshing.asStateFlow()

    val mutableRestartRequest = MutableLiveData(Pair(false, "REASON"))

    val _showPaywall = MutableStateFlow(false)
    val showPaywall: StateFlow<Boolean> = _showPaywall.asStateFlow()

    var currentPathTitle = ""

    val subscriptionState = purchaseManager.cancellationStatus.asStateFlow()

    val _cannyUrl = MutableStateFlow<String?>(null)
    val cannyUrl: StateFlow<String?> = _cannyUrl.asStateFlow()

    val _navigationEvents = MutableSharedFlow<Any>()
    val navigationEvents: SharedFlow<Any> = _navigationEvents.asSharedFlow()

    // One snapshot of everything the home content draws. updateHomeActivityState replaces it as a
    // whole, and it is null until the first update.
    val _homeStateFlow = MutableStateFlow<HomeActivityState?>(null)
    val homeStateFlow: StateFlow<HomeActivityState?> = _homeStateFlow

    val _multipleCohortsError = MutableLiveData(false)
    // Set to true by logMultipleCohortsError.
    val multipleCohortsError: MutableLiveData<Boolean> = _multipleCohortsError

    // At creation the header, calendar, content and bottom navigation are all marked to load;
    // gameData defaults to false.
    val _homeLoadOrder = MutableStateFlow(HomeLoadOrder(true, true, true, true))
    val homeLoadOrder: StateFlow<HomeLoadOrder> = _homeLoadOrder.asStateFlow()

    // Maps survey id to the number of answers submitted, or to -1.0 once the survey is closed.
    // onUiEvent writes every change to SharedPrefManager as well.
    val surveyProgress = MutableStateFlow(SharedPrefManager.instance.surveyProgress)

    // A Channel built with no capacity is a rendezvous channel: send suspends until a collector
    // receives. receiveAsFlow gives each value to only one collector.
    val refreshChannel = kotlinx.coroutines.channels.Channel<Unit>()
    val refreshEvents: Flow<Unit> = refreshChannel.receiveAsFlow()

    val _favoriteTasks = MutableStateFlow<List<Any>>(emptyList())

    val _showNotificationNudge = MutableStateFlow(false)
    val showNotificationNudge: StateFlow<Boolean> = _showNotificationNudge

    val _userReminders = MutableStateFlow<List<UserReminder>?>(null)
    val userReminders: StateFlow<List<UserReminder>?> = _userReminders.asStateFlow()

    val multiplier = MutableStateFlow(0.0f)
    val _isFavoritesLoading = MutableStateFlow(false)
    val _isRemindersLoading = MutableStateFlow(false)

    val _showDiscountCard = MutableStateFlow(false)
    val shouldShowDiscountCard: StateFlow<Boolean> =
        combine(_showDiscountCard, ThriveApplication.getInstance().premiumStatus) { show, isPremium ->
            show && !isPremium
        }.stateIn(viewModelScope, SharingStarted.Lazily, false)

    val _showFreeTrialIntro = MutableStateFlow(false)
    // purchases is combined only so that the value is recomputed whenever the subscription list
    // changes. Its contents are ignored.
    val shouldShowFreeTrialIntro: StateFlow<Boolean> =
        combine(_showFreeTrialIntro, ThriveApplication.getInstance().premiumStatus, purchases) { show, isPremium, _ ->
            show && !isPremium
        }.stateIn(viewModelScope, SharingStarted.Lazily, false)

    // Keyed by day number. getArticleAndMeditationTasksWithState looks up selectedOffset + 1 here,
    // e.g. offset 2 reads key 3.
    val previousDaysTasks = MutableStateFlow<Map<Long, PreviousDaysTasks>>(emptyMap())

    // Names the home screens read the state above under.
    val userState: MutableStateFlow<UserModel?> = _userDataFlow
    val activityState: StateFlow<HomeActivityState?> = homeStateFlow
    val forestInfoFlow = forestInfo
    val isShovelVisible: MutableStateFlow<Boolean> = _shovelEnabled
    val mutableHomeLoadOrder: MutableStateFlow<HomeLoadOrder> = _homeLoadOrder
    val loadingState: MutableStateFlow<Boolean> = isSectionRankUpdating

    /** The game progress as a flow; kept in step with [mutableGameProgress]. */
    val userGameProgress = MutableStateFlow<UserGameProgress?>(SharedPrefManager.instance.userGameProgress)

    /** The calendar starts on the user's start date. */
    val calendarState: StateFlow<Date?> = userDataFlow
        .map { it?.startDate }
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)
    // Both names just follow calendarState, which is the user's start date. Neither holds a
    // separately selected date.
    val seriesStartDate: StateFlow<Date?> = calendarState
    val selectedDate: StateFlow<Date?> = calendarState

    val mascotVisibleFlow = MutableStateFlow(false)
    /** Index of the selected meditation in the day's list; -1 when none is selected. */
    var selectedMeditationIndex = -1
    /** Day offset of the selected calendar day; -1 until one is selected. */
    var selectedOffset = -1L

    val toolbarEvents = MutableLiveData<Boolean>()
    val snackbarEvents = MutableLiveData<String>()
    val badgeVisibleLiveData = MutableLiveData(false)
    val userModelFlow: StateFlow<UserModel?> = userDataFlow
    val homeActivityStateFlow: StateFlow<HomeActivityState?> = homeStateFlow
    val currentForestInfo = forestInfo
    val freeTrialVisible = MutableStateFlow(false)
    val subscriptionTier: StateFlow<SubscriptionTier> = ThriveApplication.getInstance().subscriptionTierState
    val createdForestState: StateFlow<Boolean> = isForestAvailable
    /** True while the forest view plays an animation. */
    val isAnimating = MutableStateFlow(false)
    val mascotDismissed = MutableStateFlow(false)
    /** Section number the home screen was opened with; -1 when none was given. */
    var startSectionNumber = -1
    // Reads selectedPosition, so it is -1 until a day is selected.
    val selectedDateIndex: Int get() = selectedPosition

    // The JVM name avoids a clash with getUserId() declared below, which would otherwise have the
    // same signature as this getter. Each read calls getUid, so reading it with no signed-in user
    // restarts the process.
    val userId: String @JvmName("userIdValue") get() = getUid()

    /** The user's active meditation journey, loaded by [getMedJourneyMetaData]. */
    val activeJourneyLiveData = MutableLiveData<UserJourneyModel?>()
    val userJourney: LiveData<UserJourneyModel?> = activeJourneyLiveData

    // Returns at once when there is no user or the user has no active meditation journey. A failed
    // load leaves activeJourneyLiveData unchanged, and postValue lets the result be set from the
    // IO thread.
    fun getMedJourneyMetaData() {
        val journeyId = _userDataFlow.value?.active?.get(JourneyTypeModel.PrimaryHabitJourney.MEDITATION) ?: return
        viewModelScope.launch(Dispatchers.IO) {
            val result = getUserJourneyByJourneyIdUseCase(
                GetUserJourneyByJourneyIdUseCase.Params(journeyId, getUid())
            ).also(::logResult)
            if (result is Result.Success) activeJourneyLiveData.postValue(result.data as UserJourneyModel?)
        }
    }

    // The result is discarded; game progress still reaches mutableGameProgress and
    // userGameProgress through updateUserGameProgressData.
    fun updateUserGameProgress() = updateUserGameProgressData {}

    fun updateSectionRanksDefault(onSuccess: () -> Unit) = updateSectionRanks(onSuccess)

    // The home screen and its steps read the state above under these names as well.
    val userData: MutableStateFlow<UserModel?> = _userDataFlow
    val userFlow: MutableStateFlow<UserModel?> = _userDataFlow
    val user: StateFlow<UserModel?> = userDataFlow
    val homeActivityState: StateFlow<HomeActivityState?> = homeStateFlow
    val isLoading: MutableStateFlow<Boolean> = isSectionRankUpdating
    val _previousTasks: MutableStateFlow<Map<Long, PreviousDaysTasks>> = previousDaysTasks
    val donationButtonVisibleState: MutableStateFlow<Boolean> = _showDonateButton
    val profileVisibleFlow: StateFlow<Boolean> = showAccountTab
    val habitCoachVisibleFlow: StateFlow<Boolean> = showCoachingTab
    val coachMessages: Flow<Any?> = habitCoachData.asFlow()
    // Collected Eagerly from creation. Any value that is not a HabitCoachData becomes null here.
    val habitCoachState: StateFlow<HabitCoachData?> = habitCoachData.asFlow().map { it as? HabitCoachData }
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)
    // Only an alias: reading and writing go straight to selectedTabId.
    var selectedItemId: Int
        get() = selectedTabId
        set(value) { selectedTabId = value }

    /** Day of the journey the user is on, counted from 1 on the start day. */
    val currentDay = MutableStateFlow(0L)
    /** Set while the user's progress (day completion map) loads. */
    val progressLoading = MutableStateFlow(false)
    val userProgressMap = MutableStateFlow<Map<Int, Map<String, Float>>?>(null)
    /** First section rank of the current load; -1 counts ranks from [lastTodayDate]. */
    var sectionRankStart = -1
    val lastTodayDate = MutableStateFlow<Date?>(null)
    var userProgressJob: Job? = null

    /** The day completion map as the home screen shows it. */
    val observeDayWiseStats: Flow<Map<Int, Map<String, Float>>?> =
        homeStateFlow.map { it?.dayCompletionMap as Map<Int, Map<String, Float>>? }.distinctUntilChanged()

    val calendarVisibleFlow = MutableStateFlow(false)
    val signUpToastState = MutableStateFlow(false)
    val refreshTabsSharedFlow = MutableSharedFlow<Any?>()
    val intercomVisibleFlow = MutableStateFlow(false)
    val bottomNavShownFlow = MutableStateFlow(false)
    val gameNavVisible = MutableStateFlow(true)
    val navBarState = MutableStateFlow(false)
    val profileBadgeVisible = MutableStateFlow(false)
    val coachBadgeVisible = MutableStateFlow(false)
    val journeyBadgeVisible = MutableStateFlow(false)
    /** True while the header's sound button waits for its sound to download. */
    val soundToggleEnabled = MutableStateFlow(false)
    /** The HC card shows once the first task is done and the user holds HC. */
    val hcCardVisible: Flow<Boolean> = userGameProgress.map {
        // isFirstTaskDone is read again on every game progress emission, not observed, so its own
        // change shows only with the next progress update.
        SharedPrefManager.instance.isFirstTaskDone() && it?.rewardQty?.containsKey(RewardType.HC.toString()) == true
    }
    val treeDialogRequests = MutableSharedFlow<Unit>()
    val mascotUpdates = MutableSharedFlow<MascotData>()
    val isNewJourneyActiveFlowState = MutableStateFlow(false)
    val inAppUpdateAvailable = MutableStateFlow(false)
    val journeySwitchState = MutableStateFlow(false)
    // BUFFERED means send does not suspend until the channel's default buffer is full.
    val snackbarChannel = kotlinx.coroutines.channels.Channel<String>(kotlinx.coroutines.channels.Channel.BUFFERED)

    /** Favorite added (true) or removed (false), with the task's title. */
    val favoriteStatusFlow = MutableSharedFlow<Pair<Boolean, String>>()
    val favoriteAddedEvents: MutableSharedFlow<Pair<Boolean, String>> = favoriteStatusFlow
    val favoriteToggledEvents: SharedFlow<Pair<Boolean, String>> = favoriteStatusFlow

    /** The paths the user can switch to, as the path screens list them. */
    val journeyPathsLiveData: LiveData<List<*>?> =
        homeStateFlow.map { it?.allJourneyPaths }.distinctUntilChanged().asLiveData()
    /** The available paths by their article journey id. */
    val journeyPathsMap = MutableLiveData<Map<String, JourneyPaths>>()
    // Another name for journeyPathsMap.
    val subscriptionsByKey: LiveData<Map<String, JourneyPaths>> = journeyPathsMap
    /** The path the user was last assigned. */
    val journeyLiveData = MutableLiveData<JourneyPaths?>()
    /** The user's active meditation journey. */
    val _journeysLiveData = MutableLiveData<JourneysModel?>()
    var currentJourneyId: String? = null

    fun getUserId(): String = getUid()

    // The account screen reads these.
    val currentUser: StateFlow<UserModel?> = userDataFlow
    val startOfProgramDate: StateFlow<Date?> = calendarState
    val subscriptionDetails: Flow<SubscriptionDetailsModel> =
        ThriveApplication.getInstance().subscriptionDetailsState.filterNotNull()
    /** Whether plans are sold in this build (remote config "monetization_enabled"). */
    val isSubscriptionEnabled = MutableStateFlow(
        ThriveApplication.getRemoteConfig(ThriveApplication.getAppContext()).getBoolean("monetization_enabled")
    )
    val isDiscountEligible: StateFlow<Boolean> = shouldShowDiscountCard
    /** The saving, in percent, of the annual plan over twelve monthly payments. */
    val journeyPathsState: StateFlow<Int> = SubscriptionSavingsFlow(purchases)
        .stateIn(viewModelScope, SharingStarted.Eagerly, 0)
    /** True once the user has completed a task. */
    val hasCompletedLesson: Flow<Boolean> = homeStateFlow.map { state ->
        SharedPrefManager.instance.isFirstTaskDone() ||
            (state?.meditationTasks.orEmpty() + state?.articleTasks.orEmpty())
                .any { (it as? BaseTaskModel)?.state == State.COMPLETE }
    }

    /** Reloads the user the account screen shows. */
    suspend fun reloadAccountHome() = fetchUserFlow()

    // Entries that are not JourneyPaths are dropped, a null list gives an empty map, and when two
    // paths share an article journey id the last one wins. It sets value directly, so it must be
    // called on the main thread.
    fun setJourneyPaths(paths: List<*>?) {
        journeyPathsMap.value = paths.orEmpty().filterIsInstance<JourneyPaths>()
            .associateBy { it.articleJourneyModel.id.toString() }
    }

    // Both mascot calls run synchronously on the caller's thread and return the use case result as
    // it is.
    fun loadMascotFiles(): Result<List<MascotData>> = getMascotDataUseCase(BaseUseCase.Parameters())

    fun loadMascotProgress(): Result<Int> = getMascotProgressUseCase(BaseUseCase.Parameters())

    /** Follows the signed-in user and loads what the home screen shows for them, while the caller runs. */
    suspend fun loadInitialData(context: Context) = coroutineScope {
        // coroutineScope suspends the caller until every child launched by FetchUserFlow ends.
        // Passing the application context keeps the activity out of that work.
        FetchUserFlow(this@HomeViewModel, context.applicationContext)(this)
    }

    fun onHomeStarted() = syncDonationButtonVisibility()

    /** Advances the section ranks when a new day has begun, then loads the calendar's day (its offsets, as it loads). */
    fun refreshHomeData() {
        // The lambda runs once ranks are settled: at once when the increment is bypassed, or on
        // the IO thread after it.
        updateSectionRanks({ refreshHomeState() })
    }

    fun syncUserStateStore() {
        // Runs on viewModelScope, so it stops if the view model is cleared.
        viewModelScope.launch(Dispatchers.IO) { syncUserStateStoreLaunch() }
    }

    fun onTabTapped(properties: Map<String, Any?>) {
        AnalyticsManager.trackEventWithProperties("uC_multipleScreens_bottomNav", properties)
    }

    /** Switches between the dark and the light theme and stores the choice for the user. */
    fun toggleTheme() {
        // With no stored preference the current system theme is used. For example, no preference
        // and a dark system gives isDarkMode = false, i.e. switching to light.
        val isDarkMode = !(Utils.getDarkModePreference() ?: Utils.isDarkTheme(ThriveApplication.getAppContext()))
        // The user carries the choice before the theme recreates Home, so that the new Home loads a user with it.
        ThriveApplication.applicationScope.launch {
            toggleUserDarkModeStatus(isDarkMode).join()
            Utils.setDarkModePreference(isDarkMode)
        }
    }

    /** Shows the onboarding tree's dialog once the forest is known. */
    suspend fun showOnboardingTreeDialog(activity: HomeActivity) {
        // Waits for the forest load, whether it succeeds or fails, before emitting. The activity
        // argument is not used.
        getForestInfo()
        treeDialogRequests.emit(Unit)
    }

    fun refreshGame() = updateUserGameProgress()

    /** Reports game progress changes to the listener. */
    fun gameProgressListener(listener: OnGameProgressChangeListener) {
        // The listener runs on the IO dispatcher for as long as the view model lives.
        viewModelScope.launch(Dispatchers.IO) { GameProgressListener(this@HomeViewModel, listener)(this) }
    }

    /** Starts loading the user's progress unless a load is already running. */
    fun getListOfUserProgressState() {
        // If a progress load is still running, the call returns without doing anything.
        if (userProgressJob?.isActive == true) return
        userProgressJob = viewModelScope.launch(Dispatchers.IO) { fetchUserProgressMetaData(null) }
    }

    fun handleProgressLoading(result: Result.Loading<UserProgressMetaData>) {
        // Only sets the flag to true.
        progressLoading.value = true
    }

    fun updateHomeUiState(currentDay: Long) {
        // Sets the day first, then rewrites the home state with the user's current start date
        // while keeping its other fields.
        this.currentDay.value = currentDay
        updateHomeActivityState(startDate = _userDataFlow.value?.startDate)
    }

    /** Loads the user's active meditation journey and its progress. */
    fun getMeditationAndArticleUserJourneys(user: UserModel, viewModel: HomeViewModel = this) {
        // The meditation user journey loads first, on its own coroutine. The journey model for the
        // user's active primary habit then loads on the scope of the given view model and is
        // posted to that view model's _journeysLiveData.
        viewModel.getMedJourneyMetaData()
        val journeyId = user.getActivePrimaryHabitJourney() ?: return
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            val result = getJourneyByIdUseCase(GetJourneyByIdUseCase.Params(journeyId)).also(::logResult)
            if (result is Result.Success) viewModel._journeysLiveData.postValue(result.data)
        }
    }

    fun initCannyUrl(user: UserModel) {
        viewModelScope.launch(Dispatchers.IO) {
            // A failed fetch sets the URL to the failure's dataOrNull(). MutableStateFlow may be
            // written from the IO thread.
            _cannyUrl.value = fetchCannyUrlUseCase(FetchCannyURLUseCase.Params(user)).also(::logResult).dataOrNull()
        }
    }

    /** Fetches the user from the server and publishes it. */
    suspend fun fetchUserFlow() {
        // On failure the current user stays published.
        fetchUserFromRemote().dataOrNull()?.let { _userDataFlow.value = it }
    }

    fun switchJourneyToOnMain(isSwitched: Boolean) {
        isNewJourneyActiveFlowState.value = isSwitched
    }

    /** The switch's local-completion callback, which runs onSuccess in this view model's scope. */
    fun journeySwitchCallback(onSuccess: suspend (Boolean) -> Unit): (Boolean) -> Unit = { isSwitched ->
        viewModelScope.launch { onSuccess(isSwitched) }
    }

    suspend fun assignNewJourney() = runAssignNewJourney()

    fun assignNewJourneyCompletionHandler(cause: Throwable?) {
        // The imported CancellationException is the one coroutine cancellation throws on the JVM,
        // so a normal cancel is not logged.
        if (cause != null && cause !is CancellationException) Timber.e(cause)
    }

    /** Shows the surveys that apply to the user given the day's tasks. */
    fun getInlineSurveys(tasks: List<BaseTaskModel>) {
        // The cohorts are filtered against the day's tasks first, and only the matching ones are
        // loaded.
        viewModelScope.launch(Dispatchers.IO) { loadInlineSurveys(CohortManager.getFilteredCohortsForSurvey(tasks)) }
    }

    /** Caches each article's images and audio. */
    fun prefetchArticleAudio(tasks: List<ArticleTaskModel>) {
        // Tasks with a null id are skipped. Each remaining task gets its own coroutine on the
        // application scope, so caching continues after home is left.
        tasks.forEach { task ->
            val id = task.id ?: return@forEach
            ThriveApplication.applicationScope.launch(Dispatchers.IO) {
                HomeViewModelPrefetchImages(id, this@HomeViewModel, ThriveApplication.getAppContext()).run()
            }
        }
    }

    /** Downloads the audio files an article's content names. */
    fun prefetchArticleAudio(content: String?) {
        // Null content returns without work. Each audio file extracted from the content downloads
        // in its own application-scope coroutine.
        ContentFragmentManager.extractAudio(content ?: return).values.forEach { uri ->
            ThriveApplication.applicationScope.launch(Dispatchers.IO) { FirebaseFileManger.downloadFile(uri) }
        }
    }

    fun prefetchMeditationAudio(tasks: List<MeditationTaskModel>) {
        // Each task gets its own coroutine on the application scope; nothing filters the tasks
        // first.
        tasks.forEach { task ->
            ThriveApplication.applicationScope.launch(Dispatchers.IO) {
                HomeViewModelPrefetchMeditationAudio(this@HomeViewModel, task).run()
            }
        }
    }

    suspend fun prefetchFavorites(tasks: List<*>) =
        HomeViewModelPrefetchFavorites(this, tasks.filterIsInstance<BaseTaskModel>()).run()

    /**
     * Shows or hides the coaching tab and the paths button by how many days of progress the user
     * has; the criteria name the days needed after their first letter ("M3": 3 days).
     */
    fun syncItemsVisibility(spm: SharedPrefManager, coachingTabDay: Int, pathTabCriteria: String) {
        // Active days are the size of SharedPrefManager.registry. With 5 entries and
        // coachingTabDay 7 the coaching tab hides. Criteria "X4" drop their first letter to "4",
        // so paths show from 4 days; "" or "M" leave nothing numeric and fall back to 3.
        val activeDays = SharedPrefManager.registry.size
        val showCoaching = activeDays >= coachingTabDay
        spm.saveBoolean("COACHING_TAB", showCoaching)
        _showCoachingTab.value = showCoaching
        val showPaths = activeDays >= (pathTabCriteria.drop(1).toIntOrNull() ?: 3)
        spm.saveBoolean("PATHS_BUTTON", showPaths)
        _showPathsButton.value = showPaths
    }

    fun reportMultipleCohorts(exception: Throwable?) {
        // Null and any other exception type are ignored.
        if (exception is AtomException.MultipleCohortsException) logMultipleCohortsError(exception)
    }

    fun setPurchaseState(isPurchased: Boolean, purchase: Purchase?) = updatePurchaseStatus(isPurchased, purchase)

    fun setSubscriptionState(hasPreviousPurchase: Boolean, productId: String?, purchaseTime: Long?) =
        updateUserSubscription(hasPreviousPurchase, productId, purchaseTime)

    // These jobs start at the same time when the view model is created and do not wait on each
    // other. The ones that need a uid poll for sign-in first; the reward prefetch, the Canny URL
    // and the data sync do not poll.
    init {
        launchAwaitingAuth(Dispatchers.IO) {
            // Collects for the whole life of the view model. Non-success results leave both
            // holders unchanged.
            gameProgressListenerUseCase(BaseUseCase.Parameters()).collect { result ->
                if (result is Result.Success) {
                    mutableGameProgress.postValue(result.data as UserGameProgress?)
                    userGameProgress.value = result.data as UserGameProgress?
                }
            }
        }
        // Reminders load once here. They do not follow later changes; dismissNotificationNudge
        // reschedules from this snapshot.
        launchAwaitingAuth(Dispatchers.IO) {
            val result = getAllUserRemindersUseCase(BaseUseCase.Parameters()).also(::logResult)
            if (result is Result.Success) {
                _userReminders.value = result.data as List<UserReminder>?
            }
        }
        launchAwaitingAuth(Dispatchers.IO) {
            val result = getFavoriteTasksUseCase(GetFavoriteTasksUseCase.Params(getUid())).also(::logResult)
            if (result is Result.Success) {
                _favoriteTasks.value = (result.data as List<Any>?) ?: emptyList()
            }
        }
        launchAwaitingAuth(Dispatchers.IO) {
            // The favourites lists follow every change of the user's favourites.
            getFavoriteTasksUseCase.invokeWithFlow(GetFavoriteTasksUseCase.Params(getUid())).collect(SyncFavoritesCollector(this@HomeViewModel))
        }
        viewModelScope.launch(Dispatchers.IO) {
            // Runs at once with an empty list, without waiting for sign-in.
            prefetchRewardsUseCase(PrefetchRewardsUseCase.Params(emptyList())).also(::logResult)
        }
        viewModelScope.launch(Dispatchers.IO) {
            // first() suspends until a user is first published to userDataFlow, so the URL is
            // fetched only after the user is known.
            val result = fetchCannyUrlUseCase(FetchCannyURLUseCase.Params(userDataFlow.filterNotNull().first())).also(::logResult)
            _cannyUrl.value = result.dataOrNull() as String?
        }
        launchAwaitingAuth(Dispatchers.IO) {
            getStateStoreUseCase(GetStateStoreUseCase.Params()).also(::logResult)
        }
        launchAwaitingAuth(Dispatchers.IO) {
            val result = getUserProgressMetaDataUseCase(BaseUseCase.Parameters()).also(::logResult)
            // Whatever dataOrNull() gives is posted, so userProgressMetaDataFlow recomputes from
            // it.
            mutableUserProgressMetaData.postValue(result.dataOrNull())
        }
        launchAwaitingAuth(Dispatchers.IO) {
            prefetchFavoritesContentUseCase(BaseUseCase.Parameters()).also(::logResult)
        }
        ThriveApplication.applicationScope.launch(Dispatchers.IO) {
            // Uses the application scope, so the sync keeps running if home closes before it ends.
            syncUserDataUseCase(BaseUseCase.Parameters()).also(::logResult)
        }
    }

    val mutableIsInitial = MutableLiveData(true)

    override fun onCleared() {
        super.onCleared()
        Timber.d("HomeViewModel onCleared")
    }

    // With no signed-in Firebase user this restarts the whole process through ProcessPhoenix and
    // returns a fixed text in place of a uid. Every caller that builds use case parameters from it
    // receives that text until the restart happens.
    fun getUid(): String {
        val uid = FirebaseAuth.getInstance().currentUser?.uid
        if (uid == null) {
            ProcessPhoenix.triggerRebirth(ThriveApplication.getInstance())
            return "ProcessRestart Happening as Illegal State"
        }
        return uid
    }

    // Follows the user as a flow.
    fun getUserFlow() = getUserUseCase.invokeWithFlow(GetUserUseCase.Params(getUid(), true))

    suspend fun fetchUserFromRemote() =
        getUserUseCase.invokeWithFlow(GetUserUseCase.Params(getUid())).firstSuccessOrFailureFromRemote()

    fun logMultipleCohortsError(e: AtomException.MultipleCohortsException) {
        // postValue lets this run from the IO coroutine in fetchUser. The analytics event carries
        // the user id, the journey, the section rank and the ids of the cohorts the exception
        // lists.
        _multipleCohortsError.postValue(true)
        AnalyticsManager.trackEventWithProperties(
            "cohortDoesNotExist",
            mapOf(
                "userId" to _userDataFlow.value?.id,
                "journeyId" to e.journeyId,
                "journeySectionRank" to e.journeySectionRank,
                "cohortIds" to e.cohorts?.map { it.id },
                "dateTime" to Date().toString()
            )
        )
    }

    // Only the survey answer and survey close events are handled; every other event is ignored.
    override fun onUiEvent(event: UiEvent) {
        val surveyProgressFlow = surveyProgress
        if (event is UiEvent.SurveyUiEvent.AnswerSubmitted) {
            val answer = event.answer
            val answerModel = SurveyAnswer.getEntityMap(answer)
            val surveyModel = event.surveyModel
            val questionCount = surveyModel.questionnaires.lastIndex
            // The last question completes the survey. With 3 questions lastIndex is 2, so an
            // answer at index 2 sends COMPLETED and emits that status on homeEvents; an answer at
            // index 0 or 1 sends IN_PROGRESS.
            val submitStatus = if (event.questionIndex == questionCount) {
                viewModelScope.launch {
                    _homeEvents.emit(SurveyStatus.COMPLETED)
                }
                SurveyStatus.COMPLETED
            } else {
                SurveyStatus.IN_PROGRESS
            }
            // The answer is saved before the status update, in one application-scope coroutine, so
            // the pair completes even if the view model is cleared.
            ThriveApplication.applicationScope.launch {
                submitSurveyAnswerUseCase(
                    SubmitSurveyAnswerUseCase.Params(surveyId = surveyModel.id.toString(), surveyAnswer = answerModel, status = submitStatus)
                ).also(::logResult)
                updateSurveyStatusUseCase(
                    UpdateSurveyStatusUseCase.Params(surveyModel.id.toString(), submitStatus)
                ).also(::logResult)
            }

            // The per-survey counter goes up by one on each answer, e.g. 0.0 to 1.0 on the first.
            // Both the preference and the flow get the new map.
            val updatedMap = surveyProgressFlow.value.toMutableMap()
            val submissionCount = updatedMap[surveyModel.id.toString()] ?: 0.0
            updatedMap[surveyModel.id.toString()] = submissionCount + 1
            SharedPrefManager.instance.surveyProgress = updatedMap
            surveyProgressFlow.value = updatedMap

            AnalyticsManager.trackEventWithProperties(
                "uC_pollAnswerSelected",
                mapOf(
                    "questionText" to event.question,
                    "positionFromTop" to event.choiceIndices,
                    "selectedAnswerText" to when (answer) {
                        is SurveyAnswer.QuizSingleChoiceAnswer -> answer.answer
                        is SurveyAnswer.SubjectiveAnswer -> answer.answer
                        is SurveyAnswer.QuizMultipleChoiceAnswer -> answer.answers
                    }
                )
            )
        } else if (event is UiEvent.SurveyUiEvent.SurveyClosed) {
            val surveyId = event.surveyId
            // A closed survey is stored CLOSED, as the full-screen survey's close stores it.
            ThriveApplication.applicationScope.launch { closeSurvey(surveyId) }

            val prefManager = SharedPrefManager.instance
            val updatedMap = SharedPrefManager.instance.surveyProgress.toMutableMap()
            // -1.0 marks the survey as closed in the progress map, in place of an answer count.
            updatedMap[surveyId] = -1.0
            prefManager.surveyProgress = updatedMap
            surveyProgressFlow.value = SharedPrefManager.instance.surveyProgress

            // The closed survey is removed from the home state at once, without waiting for the
            // server.
            val updatedSurveys = homeStateFlow.value?.surveys?.filter { it.id != surveyId } ?: emptyList()
            updateHomeActivityState(surveys = updatedSurveys)
        }
    }

    // Each default reads the current state when the call is made, so a caller names only the
    // fields to change and the rest carry over. When the state is still null, every field left out
    // becomes null. The update lambda ignores the value it is given and builds the new state from
    // these arguments.
    fun updateHomeActivityState(
        articleTasks: List<*>? = homeStateFlow.value?.articleTasks,
        meditationTasks: List<*>? = homeStateFlow.value?.meditationTasks,
        allJourneyPaths: List<*>? = homeStateFlow.value?.allJourneyPaths,
        pathItems: List<*>? = homeStateFlow.value?.pathItems,
        allArticleLastJourneyTasks: Map<*, *>? = homeStateFlow.value?.allArticleLastJourneyTasks,
        allMeditationLastJourneyTasks: Map<*, *>? = homeStateFlow.value?.allMeditationLastJourneyTasks,
        startDate: Date? = homeStateFlow.value?.startDate,
        dayCompletionMap: Map<*, *>? = homeStateFlow.value?.dayCompletionMap,
        articleFavorites: Set<*>? = homeStateFlow.value?.articleFavorites,
        meditationFavorites: Set<*>? = homeStateFlow.value?.meditationFavorites,
        surveys: List<SurveyModel>? = homeStateFlow.value?.surveys,
    ) {
        _homeStateFlow.update {
            HomeActivityState(
                articleTasks,
                meditationTasks,
                allJourneyPaths,
                pathItems,
                allArticleLastJourneyTasks,
                allMeditationLastJourneyTasks,
                startDate,
                dayCompletionMap,
                articleFavorites,
                meditationFavorites,
                surveys
            )
        }
    }

    // Maps the older field names onto updateHomeActivityState. The aliases default to their
    // counterparts, so favouriteJourneyModels falls back to articleFavorites when only that is
    // given; when both are given the alias wins. startDate is not passed and always keeps its
    // current value.
    fun updateActivityState(
        articleTasks: List<*>? = homeStateFlow.value?.articleTasks,
        meditationTasks: List<*>? = homeStateFlow.value?.meditationTasks,
        allJourneyPaths: List<*>? = homeStateFlow.value?.allJourneyPaths,
        journeySwitchersList: List<*>? = homeStateFlow.value?.pathItems,
        articleFavorites: Set<*>? = homeStateFlow.value?.articleFavorites,
        meditationFavorites: Set<*>? = homeStateFlow.value?.meditationFavorites,
        favoriteJourneyModels: Set<*>? = articleFavorites,
        favoriteMeditationModels: Set<*>? = meditationFavorites,
        dayCompletionMap: Map<*, *>? = homeStateFlow.value?.dayCompletionMap,
        progressMap: Map<*, *>? = dayCompletionMap,
        inlineSurveys: List<SurveyModel>? = homeStateFlow.value?.surveys,
        articlesSectionList: Map<*, *>? = homeStateFlow.value?.allArticleLastJourneyTasks,
        meditationSectionList: Map<*, *>? = homeStateFlow.value?.allMeditationLastJourneyTasks,
    ) = updateHomeActivityState(
        articleTasks = articleTasks,
        meditationTasks = meditationTasks,
        allJourneyPaths = allJourneyPaths,
        pathItems = journeySwitchersList,
        articleFavorites = favoriteJourneyModels,
        meditationFavorites = favoriteMeditationModels,
        dayCompletionMap = progressMap,
        surveys = inlineSurveys,
        allArticleLastJourneyTasks = articlesSectionList,
        allMeditationLastJourneyTasks = meditationSectionList,
    )


    // If the flag is not yet stored, the preference is checked once a second, up to five times,
    // and the check stops at the first true. After about five seconds it gives up and leaves the
    // button hidden.
    fun syncDonationButtonVisibility() {
        val manager = SharedPrefManager.instance
        if (manager.preferences.getBoolean("DONATE_BUTTON", false)) {
            _showDonateButton.value = true
        } else {
            viewModelScope.launch {
                repeat(5) {
                    delay(1000L)
                    if (manager.preferences.getBoolean("DONATE_BUTTON", false)) {
                        _showDonateButton.value = true
                        return@launch
                    }
                }
            }
        }
    }

    suspend fun switchToJourney(journeyPaths: JourneyPaths): Result<Boolean?> {
        var isSwitched: Boolean? = null
        // -1 makes refreshHomeState do nothing until the calendar sets today's offset again.
        currentSectionRank = -1
        val articleJourneyId = journeyPaths.articleJourneyModel.id.toString()
        val meditationJourneyId = journeyPaths.meditationJourneysModel.id.toString()
        // A path the user has never started has no user journey model, so both ranks start at 1
        // and both completed lists start empty.
        val articleSectionRank = journeyPaths.userArticleJourneyModel?.activeJourneySectionRank?.toInt() ?: 1
        val meditationSectionRank = journeyPaths.userMeditationJourneyModel?.activeJourneySectionRank?.toInt() ?: 1
        val articleTasksCompleted = journeyPaths.userArticleJourneyModel?.tasksCompleted ?: ArrayList()
        val meditationTasksCompleted = journeyPaths.userMeditationJourneyModel?.tasksCompleted ?: ArrayList()
        // Throws IllegalStateException before any work starts when no user is published.
        val user = requireNotNull(userDataFlow.value)

        val result = journeySwitchUseCase(
            JourneySwitchUseCase.Params(
                articleJourneyId,
                meditationJourneyId,
                articleSectionRank,
                meditationSectionRank,
                user,
                ArrayList(articleTasksCompleted),
                ArrayList(meditationTasksCompleted),
                journeySwitchCount + 1
            )
        ).also(::logResult)

        if (result is Result.Failure) {
            CrashLogger.logException(result.exception)
            return Result.failed(result.exception)
        }

        if (result is Result.Success) {
            try {
                // The use case returns a Play Services Task; awaiting it gives the switched flag.
                // A failure or a bad cast is returned as a failure.
                val switched = (result.data as Task<*>).await() as Boolean
                isSwitched = switched
                val currentUser = _userDataFlow.value
                if (currentUser != null) {
                    // The local user's active map is replaced with the two new journey ids and
                    // saved locally before the server copy is fetched again. The paths are then
                    // reloaded into the home state.
                    currentUser.active = mutableMapOf(
                        JourneyTypeModel.ARTICLE() to journeyPaths.articleJourneyModel.id.toString(),
                        JourneyTypeModel.getType("MEDITATION") to journeyPaths.meditationJourneysModel.id.toString()
                    )
                    setActiveInLocalUseCase(SetActiveInLocalUseCase.Params(currentUser)).also(::logResult)
                }
                fetchUserFromRemote()
                getAllAvailableJourneyPaths()
                Timber.i("Journey switched: $switched")
            } catch (e: Exception) {
                return Result.failed(e)
            }
        }

        // A completed switch returns success with the switched flag.
        return try {
            // A Loading result from the switch reaches here too and returns success with null.
            Result.success(isSwitched)
        } catch (e: Exception) {
            Timber.e(e)
            Result.failed(e)
        }
    }

    fun getArticleAndMeditationTasksWithState(selectedOffset: Long, todayOffset: Long) {
        // runCatching catches any exception thrown while the load is being set up and drops it.
        runCatching {
            // A past day shows its cached tasks at once while the fresh load runs. Selected offset
            // 2 with today 5 reads key 3; with no cached entry the state keeps its tasks.
            if (selectedOffset < todayOffset) {
                previousDaysTasks.value[selectedOffset + 1L]?.let { tasks ->
                    updateHomeActivityState(tasks.articleTasks, tasks.meditationTasks)
                }
            }
            getAllAvailableJourneyPaths()

            // Skip reloading while a load for the same offsets is still running
            val currentLoad = homeLoadJob
            // A load counts as running while its record still holds a job, and cancel() clears
            // those. A new load starts unless one is running for the same offsets. With -1 and -1
            // any running load counts as the same, so those calls never restart it.
            val isLoadRunning = currentLoad != null && (currentLoad.job != null || currentLoad.eagerJob != null)
            val isSameLoad = currentLoad != null &&
                ((selectedOffset == -1L && todayOffset == -1L) ||
                    (currentLoad.selectedOffset == selectedOffset && currentLoad.todayOffset == todayOffset))
            if (!isLoadRunning || !isSameLoad) {
                // A previous load that had not finished is marked failed in its trace; a finished
                // one is stopped normally.
                if (!isHomeLoadCompleted) {
                    homeLoadTrace?.fail(CancellationException("Home is being fetched again."))
                } else {
                    homeLoadTrace?.stop()
                }
                homeLoadJob?.cancel()

                // Always false here. It is only recorded on the trace and passed to the loader.
                val isEager = false
                val tracer = PerformanceTracer.getInstance()
                val homeTrace = tracer.getTrace("app_home_loading")
                val trace = tracer.createTrace("getArticleAndMeditationTasksWithState", emptyList()) as AppTrace
                trace.start()
                trace.putAttribute("selectedOffset", selectedOffset.toString())
                trace.putAttribute("todayOffset", todayOffset.toString())
                trace.putAttribute("isEager", isEager.toString())
                // The child traces hang under the app-wide home trace only when that trace exists.
                if (homeTrace != null) {
                    trace.attachTrace(homeTrace)
                }
                homeLoadTrace = trace
                isHomeLoadCompleted = false

                val articleTrace = tracer.createTrace(
                    "getArticleTasksWithState",
                    listOf("useCase" to "getArticleAndMeditationTasksWithState")
                )
                if (homeTrace != null) {
                    (articleTrace as AppTrace).attachTrace(homeTrace)
                }
                val meditationTrace = tracer.createTrace(
                    "getMeditationTaskWithState",
                    listOf("useCase" to "getArticleAndMeditationTasksWithState")
                )
                if (homeTrace != null) {
                    (meditationTrace as AppTrace).attachTrace(homeTrace)
                }

                // The load follows both task flows for the calendar's 0-based offsets (the loader asks
                // for each + 1, the day numbers progress is stored under) and hands each pair on:
                // state, inline surveys, prefetch, the traces and isHomeLoadCompleted.
                val job = viewModelScope.launch(Dispatchers.IO) {
                    ArticleAndMeditationTasksLoader(articleTrace, meditationTrace, this@HomeViewModel, selectedOffset,
                        todayOffset, isEager, Ref.BooleanRef(), trace, Ref.BooleanRef()).load(this)
                }

                // The prefetch asks for two days past the selected offset, e.g. selected 3
                // prefetches offset 5. No new prefetch starts while one is still active.
                val prefetchOffset = selectedOffset + 2
                var prefetchJob = prefetchTasksJob
                if (prefetchJob?.isActive != true) {
                    prefetchJob = ThriveApplication.applicationScope.launch(Dispatchers.IO) {
                        prefetchTasksUseCase(PrefetchTasksUseCase.Params(prefetchOffset)).also(::logResult)
                    }
                    // Clearing the field on completion lets the next load start a new prefetch.
                    prefetchJob.invokeOnCompletion { prefetchTasksJob = null }
                }
                prefetchTasksJob = prefetchJob

                val previousLoad = homeLoadJob
                // The new record pairs the just-launched job with its offsets, so the next call
                // can compare against them.
                homeLoadJob = if (previousLoad != null) {
                    HomeLoadJob(todayOffset, selectedOffset, job, previousLoad.eagerJob)
                } else {
                    HomeLoadJob(todayOffset, selectedOffset, job)
                }
            }
        }
    }

    suspend fun getUserGameItems(): Result<*> {
        // Throws IllegalArgumentException when no game progress with an id is loaded.
        val id = requireNotNull(mutableGameProgress.value?.id)
        return getUserGameItemByIdUseCase(GetUserGameItemByIDUseCase.Params(id)).also(::logResult)
    }

    suspend fun getUserTotalMedTime(): Any? {
        return getTotalMedTimeUseCase(GetTotalMedTimeUseCase.Params(getUid())).also(::logResult).dataOrNull()
    }

    fun initSubscriptionDetails() {
        // The purchase setup runs at once, and the subscription sync follows on the
        // main-dispatcher scope.
        ThriveApplication.getInstance().initPurchases()
        viewModelScope.launch {
            purchaseManager.syncSubscriptionData()
        }
    }

    fun initPurchases() {
        ThriveApplication.getInstance().initPurchases()
    }

    fun prefetchImages(context: Context, imageURL: String) {
        ThriveApplication.applicationScope.launch(Dispatchers.IO) {
            // DiskCacheStrategy.ALL keeps both the original and the transformed image on disk, so
            // a later load of the URL comes from the cache.
            Glide.with(context).load(imageURL).diskCacheStrategy(DiskCacheStrategy.ALL).preload()
        }
    }

    fun removeFavoriteTask(baseTaskModel: BaseTaskModel) {
        // The removal runs on the application scope, so it is not cut off when home closes.
        ThriveApplication.applicationScope.launch { RemoveFavoriteTask(this@HomeViewModel, baseTaskModel).run() }
    }

    fun restartObservers() {
        ThriveApplication.applicationScope.launch {
            restartObserversUseCase(null)
        }
    }

    fun setUserMeditationPrefTime(hourOfDay: Int, minute: Int) {
        val prefManager = SharedPrefManager.instance
        // The hour and minute are not zero padded, e.g. 7 and 5 save "7:5".
        val preferredMeditationTimeString = "$hourOfDay:$minute"
        SharedPrefManager.saveString(prefManager.context, "USER_DAY_START_TIME", preferredMeditationTimeString)

        // Today's date at the chosen hour and minute. Seconds and milliseconds keep their current
        // values.
        val preferredMeditationTime =
            Calendar.getInstance().apply {
                set(Calendar.HOUR_OF_DAY, hourOfDay)
                set(Calendar.MINUTE, minute)
            }
        SharedPrefManager.instance.saveLongWithKey(preferredMeditationTime.timeInMillis, "DAY_START_TIME")

        // The server copy is updated after both local writes have been made.
        ThriveApplication.applicationScope.launch {
            setUserPreferencesUseCase(SetUserPreferencesUseCase.Params(hourOfDay, minute)).also(::logResult)
        }
    }

    fun submitSuggestedPath(suggestedPathModel: UserSurveyResponseModel) {
        viewModelScope.launch {
            // Navigation is emitted at once and does not wait for the response to be saved. The
            // save runs on the application scope.
            _navigationEvents.emit(Unit)
        }
        ThriveApplication.applicationScope.launch {
            createSurveyResponseUseCase(
                CreateSurveyResponseUseCase.Params(
                    suggestedPathModel
                )
            ).also(::logResult)
        }
    }

    fun switchJourneyTo(
        pathTitle: String,
        articleJourneyId: String?,
        meditationJourneyId: String?,
        meditationSectionRank: Int,
        articleSectionRank: Int,
        articleTasksCompleted: ArrayList<String>,
        meditationTasksCompleted: ArrayList<String>
    ) {
        // A second switch is ignored while the first is still running.
        if (switchJourneyJob?.isActive == true) return

        val trace =
            PerformanceTracer.getInstance()
                .createTrace(
                    "app_path_switch",
                    listOf(
                        "new path title" to pathTitle,
                        "article journey id" to articleJourneyId.toString(),
                        "meditation journey id" to meditationJourneyId.toString()
                    )
                ) as AppTrace

        trace.start()

        AnalyticsManager.trackEvent("JOURNEY_SWITCH")
        // Clearing the tasks makes the screen drop the old path's content while the switch runs.
        updateHomeActivityState(articleTasks = null, meditationTasks = null)

        currentSectionRank = -1

        // Cancels any task load for the old path before the switch starts.
        homeLoadJob?.cancel()

        switchJourneyJob =
            ThriveApplication.applicationScope.launch(Dispatchers.IO) {
                // With no user published the switch quietly ends without any server call.
                val user = _userDataFlow.value ?: return@launch
                val result = journeySwitchUseCase(
                    JourneySwitchUseCase.Params(
                        articleJourneyId.toString(),
                        meditationJourneyId.toString(),
                        articleSectionRank,
                        meditationSectionRank,
                        user,
                        articleTasksCompleted,
                        meditationTasksCompleted,
                        journeySwitchCount + 1
                    )
                ).also(::logResult)
                // The title is stored and posted to snackbarEvents only after the switch Task
                // completes. The user and the paths are then reloaded.
                if (result is Result.Success) {
                    (result.data as Task<*>).await()
                    currentPathTitle = pathTitle
                    snackbarEvents.postValue(pathTitle)
                    fetchUserFromRemote()
                    getAllAvailableJourneyPaths()
                }
                trace.stop()
            }
    }

    fun toggleUserDarkModeStatus(isDarkModeEnabled: Boolean?) =
        // The whole user, loaded if need be, carries the choice (a field update needs the user cached locally).
        ThriveApplication.applicationScope.launch { toggleUserDarkModeStatusLaunch(isDarkModeEnabled) }

    suspend fun updateChannelData(channel: Channel): Result<*> {
        return updateChannelDataUseCase(UpdateChannelDataUseCase.Params(channel)).also(::logResult)
    }

    fun updateForestInfo(tree: List<Tree>) {
        ThriveApplication.applicationScope.launch(Dispatchers.IO) {
            // Sends the given trees as the forest's new layout for the current uid.
            updateAndGetForestInfoUseCase(
                UpdateAndGetForestInfoUseCase.Params(getUid(), false, tree)
            ).also(::logResult)
        }
    }

    fun updateMultiplier(multiplier: Float, expiryMinutes: Int) {
        // The multiplier, its expiry in minutes and the uid are saved on the application scope.
        ThriveApplication.applicationScope.launch {
            setMultiplierUseCase(
                SetMultiplierUseCase.Params(getUid(), expiryMinutes, multiplier)
            ).also(::logResult)
        }
    }

    fun updateOnBoardingUserProgress(tabIndex: Int) {
        // Runs synchronously, and the result is not used.
        updateOnBoardingUserProgressUseCase(
            UpdateOnBoardingUserProgressUseCase.Params(tabIndex)
        )
    }

    fun updateReminder(userReminder: UserReminder) {
        viewModelScope.launch {
            createUpdateReminderUseCase(CreateUpdateReminderUseCase.Params(userReminder)).also(::logResult)
        }
    }

    // Sets rank state for the new day, then runs loadTasks. loadTasks runs on the caller's thread
    // when the increment is bypassed and on the IO thread after an increment, so it must work from
    // either.
    fun updateSectionRanks(
        loadTasks: () -> Unit,
        rankUpdatedOn: Calendar = Calendar.getInstance(),
        forceUpdate: Boolean = false
    ) {
        TimeLogger.log { "updateSectionRanks" }

        // The span exists only while the app-wide home trace is running.
        val span = PerformanceTracer.getInstance().getTrace("app_home_loading")?.startSpan("updateSectionsRanks")

        span?.setData("start-time", TimeLogger.getElapsedMillis())

        // With no user, or with no active journey below, the method returns without calling
        // loadTasks, so no tasks load.
        if (_userDataFlow.value == null) {
            span?.finish(SpanStatus.NOT_FOUND)
            TimeLogger.log { "updateSectionRanks: no user" }
            return
        }

        val active = _userDataFlow.value?.active
        if (active.isNullOrEmpty()) {
            TimeLogger.log { "updateSectionRanks: no active journey" }
            CrashLogger.logException(
                AtomException.IsNotValidToProceed(
                    HomeActivity::class,
                    "User with UID: ${_userDataFlow.value?.uid} doesn't have any active journey"
                )
            )
            span?.finish(SpanStatus.NOT_FOUND)
            TimeLogger.log { "updateSectionRanks: done" }
            return
        }

        // Unless forced, the increment is skipped in one case: an earlier rank job exists, it has
        // finished, and Utils.shouldUpdateRank() is false. In that case tasks load at once with the
        // current ranks.
        if (!forceUpdate) {
            val rankJob = sectionRanksJob
            if (rankJob != null && !rankJob.isActive && !Utils.shouldUpdateRank()) {
                val startDate = requireNotNull(_userDataFlow.value).startDate
                // The day number counts the start day as 1. If the offset-adjusted start date was
                // three days ago, daysBetween gives 3 and the offset is 4.
                val offset = Utils.daysBetween(
                    Utils.adjustDateForTimezoneOffset(_userDataFlow.value?.utcOffset ?: 0L, startDate),
                    Date()
                ) + 1L

                AnalyticsManager
                    .trackEventWithProperties(
                        "RANK_INCREMENT_BYPASSED",
                        mapOf(
                            "offset" to offset,
                            "todayTime" to Date(),
                            "rankUpdatedOn" to SharedPrefManager.instance.rankUpdatedOn.time,
                            "timeGreaterThanStartTime" to Utils.isTimeGreaterThanStartTime(Calendar.getInstance()),
                            "dayStartTime" to SharedPrefManager.instance.dayStartCalendar.time,
                            "userStartDate" to _userDataFlow.value?.startDate,
                            "rankUpdateDayDifference" to
                                Utils.daysBetweenDates(
                                    Date(),
                                    SharedPrefManager.instance.rankUpdatedOn.time
                                )
                        )
                    )
                TimeLogger.log { "updateSectionRanks: bypassed" }
                loadTasks()
                span?.setData("status", "bypassed")
                span?.finish(SpanStatus.OK)
                return
            }
        }

        // Throws IllegalArgumentException if the user was cleared after the checks above.
        val startDate = requireNotNull(_userDataFlow.value).startDate
        val offset = Utils.daysBetween(
            Utils.adjustDateForTimezoneOffset(_userDataFlow.value?.utcOffset ?: 0L, startDate),
            Date()
        ) + 1L

        AnalyticsManager
            .trackEventWithProperties(
                "RANK_INCREMENT_REQUIRED",
                mapOf(
                    "offset" to offset,
                    "todayTime" to Date(),
                    "rankUpdatedOn" to SharedPrefManager.instance.rankUpdatedOn.time,
                    "timeGreaterThanStartTime" to Utils.isTimeGreaterThanStartTime(Calendar.getInstance()),
                    "dayStartTime" to SharedPrefManager.instance.dayStartCalendar.time,
                    "userStartDate" to _userDataFlow.value?.startDate
                )
            )

        // The updating flag turns true before the job starts. containsDataCreateDayIfNeeded
        // follows it.
        isSectionRankUpdating.value = true
        // The update time is stored before the increment runs, so a failed increment still counts
        // as done for later bypass checks.
        SharedPrefManager.instance.saveLongWithKey(
            rankUpdatedOn.timeInMillis,
            "RANK_UPDATED_ON"
        )

        sectionRanksJob =
            viewModelScope.launch(Dispatchers.IO) {
                // The user is read again inside the job, because it may have changed since the
                // checks. The journey ids come from its active map, and an id that is missing
                // becomes an empty string.
                val user = _userDataFlow.value
                if (user != null) {
                    incrementSectionRankAndIdUseCase(
                        IncrementSectionRankAndIdUseCase.Params(
                            offset = offset,
                            meditationJourneyId = user.active[JourneyTypeModel.getType("MEDITATION")].orEmpty(),
                            articleJourneyId = user.active[JourneyTypeModel.ARTICLE()].orEmpty(),
                            userModel = user
                        )
                    ).also(::logResult)
                }
                // The flag is cleared and loadTasks runs whether the increment succeeded, failed
                // or was skipped because the user was null.
                isSectionRankUpdating.value = false

                loadTasks()

                span?.setData("status", "ok")
                span?.finish(SpanStatus.OK)
            }
    }

    suspend fun updateUser(user: UserModel): Result<*> {
        return updateUserUseCase(UpdateUserUseCase.Params(user)).also(::logResult)
    }

    suspend fun updateUserLevel(newLevel: String?, oldLevel: String?, gameProgressId: Int): Result<*> {
        // Null levels are sent as empty strings.
        return updateUserGameProgressLevelUseCase(
            UpdateUserGameProgressLevelUseCase.Params(gameProgressId, newLevel.orEmpty(), oldLevel.orEmpty())
        ).also(::logResult)
    }

    fun updateUserPreference() {
        ThriveApplication.applicationScope.launch {
            setUserPreferencesUseCase(SetUserPreferencesUseCase.Params(getUid())).also(::logResult)
        }
    }

    fun addToFavorite(baseTaskModel: BaseTaskModel) {
        // Articles store the day's first meditation rank from preferences (0 when none is saved);
        // every other task type stores -1.
        val favoriteTask =
            FavoriteTask(
                baseTaskModel.id.toString(),
                baseTaskModel.journeyId,
                baseTaskModel.journeySectionId,
                baseTaskModel.journeySectionRank.toInt(),
                baseTaskModel.journeyTitle,
                baseTaskModel.title,
                baseTaskModel.taskType,
                if (baseTaskModel.taskType == "ARTICLE")
                    SharedPrefManager.instance.preferences.getLong("TODAY_FIRST_MEDITATION_RANK", 0L)
                else -1L,
            )
        // Home's toast follows once the favourite is stored.
        ThriveApplication.applicationScope.launch { AddToFavoriteWork(this@HomeViewModel, favoriteTask, baseTaskModel)() }
    }

    fun updateOnBoardingTree() {
        updateOnBoardingTreeUseCase(UpdateOnBoardingTreeUseCase.Params(null))
    }

    suspend fun createChannelData(channel: Channel): Result<*> {
        return createChannelDataUseCase(CreateChannelDataUseCase.Param(channel)).also(::logResult)
    }

    // Each reminder is copied with both notification flags set to remind and rescheduled locally,
    // then the same choice is saved to the server on the application scope. The list in
    // _userReminders itself is not changed.
    fun dismissNotificationNudge(context: Context, remind: Boolean) {
        _showNotificationNudge.value = false
        userReminders.value?.let { reminders ->
            reminders.forEach { reminder ->
                val copy = reminder.copy(notificationOff = remind, notificationDisabledTemp = remind)
                copy.syncReminderState()
                AtomNotificationManager.scheduleDailyReminder(context, copy.reminderState)
            }
        }
        ThriveApplication.applicationScope.launch {
            updateAllUserRemindersUseCase(UpdateAllUserRemindersUseCase.Params(remind)).also(::logResult)
        }
    }

    suspend fun fetchLevelInformation(gameProgressLevel: Long): Result<*> {
        val result = getLevelInformationByRewardQuantityUseCase(
            GetLevelInformationByRewardQuantityUseCase.Params(gameProgressLevel)
        ).also(::logResult)
        // mutableLevel is set with setValue, so this must be called on the main thread.
        if (result is Result.Success) {
            val level = result.data as LevelModel?
            mutableLevel.value = level
            val prefManager = SharedPrefManager.instance
            if (level != null) {
                // The level is also cached as JSON under PREF_USER_LEVEL; a null level writes
                // nothing.
                val levelJson = moshiConverter.moshi.adapter(LevelModel::class.java).toJson(level)
                SharedPrefManager.saveString(prefManager.context, "PREF_USER_LEVEL", levelJson)
            }
        }
        return result
    }

    /**
     * Loads the current user unless a load is already running.
     */
    fun fetchUser(appContext: Context) {
        // A call is ignored while an earlier fetch is still running. The context argument is not
        // used.
        if (fetchUserJob?.isActive == true) return
        TimeLogger.log { "fetchUser" }

        fetchUserJob = viewModelScope.launch(Dispatchers.IO) {
            isFetchingUser = true
            val result = fetchUserFromRemote()
            // A successful fetch publishes the user; a failure keeps the old one and reports only
            // the multiple-cohorts case.
            if (result is Result.Success) {
                _userDataFlow.value = result.data
            } else if (result is Result.Failure) {
                val exception = result.exception
                if (exception is AtomException.MultipleCohortsException) {
                    logMultipleCohortsError(exception)
                }
            }
            isFetchingUser = false
        }
    }

    suspend fun fetchUserGameProgressData(): Result<*> {
        return getUserGameProgressUseCase(GetUserGameProgressUseCase.Params()).also(::logResult)
    }

    fun getAllAvailableJourneyPaths(
        onError: (Exception) -> Unit = {},
        getNextJourneyDataOnly: Boolean = false
    ) {
        // Each call launches a new load. Failures go to onError on the IO thread, and Loading
        // results are ignored.
        TimeLogger.log { "getAllAvailableJourneyPaths" }

        viewModelScope.launch(Dispatchers.IO) {
            val result = getAllAvailableJourneyPathsUseCase(
                GetAllAvailableJourneyPathsUseCase.Params(getUid(), getNextJourneyDataOnly)
            ).also(::logResult)
            when (result) {
                is Result.Success -> updateHomeActivityState(allJourneyPaths = result.data as List<*>?)
                is Result.Failure -> onError(result.exception)
                else -> {}
            }
        }
    }

    suspend fun getChannelData(channelId: String): Result<*> {
        return getChannelUseCase(GetChannelUseCase.Params(channelId)).also(::logResult)
    }

    // With no game progress loaded, the default uid is the text "null", which comes from calling
    // toString on a null id.
    suspend fun getForestInfo(uid: String = mutableGameProgress.value?.id.toString()): Result<*> {
        var result: Result<*> = updateAndGetForestInfoUseCase(
            UpdateAndGetForestInfoUseCase.Params(uid)
        ).also(::logResult)
        if (result is Result.Success) {
            result = try {
                // The use case returns a Task that gives the forest. Its trees are posted as a
                // list, and an await failure is turned into a failure result.
                val info = (result.data as Task<*>).await() as GameUtils.ForestInfo
                forestTrees.postValue(info.trees.values.toList())
                result
            } catch (e: Exception) {
                Result.failed<Any>(e)
            }
        }
        if (result is Result.Failure) {
            Timber.d(result.exception)
        }
        return result
    }

    fun getOnBoardingUserProgress(): Result<Int> =
        getOnBoardingUserProgressUseCase(BaseUseCase.Parameters())

    fun updateUserGameProgressData(onResult: (Result<*>) -> Unit) {
        // Runs on the main dispatcher of viewModelScope. onResult receives every result, including
        // failures.
        viewModelScope.launch {
            val result = fetchUserGameProgressData()
            if (result is Result.Success) {
                mutableGameProgress.postValue(result.data as UserGameProgress?)
                userGameProgress.value = result.data as UserGameProgress?
            }
            onResult(result)
        }
    }

    fun deleteRealmData() {
        viewModelScope.launch {
            // The data is cleared on viewModelScope, so it stops if the view model is cleared
            // first.
            clearRealmDataUseCase.invoke()
        }
    }

    fun deleteUser(uid: String, onSuccess: () -> Unit, onError: (Throwable) -> Unit) {
        // The callbacks run on the main thread, and Loading results call neither.
        viewModelScope.launch {
            val result = deleteUserInfoUseCase(DeleteUserInfoUseCase.Params(uid)).also(::logResult)
            when (result) {
                is Result.Success -> onSuccess()
                is Result.Failure -> onError(result.exception)
                else -> {}
            }
        }
    }

    fun fetchHabitCoachData(uid: String) {
        viewModelScope.launch {
            // Runs on the main dispatcher and stops with the view model.
            FetchHabitCoachData(this@HomeViewModel, uid)(this)
        }
    }

    /**
     * Launches block on the dispatcher once a signed-in user with a uid exists, checking every
     * 150 ms; the job ends with the view model's scope.
     */
    private fun launchAwaitingAuth(dispatcher: CoroutineDispatcher, block: suspend CoroutineScope.() -> Unit): Job =
        viewModelScope.launch(dispatcher) {
            // Polls every 150 ms. If the user never signs in, the loop keeps going until the scope
            // ends.
            while (FirebaseAuth.getInstance().currentUser?.uid == null) delay(150)
            block()
        }

    private fun logResult(result: Result<*>) {
        // Only the no-internet failure is forwarded to the app; every other result is left to the
        // caller.
        if (result is Result.Failure && result.exception == AtomException.NoInternetException) {
            ThriveApplication.postNoInternetError(AtomException.NoInternetException)
        }
    }

    // The fields are loosely typed, so readers cast the values they need, as observeDayWiseStats
    // does with dayCompletionMap.
    data class HomeActivityState(
        val articleTasks: List<*>?,
        val meditationTasks: List<*>?,
        val allJourneyPaths: List<*>?,
        val pathItems: List<*>?,
        val allArticleLastJourneyTasks: Map<*, *>?,
        val allMeditationLastJourneyTasks: Map<*, *>?,
        val startDate: Date?,
        val dayCompletionMap: Map<*, *>?,
        val articleFavorites: Set<*>?,
        val meditationFavorites: Set<*>?,
        val surveys: List<SurveyModel>?,
    ) {
        /**
         * Builds a state that holds only the two task lists; every other field is null.
         */
        constructor(articleTasks: List<*>?, meditationTasks: List<*>?) :
            this(articleTasks, meditationTasks, null, null, null, null, null, null, null, null, null)
    }

    // The offsets the load was started for, with its main and eager jobs. A record counts as
    // running while either job is set.
    data class HomeLoadJob(
        val todayOffset: Long,
        val selectedOffset: Long,
        var job: Job? = null,
        var eagerJob: Job? = null,
    ) {
        /**
         * Cancelling also clears both fields, so a cancelled load never counts as running.
         */
        fun cancel() {
            job?.cancel()
            eagerJob?.cancel()
            job = null
            eagerJob = null
        }
    }

    // Flags for which parts of home load; they start as header, calendar, content and bottom
    // navigation on, game data off.
    data class HomeLoadOrder(
        val header: Boolean,
        val calendar: Boolean,
        val content: Boolean,
        val bottomNav: Boolean,
        val gameData: Boolean = false,
    )

    // A day's cached task lists, kept under its day number in previousDaysTasks.
    data class PreviousDaysTasks(
        val offset: Long,
        val articleTasks: List<*>?,
        val meditationTasks: List<*>?
    )

    // Holds the two results of a day's load side by side.
    data class TasksResult(
        val articles: Result<List<ArticleTaskModel>>,
        val meditations: Result<List<MeditationTaskModel>>
    )

    /** Whole days from the start of startDate's day to the start of endDate's day. */
    fun daysBetween(startDate: Date, endDate: Date): Int = Companion.daysBetween(startDate, endDate)

    // getCurrentDay counts the start day as 1: a start date, once adjusted for the offset, two
    // days before the given date gives 2 + 1 = 3.
    companion object {
        /** The day of the journey on the given date (today by default), 1 on the start day. */
        fun getCurrentDay(utcOffset: Long, startDate: Date, date: Date = Date()): Long =
            Utils.daysBetweenDayStarts(Utils.adjustDateForTimezoneOffset(utcOffset, startDate), date) + 1L

        /** Whole days from the start of startDate's day to the start of endDate's day. */
        fun daysBetween(startDate: Date, endDate: Date): Int = Utils.daysBetween(startDate, endDate).toInt()


        /**
         * The flag for a previous purchase is always saved. The period and the purchase time are
         * saved only when both the product id and the time are given.
         */
        fun updateUserSubscription(
            hasPreviousPurchase: Boolean,
            productId: String?,
            purchaseTime: Long?
        ) {
            val prefManager = SharedPrefManager.instance
            val context = prefManager.context
            SharedPrefManager.saveBoolean(
                context,
                "has_previous_purchase",
                hasPreviousPurchase
            )
            if (purchaseTime != null && productId != null) {
                // The two annual product ids set an annual period; any other id counts as monthly.
                when (productId) {
                    "product_annual_1_v2",
                    "product_annual_1" -> {
                        prefManager.setSubscriptionPeriod(
                            SubscriptionTier.SubscriptionPeriod.ANNUAL
                        )
                    }
                    else -> {
                        prefManager.setSubscriptionPeriod(
                            SubscriptionTier.SubscriptionPeriod.MONTHLY
                        )
                    }
                }
                SharedPrefManager.saveLong(
                    context,
                    "0l",
                    purchaseTime
                )
            }
        }

        /**
         * Before the new state is saved, a drop from purchased to not purchased is checked against
         * the stored purchase time. A purchase then saves its period, its time and the
         * previous-purchase flag.
         */
        fun updatePurchaseStatus(isPurchased: Boolean, purchase: Purchase?) {
            val prefManager = SharedPrefManager.instance
            if (!isPurchased && prefManager.isPurchased()) {
                val preferences = prefManager.preferences
                // The stored period picks the duration constant: "ANNUAL" uses the longer one, and
                // any other value, including "not_assigned", uses the shorter.
                val subscriptionDuration =
                    if (preferences.getString("subscription_period", "not_assigned") == "ANNUAL") {
                        31556952000L
                    } else {
                        2629800000L
                    }
                // With no stored time this reads 0, so only a purchase time that was actually
                // saved can put the sum after the current time.
                val purchaseTime = preferences.getLong("0l", 0L)
                // A purchase that disappears before its period ends counts as a cancellation
                if (purchaseTime + subscriptionDuration > System.currentTimeMillis()) {
                    val properties = LinkedHashMap<String, Any?>()
                    properties["freeTrialStatus"] = SubscriptionHelper.getFreeTrialStatus()
                    properties["planType"] =
                        preferences.getString("subscription_period", "not_assigned").toString().lowercase(Locale.ROOT)
                    AnalyticsManager.trackEventWithProperties("uA_subscriptionCancelled", properties)
                }
            }
            val context = prefManager.context
            SharedPrefManager.saveBoolean(context, "is_purchased", isPurchased)
            // The period comes from the first product of the purchase only.
            if (isPurchased && purchase != null) {
                if (purchase.products[0] != "product_annual_1_v2" && purchase.products[0] != "product_annual_1") {
                    prefManager.setSubscriptionPeriod(SubscriptionTier.SubscriptionPeriod.MONTHLY)
                } else {
                    prefManager.setSubscriptionPeriod(SubscriptionTier.SubscriptionPeriod.ANNUAL)
                }
                SharedPrefManager.saveLong(context, "0l", purchase.purchaseTime)
                SharedPrefManager.saveBoolean(context, "has_previous_purchase", true)
            }
        }

        /**
         * A date before the start date gives -1; otherwise the result is the whole days between
         * the two dates.
         */
        fun getDayOffset(startDate: Date, date: Date): Int {
            if (date.before(startDate)) {
                return -1
            }
            val days = if (!Utils.isDailyWindowOpen()) {

                val calendar = Calendar.getInstance()
                calendar.time = date
                Utils.daysBetween(startDate, calendar.time)
            } else {
                Utils.daysBetween(startDate, date)
            }
            return days.toInt()
        }
    }

    // signin tab members
    /** True once the user signed in from the auth screens in this session. */
    var isUserSignedIn = false
    /** Set after a sign-in so the home screen reloads its data. */
    val reloadHome = MutableLiveData<Boolean>()
    /** The signed-in user for the auth screens; it follows [userDataFlow]. */
    val userModel: LiveData<UserModel?> by lazy {
        // Built on first access with the current user, after which a collector on viewModelScope
        // copies every later user into it. Before the first access nothing is collected.
        MutableLiveData(userDataFlow.value).also { live ->
            viewModelScope.launch { userDataFlow.collect { live.value = it } }
        }
    }
    val userLiveData: MutableStateFlow<UserModel?> get() = _userDataFlow
    val currentUserState: StateFlow<UserModel?> get() = userDataFlow
    /** Items waiting for a signed-in user; a sign-in clears them. */
    val pendingItems = MutableLiveData<List<Any>>(emptyList())
    val sidebarVisible = MutableLiveData<Boolean>()
    /** Set just before the host activity is recreated for a new user. */
    val recreateRequested = MutableLiveData<Boolean>()
    /** Set once a user's account details were saved: Home then shows the sign-up snackbar ([signUpToastState]). */
    val userUpdateCompleted = signUpToastState

    fun setUser(user: UserModel) {
        // The user is published at once, without being saved.
        _userDataFlow.value = user
    }

    fun refreshUserData() = fetchUser(ThriveApplication.getAppContext())

    suspend fun updateChannel(channel: Channel): Result<*> = updateChannelData(channel)

    val subscriptionCancellationStatusFlow: StateFlow<com.lorberia.thrive.service.PurchaseManager.SubscriptionCancellationStatus>
        get() = purchaseManager.cancellationStatus

    /** Saves the user with the email (or other identifier) it signed up with. */
    fun updateUserAttributes(user: UserModel, identifier: String) {
        // The email is set on the object passed in before saving. The user is published, and
        // signUpToastState set to true, only when the save succeeds.
        user.email = identifier
        viewModelScope.launch {
            if (updateUser(user) is Result.Success) {
                _userDataFlow.value = user
                userUpdateCompleted.value = true
            }
        }
    }

    // game tab members
    /** The shop's trees, as last loaded. */
    val shopItemsState = MutableStateFlow(UpdateAndGetForestInfoUseCase.shopItems)

    /** The forest game's settings. */
    val settingsFlow = MutableStateFlow(com.lorberia.thrive.screens.home.game.GameSettings())

    /** Whether the forest animates its updates: while it plays an animation. */
    val animateViewFlow: StateFlow<Boolean> = isAnimating

    /** Whether a reward waits over the forest to be collected. */
    val rewardFlow = MutableStateFlow(false)

    /** Whether the user's forest exists yet. */
    val createdForestFlow: StateFlow<Boolean> = createdForestState

    /** Debug builds show the game's challenge button. */
    val debugModeFlow = MutableStateFlow(BuildConfig.DEBUG)

    /** Whether the forest sound is loading, which the header's sound button shows. */
    val playSound = MutableStateFlow(false)

    /** The sapling the game onboarding points at. */
    var firstSaplingId: String? = null

    /** The user's completed tasks by journey day, as the game's stats card counts them. */
    val userProgressMetaDataFlow: StateFlow<Map<Int, Map<String, Float>>?> = mutableUserProgressMetaData.asFlow()
        .map { metaData ->
            (metaData as? com.lorberia.thrive.domain.model.user.UserProgressMetaData)
                ?.dayCompletionMap?.mapKeys { it.key.toInt() }
        }
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /** The shovel unlocks once three different kinds of tree are planted; null until the forest loads. */
    val isShovelUnlocked: StateFlow<Boolean?> = forestInfo
        .map { info -> info?.let { forest -> forest.meditations.mapNotNull { it.name }.distinct().size >= 3 } }
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    // Starts as a loading result. getNumberOfMeditationsDone returns this before its own launch
    // has finished.
    private val meditationsDone = MutableStateFlow<Result<Int>>(Result.loadingFromCache())

    /**
     * The number of meditations the user has done, as last loaded (a loading state before the
     * first load ends); each call loads it again.
     */
    fun getNumberOfMeditationsDone(): Result<Int> {
        // The load launched here finishes after the return, so a caller sees the new value only on
        // a later call.
        viewModelScope.launch {
            meditationsDone.value = getNumberOfMeditationsDoneUseCase(BaseUseCase.Parameters()).also(::logResult)
        }
        return meditationsDone.value
    }

    /** Loads the user's forest; the game draws it from [forestInfoFlow]. */
    suspend fun fetchForest(fragment: com.lorberia.thrive.screens.home.game.gamearea.FragmentGame) {
        // A failure is only logged at debug level, and the forest flow keeps what it had.
        val result = getForestInfo()
        if (result is Result.Failure) Timber.d(result.exception, "Forest of %s not loaded", fragment)
    }

    /** Keeps the forest as the user laid it out in the shovel's edit. */
    fun onForestInfoSelected(treeId: String?) {
        // Saves the current forest's meditations as the new layout. With no forest, an empty list
        // is saved.
        updateForestInfo(forestInfo.value?.meditations.orEmpty())
        AnalyticsManager.trackEventWithProperties("uC_gameScreen_forestLayoutSaved", mapOf("treeId" to treeId))
    }

    // calendar tab members
    /**
     * True once a section-rank update of this view model has finished and the ranks count for
     * today, so today's day exists; false before and while one runs. The calendar loads today's
     * tasks when it turns true.
     */
    val containsDataCreateDayIfNeeded: StateFlow<Boolean> = isSectionRankUpdating
        .drop(1)
        .map { updating -> !updating && Utils.isCalendarToday(SharedPrefManager.instance.rankUpdatedCalendar) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /** The store's subscriptions; the calendar offers its free-trial snackbar while one has a trial. */
    val subscriptionsFlow: StateFlow<List<com.lorberia.thrive.screens.subscription.SubscriptionModel>>
        get() = purchaseManager.availableSubscriptions

    /** The calendar pager's page when a task was opened. */
    var savedPagerPosition = 0

    /** The home state under the name the calendar's state updates read. */
    val homeState: StateFlow<HomeActivityState?> get() = homeStateFlow

    /** The tasks of earlier days, the progress the calendar's state observer combines. */
    val progressState: StateFlow<Map<Long, PreviousDaysTasks>> get() = previousDaysTasks

    /** The forest, as the calendar's state observer reads it. */
    val forestState get() = forestInfoFlow

    /** The calendar tab's journey, reward and check-in states (see CalendarTabStates). */
    val journeyState = MutableStateFlow<com.lorberia.thrive.screens.home.calendar.CalendarJourneyState?>(null)
    // The reward state starts from its defaults; the other two are null until the calendar sets
    // them.
    val rewardState = MutableStateFlow(com.lorberia.thrive.screens.home.calendar.CalendarRewardState())
    val sectionState = MutableStateFlow<com.lorberia.thrive.screens.home.calendar.CalendarSectionState?>(null)

    /** Locks (true: its check-in counts as not done until the next one) or reopens the morning check-in of the current week. */
    fun lockMorningCheckIn(locked: Boolean) {
        // With no section state yet, this changes nothing.
        sectionState.value = sectionState.value?.copy(isMorningCheckInDone = !locked)
    }

    /** Whether the home page is the one shown; the calendar's bottom action shows only there. */
    val currentPageIsHome = MutableStateFlow(true)

    /** Set while the user picks a date, so today is not selected over it. */
    val dateSelectionFlag = MutableStateFlow(false)

    /** The rating the user gives on the calendar's rating card. */
    val ratingFlow = MutableStateFlow(0f)

    /** True when the in-app review should be asked for. */
    val reviewTriggerFlow = MutableStateFlow(false)

    /** True when the calendar should select the stored position again. */
    val selectionFlow = MutableStateFlow(false)

    /** Whether the dots under today's articles show. */
    val showFooterDots = MutableStateFlow(false)

    /** A new user's home data as the calendar sets it: the user, the start date and both journeys. */
    val userModelState: MutableStateFlow<UserModel?> get() = _userDataFlow
    // These three start as null and are set only by the calendar.
    val startDateState = MutableStateFlow<Date?>(null)
    val articleJourneyState = MutableStateFlow<UserJourneyModel?>(null)
    val meditationJourneyState = MutableStateFlow<UserJourneyModel?>(null)

    /** Reloads the user when the calendar comes back to the front. */
    fun refresh(appContext: Context) = fetchUser(appContext)

    /** Reloads the tasks of the selected day, once the calendar has set the offsets. */
    fun refreshHomeState() {
        // A negative rank means today's offset is not known yet, so nothing reloads.
        if (currentSectionRank >= 0) {
            getArticleAndMeditationTasksWithState(rankOffset.toLong(), currentSectionRank.toLong())
        }
    }

    /** Loads what the shop shows: the user's game progress, then the items they own. */
    suspend fun fetchShopData() {
        // The game progress LiveData is set on the main thread. The owned items load only once a
        // progress id exists, and their result is not kept.
        val result = fetchUserGameProgressData()
        if (result is Result.Success) {
            withContext(Dispatchers.Main) { mutableGameProgress.value = result.data as UserGameProgress? }
            userGameProgress.value = result.data as UserGameProgress?
        }
        if (mutableGameProgress.value?.id != null) getUserGameItems()
    }

    /** Brings the user's local records up to date with the server. */
    suspend fun syncUserProgress() = syncUserDataUseCase(BaseUseCase.Parameters()).also(::logResult)

    /** Loads an article's content ahead of opening it, so it is read from the cache. */
    fun preloadArticle(context: Context, articleId: String) {
        // The article's content loads on viewModelScope; the result is not kept here.
        viewModelScope.launch(Dispatchers.IO) {
            getTaskContentUseCase(GetTaskContentUseCase.Params(articleId)).also(::logResult)
        }
    }

    // content members
    /** The game progress the content screen holds, handed to the home screen's state. */
    fun setUserGameProgress(progress: UserGameProgress) {
        // Writes both holders directly; postValue makes it safe to call from any thread.
        userGameProgress.value = progress
        mutableGameProgress.postValue(progress)
    }

    // reward members
    /**
     * Where the user's queued tree stands among the shop's trees, or -1 when nothing from the shop
     * is queued; the tree reward dialog offers to pick a tree only while it is -1.
     */
    fun getTreeRewardIndex(): Flow<Result<Int>> = flow {
        // indexOfFirst gives -1 when no item matches, and with nothing queued the condition is
        // false for every item, so the index is -1.
        val queued = SharedPrefManager.getInstance().getCurrentQueueTree()?.id
        emit(Result.success(UpdateAndGetForestInfoUseCase.getShopItems().indexOfFirst { queued != null && it.id == queued }))
    }
}
