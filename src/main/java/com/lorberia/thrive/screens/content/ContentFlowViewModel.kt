/*
 * A ViewModel for the screen that plays one task's content: it loads that task's content, the
 * user, the journey, the day's articles and meditations, reminders, favourites, rewards and
 * streaks, and exposes each result as LiveData or a Kotlin flow. Most public methods only launch a
 * coroutine and pass this ViewModel to a top-level helper such as updateDayProgressInternal or
 * getUserBlock; the helper reads the injected use cases and writes the holders declared here. Work
 * launched in viewModelScope stops when the ViewModel is cleared, but work launched in
 * ThriveApplication.applicationScope keeps running after that. Many holders are also exposed under
 * further property names, and the four lateinit use cases must be assigned before any code reads
 * them.
 */
package com.lorberia.thrive.screens.content

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.LiveData
import androidx.lifecycle.asFlow
import com.lorberia.thrive.common.cohorts.CohortApplication
import com.lorberia.thrive.common.cohorts.CohortManager
import com.lorberia.thrive.domain.model.home.ArticleTaskModel
import com.lorberia.thrive.domain.model.journeys.JourneysModel
import com.lorberia.thrive.domain.model.journeys.UserJourneyModel
import com.lorberia.thrive.domain.model.user.UserModel
import com.lorberia.thrive.helpers.RewardHelper
import com.lorberia.thrive.models.content.Content
import com.lorberia.thrive.models.game.Reward
import com.lorberia.thrive.models.game.Streak
import com.lorberia.thrive.models.game.StreakType
import com.lorberia.thrive.models.game.UserReward
import com.lorberia.thrive.models.game.UserStreak
import com.lorberia.thrive.store.game.RewardStore
import androidx.lifecycle.viewModelScope
import com.google.firebase.auth.FirebaseAuth
import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.common.BaseViewModel
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.dataOrNull
import com.lorberia.thrive.domain.model.favorites.FavoriteTask
import com.lorberia.thrive.domain.model.home.BaseTaskModel
import com.lorberia.thrive.domain.model.home.MeditationTaskModel
import com.lorberia.thrive.domain.model.user.UserProgressMetaData
import com.lorberia.thrive.domain.usecase.favorites.AddFavoriteTasksUseCase
import com.lorberia.thrive.domain.usecase.favorites.GetFavoriteTasksUseCase
import com.lorberia.thrive.domain.usecase.favorites.RemoveFavoriteTasksUseCase
import com.lorberia.thrive.domain.usecase.home.GetArticleTasksWithState
import com.lorberia.thrive.domain.usecase.home.GetMeditationTaskWithState
import com.lorberia.thrive.domain.usecase.journey.GetJourneyByIdUseCase
import com.lorberia.thrive.domain.usecase.journey.GetTaskContentUseCase
import com.lorberia.thrive.domain.usecase.reminder.GetAllUserRemindersUseCase
import com.lorberia.thrive.domain.usecase.reminder.UpdateAllUserRemindersUseCase
import com.lorberia.thrive.domain.usecase.rewards.GetRewardsUseCase
import com.lorberia.thrive.domain.usecase.rewards.GetStreaksUseCase
import com.lorberia.thrive.domain.usecase.stateStore.UpdateStateStoreUseCase
import com.lorberia.thrive.domain.usecase.surveys.GetSurveyByIdUseCase
import com.lorberia.thrive.domain.usecase.user.GetUserUseCase
import com.lorberia.thrive.domain.usecase.user.IncrementSectionRankAndIdUseCase
import com.lorberia.thrive.domain.usecase.user.SetUserPreferencesUseCase
import com.lorberia.thrive.domain.usecase.user.UpdateUserGameProgressUseCase
import com.lorberia.thrive.domain.usecase.user.UpdateUserRewardsAndStreaksUseCase
import com.lorberia.thrive.domain.usecase.userjourneys.AddTaskByJourneyIdUseCase
import com.lorberia.thrive.domain.usecase.userjourneys.GetUserJourneyByJourneyIdUseCase
import com.lorberia.thrive.domain.usecase.userjourneys.UpdateActivePreferencesInUserJourneyUseCase
import com.lorberia.thrive.domain.usecase.userprogress.AddTaskInDayCompletionMap
import com.lorberia.thrive.domain.usecase.userprogress.GetTotalMedTimeUseCase
import com.lorberia.thrive.domain.usecase.userprogress.GetUserProgressMetaDataUseCase
import com.lorberia.thrive.domain.usecase.userprogress.UpdateUserDayProgressTaskUseCase
import com.lorberia.thrive.helpers.Utils
import com.lorberia.thrive.models.game.UserGameProgress
import com.lorberia.thrive.models.ritual.UserReminder
import com.lorberia.thrive.models.survey.SurveyModel
import com.lorberia.thrive.screens.home.journeys.util.SubscriptionTier
import com.lorberia.thrive.store.SharedPrefManager
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Hilt injects the constructor use cases; those marked internal are visible to the same module's
 * helper functions, which receive this ViewModel as an argument and call the use cases through it.
 */
@HiltViewModel
class ContentFlowViewModel @Inject constructor(
    internal val updateUserDayProgressTaskUseCase: UpdateUserDayProgressTaskUseCase,
    internal val addTaskByJourneyIdUseCase: AddTaskByJourneyIdUseCase,
    private val getTaskContentUseCase: GetTaskContentUseCase,
    internal val getUserUseCase: GetUserUseCase,
    internal val getMeditationTaskWithState: GetMeditationTaskWithState,
    internal val getJourneyByIdUseCase: GetJourneyByIdUseCase,
    internal val setUserPreferencesUseCase: SetUserPreferencesUseCase,
    internal val getFavoriteTasksUseCase: GetFavoriteTasksUseCase,
    private val incrementSectionRankAndIdUseCase: IncrementSectionRankAndIdUseCase,
    internal val addFavoriteTasksUseCase: AddFavoriteTasksUseCase,
    internal val removeFavoriteTasksUseCase: RemoveFavoriteTasksUseCase,
    internal val addTaskInDayCompletionMap: AddTaskInDayCompletionMap,
    private val getTotalMedTimeUseCase: GetTotalMedTimeUseCase,
    internal val updateStateStoreUseCase: UpdateStateStoreUseCase,
    internal val getSurveyByIdUseCase: GetSurveyByIdUseCase,
    internal val getAllUserRemindersUseCase: GetAllUserRemindersUseCase,
    internal val updateAllUserRemindersUseCase: UpdateAllUserRemindersUseCase,
    private val getRewardsUseCase: GetRewardsUseCase,
    private val getStreaksUseCase: GetStreaksUseCase,
    internal val updateUserRewardsAndStreaksUseCase: UpdateUserRewardsAndStreaksUseCase,
    internal val updateUserGameProgressUseCase: UpdateUserGameProgressUseCase
) : BaseViewModel() {

    // Hilt does not set these four through the constructor, so each must be assigned before first
    // use; reading one earlier throws UninitializedPropertyAccessException, and that includes
    // reads through getUserJourneyUseCase and getUserProgressMetadataUseCase.
    lateinit var getUserProgressMetaDataUseCase: GetUserProgressMetaDataUseCase
    lateinit var updateActivePreferencesInUserJourneyUseCase: UpdateActivePreferencesInUserJourneyUseCase
    lateinit var getArticleTasksWithState: GetArticleTasksWithState
    lateinit var getUserJourneyByJourneyIdUseCase: GetUserJourneyByJourneyIdUseCase

    // fetchTaskContent posts here, and the content property turns this holder into a flow.
    val contentLiveData = MutableLiveData<Content?>()
    val journeyLiveData = MutableLiveData<UserJourneyModel?>()
    val articlesLiveData = MutableLiveData<Result<List<BaseTaskModel>>>()
    val streaksLiveData: MutableLiveData<List<ArticleTaskModel>> = MutableLiveData<List<ArticleTaskModel>>()
    val surveyLiveData = MutableLiveData<UserJourneyModel?>()

    // isFavoriteView and the later favourite aliases all point to this same object, so a post
    // through any one of them reaches the observers of all of them.
    val isFavoriteLiveData = MutableLiveData(false)
    val isFavoriteView = isFavoriteLiveData

    // This flow has no buffer, so emit suspends until the current collectors take the value.
    // distinctUntilChanged then drops an event that equals the previous one for the same
    // collector.
    val mutableEventFlow = MutableSharedFlow<Any>()
    val eventFlow: Flow<Any> = mutableEventFlow.asSharedFlow().distinctUntilChanged()

    // Holds Free until the collector in the third init block posts the tier from the application.
    internal val subscriptionTierLiveData = MutableLiveData<SubscriptionTier>(SubscriptionTier.Free)

    val mutableUiStateFlow = MutableStateFlow<List<UserReminder>>(emptyList())

    // Only the first reminder in the list counts. An empty list maps to a default UserReminder(),
    // so readers never see null. Lazily starts the mapping at the first collector and keeps it
    // running until viewModelScope is cancelled.
    val uiStateFlow: StateFlow<UserReminder> =
        mutableUiStateFlow
        .map { reminders -> reminders.firstOrNull() ?: UserReminder() }
        .stateIn(
            viewModelScope,
            SharingStarted.Lazily,
            UserReminder()
        )

    // Each store is created on the first read of its .value, not when the ViewModel is built.
    private val rewardStore = lazy { RewardStore.getInstance() }
    internal val userRewardStore = lazy(ContentFlowViewModelUserRewardStore)
    private val userGameProgressStore = lazy(ContentFlowViewModelUserGameProgressStore)
    private val streakStore = lazy { getStreakStoreSingleton() }

    var isUserLoaded = false

    val pendingLiveData = MutableLiveData<String>()
    val selectedTaskFlow = MutableStateFlow<UserModel?>(null)
    val userLiveData = MutableLiveData<Any>()

    val taskCompletionMap = mutableMapOf<Int, String>()
    val totalMedTimeLiveData = MutableLiveData<Long>(0L)
    val rewardsMapLiveData = MutableLiveData<Map<String, Int>>(emptyMap())

    val isLoadingLiveData = MutableLiveData(false)
    val isLoading = isLoadingLiveData

    // This block runs before the properties declared below it are initialised. It asks the
    // application to sync the subscription and starts the first load of the user's reminders;
    // getFlows starts a second load.
    init {
        configureApplication()
        viewModelScope.launch { loadUserRemindersInternal(this@ContentFlowViewModel)  }
    }

    // postValue hands the value to the main thread later, so reading .value right after
    // construction can still return null.
    val notificationsEnabledLiveData = MutableLiveData<Boolean>().also {
        it.postValue(false)
    }

    val streaksMapLiveData = MutableLiveData<MutableMap<String, Any>>().also {
        it.postValue(mutableMapOf())
    }

    // progressMetaData exposes this value read-only.
    var userProgressMetaData: UserProgressMetaData? = null

    fun configureApplication() {
        ThriveApplication.getInstance().syncSubscription()
    }

    // Reports a missing connection to the application; other results pass through untouched.
    private fun handleResult(result: Result<*>) {
        if (result is Result.Failure) {
            val exception = result.exception
            if (exception == AtomException.NoInternetException) {
                ThriveApplication.postNoInternetError(AtomException.NoInternetException)
            }
        }
    }

    // The two jobs run independently on applicationScope with no set order between them, so they
    // finish even after the screen closes.
    fun updateUserDayProgressTask(
        task: BaseTaskModel,
        journeyId: String,
        journeySectionId: String,
        rank: Int,
        completedAt: Long,
        isInverted: Boolean
    ){
        ThriveApplication.applicationScope.launch(Dispatchers.IO) {
            updateDayProgressInternal(
                this@ContentFlowViewModel,
                rank,
                task,
                journeyId,
                journeySectionId,
                completedAt
            )
        }
        // An inverted update records the day progress but does not add the task to the day
        // completion map. The first job has already been launched when this return happens, so it
        // still runs.
        if (isInverted) return
        ThriveApplication.applicationScope.launch(Dispatchers.IO) {
            addTaskToDayCompletionInternal(
                rank,
                task,
                this@ContentFlowViewModel
            )
        }
    }

    // All arguments, including onComplete, are passed on unchanged to addTaskToUserJourneyInternal
    // on an IO thread.
    fun addTaskToUserJourney(
        journeyId: String,
        sectionId: String,
        rank: Int,
        completedAt: Long,
        skipCompletion: Boolean,
        onComplete: (Boolean) -> Unit = {}
    ) {
        ThriveApplication.applicationScope.launch(Dispatchers.IO) {
            addTaskToUserJourneyInternal(
                this@ContentFlowViewModel,
                journeyId,
                sectionId,
                rank,
                completedAt,
                skipCompletion,
                onComplete
            )
        }
    }

    // The favourite flag is set to true before the save is started, so the UI changes at once
    // whatever the save's outcome.
    fun addToFavorite(task: BaseTaskModel) {
        val insightProperties = mutableMapOf<String, String?>()
        isFavoriteLiveData.postValue(true)
        viewModelScope.launch { addToFavoriteLoadingInternal(this@ContentFlowViewModel) }
        // For ARTICLE tasks, meditationDay is read from the stored TODAY_FIRST_MEDITATION_RANK,
        // which defaults to 0, and falls back to -1 only if the read yields null; every other type
        // gets -1.
        val favTask = FavoriteTask(
            taskId = task.id.toString(),
            journeyId = task.journeyId,
            journeySectionId = task.journeySectionId,
            journeySectionRank = task.journeySectionRank.toInt(),
            journeyTitle = task.journeyTitle,
            title = task.title,
            type = task.taskType,
            meditationDay = if (task.taskType == "ARTICLE") {
                (SharedPrefManager.getInstance()
                    .getLong("TODAY_FIRST_MEDITATION_RANK", 0L) ?: -1L)
            } else {
                -1L
            },
            favoriteVariantUri = task.favoriteUri
        )
        // Any task type other than ARTICLE is labelled "meditation" in the properties.
        if (task.taskType == "ARTICLE") insightProperties["taskType"] = "article"
        else insightProperties["taskType"] = "meditation"
        ThriveApplication.applicationScope.launch {
            saveFavoriteInternal(
                this@ContentFlowViewModel,
                favTask,
                insightProperties
            )
        }
    }

    fun fetchArticles(limit: Int?) {
        // When no user is signed in, nothing is fetched.
        val userId = FirebaseAuth.getInstance().currentUser?.uid ?: return
        ThriveApplication.applicationScope.launch(Dispatchers.IO) {
            fetchArticlesInternal(
                this@ContentFlowViewModel,
                userId,
                limit
            )
        }
    }

    // requireNotNull throws IllegalArgumentException when no user is signed in. The same offset is
    // passed for both offset arguments of the Params, and a no-internet failure is reported before
    // the result is returned.
    suspend fun fetchMedTaskForOffset(offset: Long): Result<List<BaseTaskModel>> {
        return FirebaseAuth.getInstance().currentUser.let {
            getMeditationTaskWithState(
                GetMeditationTaskWithState.Params(
                    requireNotNull(it).uid,
                    offset,
                    offset
                )
            )
        }.also {
            handleResult(it)
        }
    }

    // With no signed-in user, this throws InvalidReqException to the caller instead of returning
    // null.
    suspend fun getUserTotalMedTime() = run {
        val userId = FirebaseAuth.getInstance().uid
        if (userId == null) {
            throw AtomException.InvalidReqException("Auth cannot be null")
        }
        getTotalMedTimeUseCase(
            GetTotalMedTimeUseCase.Params(userId)
        ).also {
            handleResult(it)
        }.let {
            // Loading results are rebuilt as fresh Loading results and a Success is copied; a
            // Failure is posted to errorLiveData and kept. The trailing dataOrNull then turns the
            // rebuilt result into the value that callers receive.
            when (it) {
                is Result.Loading.FromCache -> Result.loadingFromCache()
                is Result.Loading.FromNetwork -> Result.loadingFromNetwork(it.isCacheFetchSuccessful)
                is Result.Success -> Result.Success(it.data)
                is Result.Failure -> {
                    errorLiveData.postValue(it.exception)
                    it
                }
            }
        }
    }.dataOrNull()


    // The result is returned as it is; only a no-internet failure has a side effect, through
    // handleResult.
    suspend fun getRewards(streakIds: List<String>): Result<List<Reward>> {
        return this.getRewardsUseCase(
            GetRewardsUseCase.Params(
                streakIds = streakIds
            )
        ).also {
            handleResult(it)
        }
    }

    suspend fun getStreaks(streakIds: List<String>) =
        this.getStreaksUseCase(
            GetStreaksUseCase.Params(streakIds)
        ).also {
            handleResult(it)
        }

    // Every exception thrown inside, including the signed-out error and a failed cast of the first
    // task, comes back as Result.failed instead of being thrown.
    suspend fun getNextDayContent(journeyStartDate: Date): Result<Content?> {
        return try {
            // Two days are added to the days elapsed since the start. If daysBetweenDates returns
            // 3, the meditation at offset 5 is fetched.
            val nextDay =
                (Utils.daysBetweenDates(journeyStartDate, Date()) + 2).toLong()
            val taskResult =
                fetchMedTaskForOffset(nextDay)
            if (taskResult is Result.Success && !taskResult.data.isNullOrEmpty()) {
                // This is a plain cast to a nullable type, so a first element of some other task
                // type throws ClassCastException, which the catch below turns into a failure.
                val meditation = (taskResult.data[0] as MeditationTaskModel?)
                val id = meditation?.id
                if (meditation == null || id == null) {
                    val errorMessage = "No meditation could be fetched for $journeyStartDate"
                    val err = AtomException.NoDocumentFound(errorMessage)
                    Result.Failure(err)
                } else {
                    getTaskContent(id)
                }
            } else if (taskResult is Result.Failure) {
                Result.Failure(taskResult.exception)
            } else if (taskResult is Result.Loading.FromNetwork) {
                Result.loadingFromNetwork(taskResult.isCacheFetchSuccessful)
            } else if (taskResult is Result.Loading.FromCache) {
                Result.loadingFromCache()
            } else {
                val errorMessage =
                    "No meditation could be fetched for $journeyStartDate"
                val err = AtomException.NoDocumentFound(errorMessage)
                Result.Failure(err)
            }
        }catch (e: Exception){
            Result.failed(e)
        }
    }

    // The Context is held by a job on applicationScope, so it is kept until
    // reActivateNotificationsInternal returns.
    fun reActivateNotifications(context: Context) {
        ThriveApplication.applicationScope.launch {
            reActivateNotificationsInternal(
                this@ContentFlowViewModel,
                context)
        }
    }

    suspend fun getTaskContent(taskId: String): Result<Content?> {
        return getTaskContentUseCase(
            GetTaskContentUseCase.Params(
                taskId = taskId,
            )
        ).also {
            handleResult(it)
        }
    }

    // This runs in viewModelScope, unlike most writes here, so clearing the ViewModel cancels it.
    fun setUserPreferences() {
        viewModelScope.launch(Dispatchers.IO) {
            setUserPreferencesInternal(this@ContentFlowViewModel)
        }
    }

    fun updateUserGameProgress(userGameProgress: UserGameProgress){
        ThriveApplication.applicationScope.launch {
            updateGameProgressInternal(this@ContentFlowViewModel, userGameProgress)
        }
    }

    // The call suspends until the use case returns. Its result only goes through handleResult and
    // is not returned to the caller.
    suspend fun updateUserRewardsAndStreaks(
        userRewards: Map<String, Long>,
        userGameProgress: UserGameProgress,
        userStreakIds: Map<String, UserStreak>,
    ) {
        updateUserRewardsAndStreaksUseCase.invoke(
            UpdateUserRewardsAndStreaksUseCase.Params(
                userRewards, userGameProgress, userStreakIds
            )
        ).also { handleResult(it) }
    }

    // Like addToFavorite, this clears the flag before the removal is started.
    fun removeFavoriteTask(task: BaseTaskModel?) {
        isFavoriteLiveData.postValue(false)
        viewModelScope.launch { removeFavoriteLoadingInternal(this@ContentFlowViewModel) }
        ThriveApplication.applicationScope.launch {
            removeFavoriteInternal(
                this@ContentFlowViewModel,
                task
            )
        }
    }

    // Read through taskQuitSurvey.
    var surveyModel: SurveyModel? = null

    // The members below are what ContentFlowActivity, its split-out helpers and the content
    // fragments read. Several are the same holder under the name its reader uses.

    /** The signed-in user once loaded; its `active` map holds the active journey ids. */
    val activeJourneys: StateFlow<UserModel?> get() = selectedTaskFlow
    /** The day's article tasks, as ArticlesResultCollector posts them. */
    val completedArticles: LiveData<List<ArticleTaskModel>> get() = streaksLiveData
    /** The user's journey of the active article path, as fetchArticlesTask posts it. */
    val cohortApplicationSuccess: LiveData<UserJourneyModel?> get() = surveyLiveData
    /** The user's journey of the task's journey, as loadUserJourney posts it. */
    val meditationUserJourney: LiveData<UserJourneyModel?> get() = journeyLiveData
    // This is the same holder as meditationUserJourney.
    val userJourney: LiveData<UserJourneyModel?> get() = journeyLiveData
    // This reads the mutable userProgressMetaData field each time it is accessed.
    val progressMetaData: UserProgressMetaData? get() = userProgressMetaData
    // These four names and isFavoriteView all refer to isFavoriteLiveData.
    val isFavourite: MutableLiveData<Boolean> get() = isFavoriteLiveData
    val isFavorite: MutableLiveData<Boolean> get() = isFavoriteLiveData
    val favoriteStateLiveData: MutableLiveData<Boolean> get() = isFavoriteLiveData
    val favoriteStateView: MutableLiveData<Boolean> get() = isFavoriteLiveData
    val taskQuitSurvey: SurveyModel? get() = surveyModel
    val reminder: StateFlow<UserReminder> get() = uiStateFlow
    // These getters read lateinit fields, so they throw if those fields have not been assigned
    // yet.
    val getUserJourneyUseCase: GetUserJourneyByJourneyIdUseCase get() = getUserJourneyByJourneyIdUseCase
    val getUserProgressMetadataUseCase: GetUserProgressMetaDataUseCase get() = getUserProgressMetaDataUseCase

    /** Turned on once the task's content has arrived; each change lets the activity fetch rewards. */
    val rewardsEnabled = MutableLiveData<Boolean>()
    /** True once the rewards of the task have been fetched (or their fetch has ended). */
    val rewardsFetched = MutableStateFlow(false)
    val taskSuccess = MutableLiveData<Boolean>()
    /** Set when a request fails for want of a connection. */
    val requiresInternet = MutableLiveData(false)
    val homeCumulativeHc = MutableLiveData<Long>()
    val cumulativeReward = MutableLiveData<Map<String, Long>>()
    val isAudioArticle = MutableLiveData(false)
    val isConfirmedExit = MutableLiveData(false)
    val journeyMetaData = MutableLiveData<JourneysModel?>()
    /** The start date of the user's journey, adjusted for the user's time zone. */
    val startDateLiveData = MutableLiveData<Date>()

    // Initializers and init blocks run top to bottom: the user is loaded once the live data it
    // posts to are assigned. The job runs on the application scope, so it outlives the ViewModel.
    init {
        ThriveApplication.applicationScope.launch(Dispatchers.IO) {
            getUserInternal(this@ContentFlowViewModel)
        }
    }

    /** Today's meditation tasks. */
    val rewardsLiveData = MutableLiveData<List<MeditationTaskModel>?>()
    /** Favourite changes: whether the task was added, and its title. */
    val taskEventFlow = MutableSharedFlow<Pair<Boolean, String?>>(extraBufferCapacity = 1)
    /** The content of the meditation that a widget start opens. */
    val widgetContent = MutableSharedFlow<Content?>(replay = 1)
    /** The content of the task opened from the app. */
    val content: Flow<Content?> get() = contentLiveData.asFlow()

    // The tier decides which of today's meditations a widget start may open.
    init {
        // The collection lasts as long as viewModelScope and reposts every tier the application
        // emits.
        viewModelScope.launch {
            ThriveApplication.getInstance().subscriptionTierState.collect { subscriptionTierLiveData.postValue(it) }
        }
    }

    // Both methods pass the work to top-level block functions, with this ViewModel as the target.
    fun getUser() = getUserBlock(this)

    fun getTodayMeditationTask(startDate: Date) = getTodayMeditationTaskBlock(startDate, this)

    /** Starts the loads the flow screen observes: the user and the user's reminders. */
    fun getFlows() {
        getUser()
        // This is the second reminder load; the first init block already started one when the
        // ViewModel was created.
        viewModelScope.launch { loadUserRemindersInternal(this@ContentFlowViewModel) }
    }

    /** Loads the metadata of the journey and the user's progress in it. */
    fun getJourneyMetaData(journeyId: String) {
        // The two loads run in parallel. Only the user-journey load is wrapped, and a Throwable
        // that is not an Exception is posted as null.
        viewModelScope.launch { loadJourney(journeyId) }
        viewModelScope.launch {
            runCatching { loadUserJourney(journeyId) }.onFailure { errorLiveData.postValue(it as? Exception) }
        }
    }

    /**
     * Loads the day's context of the task: the user, the day's articles and the article journey,
     * and the day's meditations.
     */
    fun fetchTaskData(dayOffset: Int) {
        // When no user is signed in, nothing is fetched.
        val uid = FirebaseAuth.getInstance().uid ?: return
        viewModelScope.launch {
            // runCatching swallows any failure of the article fetch, so it neither posts an error
            // nor affects the meditation fetch.
            runCatching { fetchArticlesTask(uid, dayOffset) }
        }
        viewModelScope.launch {
            // Only MeditationTaskModel entries are kept. When there is no data, null is posted
            // rather than an empty list.
            val tasks = fetchMedTaskForOffset(dayOffset.toLong()).dataOrNull()
                ?.filterIsInstance<MeditationTaskModel>()
            rewardsLiveData.postValue(tasks)
        }
    }

    // getTaskContent returns one result. Success posts the content and sets rewardsEnabled to
    // whether the content is non-null; a no-internet failure sets requiresInternet; any other
    // failure goes to errorLiveData; a Loading result posts nothing.
    suspend fun fetchTaskContent(taskId: String) {
        when (val result = getTaskContent(taskId)) {
            is Result.Success -> {
                contentLiveData.postValue(result.data)
                rewardsEnabled.postValue(result.data != null)
            }
            is Result.Failure -> {
                if (result.exception == AtomException.NoInternetException) requiresInternet.postValue(true)
                else errorLiveData.postValue(result.exception)
            }
            is Result.Loading -> Unit
        }
    }

    // The flag becomes true only when a loaded favourite has the same id. A failed load gives null
    // data, which leaves the flag false.
    fun initFavoriteStatus(taskId: String) {
        val uid = FirebaseAuth.getInstance().uid ?: return
        viewModelScope.launch {
            val favorites = getFavoriteTasksUseCase(GetFavoriteTasksUseCase.Params(uid)).dataOrNull()
            isFavoriteLiveData.postValue(favorites?.any { it.id == taskId } == true)
        }
    }

    /** Adds the task of the flow, known by its id, to the favourites. */
    fun addFavoriteTask(taskId: String) {
        // Nothing happens, and no event is emitted, unless RewardHelper.currentTask has the given
        // id.
        val task = RewardHelper.currentTask?.takeIf { it.id == taskId } ?: return
        addToFavorite(task)
        viewModelScope.launch { taskEventFlow.emit(Pair(true, task.title)) }
    }

    // Unlike adding, removal goes ahead for any id. The event then carries a null title when the
    // current task does not match.
    fun removeFavoriteTask(taskId: String) {
        val task = RewardHelper.currentTask?.takeIf { it.id == taskId }
        isFavoriteLiveData.postValue(false)
        ThriveApplication.applicationScope.launch { removeFavoriteByIdInternal(this@ContentFlowViewModel, taskId) }
        viewModelScope.launch { taskEventFlow.emit(Pair(false, task?.title)) }
    }

    /** Looks up the quit survey of the task: the full-screen survey its cohort triggers. */
    fun getQuitSurvey(task: BaseTaskModel) {
        // Every survey id of every matching SurveyTrigger cohort starts its own getQuitSurveyBlock
        // call. Cohorts that apply in other ways are skipped.
        CohortManager.getFilteredCohortsForSurvey(listOf(task)).forEach { cohort ->
            (cohort.cohortApplication as? CohortApplication.SurveyTrigger)?.surveyIds?.forEach {
                getQuitSurveyBlock(this, it)
            }
        }
    }

    /** Stores the answers given on the flow's screens for the task. */
    fun saveResponses(responses: String, task: BaseTaskModel, journeyId: String, userName: String?) {
        // The job runs on applicationScope, so the answers are still saved after the screen
        // closes.
        ThriveApplication.applicationScope.launch(Dispatchers.IO) {
            saveResponsesInternal(responses, task, journeyId, userName)
        }
    }

    // Only a non-null total is saved under USER_TOTAL_MED_TIME, and the signed-out exception from
    // getUserTotalMedTime reaches the caller.
    suspend fun updateTotalMeditationTime() {
        getUserTotalMedTime()?.let {
            SharedPrefManager.getInstance().saveInt("USER_TOTAL_MED_TIME", it)
        }
    }

    /** Records the article as read on its day, unless it was read before. */
    fun readArticle(
        task: BaseTaskModel,
        journeyId: String,
        journeySectionId: String,
        day: Int,
        journeySectionRank: Long,
        isRead: Boolean
    ) {
        // An article that was already read writes nothing. Otherwise, the day is used as the rank
        // and isInverted is false, so both progress jobs run.
        if (isRead) return
        updateUserDayProgressTask(task, journeyId, journeySectionId, day, System.currentTimeMillis(), false)
    }

    // A null or empty list returns early. The list is copied into a new ArrayList, so later
    // changes to the caller's list do not reach the save.
    suspend fun updateUserRewardsInDb(rewards: ArrayList<UserReward>?) {
        if (rewards.isNullOrEmpty()) return
        saveUserRewardsInternal(this, ArrayList(rewards))
    }

    // Nothing is sent when no game progress is stored, and a missing rewardQty is sent as an empty
    // map.
    suspend fun updateUserGameProgressInServer(updatedStreaks: Map<String, UserStreak>) {
        val progress = SharedPrefManager.getInstance().gameProgress ?: return
        updateUserRewardsAndStreaks(progress.rewardQty ?: emptyMap(), progress, updatedStreaks)
    }

    // Each StreakType is sent by its toString(). When dataOrNull gives null, orEmpty returns an
    // empty list.
    suspend fun fetchStreaks(types: List<StreakType>): List<Streak> =
        getStreaks(types.map { it.toString() }).dataOrNull().orEmpty()

    // Because of the finally block, rewardsFetched becomes true even when the fetch throws or is
    // cancelled, so observers waiting for the fetch to end are always released.
    suspend fun fetchRewards(ids: List<String>): List<Reward> =
        try {
            getRewards(ids).dataOrNull().orEmpty()
        } finally {
            rewardsFetched.value = true
        }

    /** Keeps the section rank of the widget's meditation in step, then runs [load]. */
    fun checkAndUpdateRankIfNeeded(load: suspend () -> Unit) {
        // The only work here is to launch load in viewModelScope, so it is cancelled when the
        // ViewModel is cleared.
        viewModelScope.launch { load() }
    }
}
