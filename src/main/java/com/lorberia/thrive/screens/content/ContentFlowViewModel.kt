package com.lorberia.thrive.screens.content

import android.content.Context
import androidx.lifecycle.MutableLiveData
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

@HiltViewModel
class ContentFlowViewModel @Inject constructor(
    private val updateUserDayProgressTaskUseCase: UpdateUserDayProgressTaskUseCase,
    internal val addTaskByJourneyIdUseCase: AddTaskByJourneyIdUseCase,
    private val getTaskContentUseCase: GetTaskContentUseCase,
    internal val getUserUseCase: GetUserUseCase,
    internal val getMeditationTaskWithState: GetMeditationTaskWithState,
    internal val getJourneyByIdUseCase: GetJourneyByIdUseCase,
    internal val setUserPreferencesUseCase: SetUserPreferencesUseCase,
    private val getFavoriteTasksUseCase: GetFavoriteTasksUseCase,
    private val incrementSectionRankAndIdUseCase: IncrementSectionRankAndIdUseCase,
    private val addFavoriteTasksUseCase: AddFavoriteTasksUseCase,
    private val removeFavoriteTasksUseCase: RemoveFavoriteTasksUseCase,
    private val addTaskInDayCompletionMap: AddTaskInDayCompletionMap,
    private val getTotalMedTimeUseCase: GetTotalMedTimeUseCase,
    internal val updateStateStoreUseCase: UpdateStateStoreUseCase,
    internal val getSurveyByIdUseCase: GetSurveyByIdUseCase,
    private val getAllUserRemindersUseCase: GetAllUserRemindersUseCase,
    private val updateAllUserRemindersUseCase: UpdateAllUserRemindersUseCase,
    private val getRewardsUseCase: GetRewardsUseCase,
    private val getStreaksUseCase: GetStreaksUseCase,
    private val updateUserRewardsAndStreaksUseCase: UpdateUserRewardsAndStreaksUseCase,
    internal val updateUserGameProgressUseCase: UpdateUserGameProgressUseCase
) : BaseViewModel() {

    // These are not constructor-injected. Reading one before it is assigned throws
    // UninitializedPropertyAccessException.
    lateinit var getUserProgressMetaDataUseCase: GetUserProgressMetaDataUseCase
    lateinit var updateActivePreferencesInUserJourneyUseCase: UpdateActivePreferencesInUserJourneyUseCase
    lateinit var getArticleTasksWithState: GetArticleTasksWithState
    lateinit var getUserJourneyByJourneyIdUseCase: GetUserJourneyByJourneyIdUseCase

    val contentLiveData = MutableLiveData<Result<Any>>()
    val journeyLiveData = MutableLiveData<Result<Any?>>()
    val articlesLiveData = MutableLiveData<Result<List<BaseTaskModel>>>()
    val streaksLiveData: MutableLiveData<List<Any>> = MutableLiveData<List<Any>>()
    val surveyLiveData = MutableLiveData<SurveyModel?>()

    val isFavoriteLiveData = MutableLiveData(false)
    // Same object as isFavoriteLiveData, not a copy.
    val isFavoriteView = isFavoriteLiveData

    val mutableEventFlow = MutableSharedFlow<Any>()
    // distinctUntilChanged drops an event that equals the one just before it, so emitting the same
    // event twice in a row delivers it once. With the default MutableSharedFlow settings, an event
    // emitted while nothing is collecting is lost.
    val eventFlow: Flow<Any> = mutableEventFlow.asSharedFlow().distinctUntilChanged()

    private val subscriptionTierLiveData = MutableLiveData<SubscriptionTier>(SubscriptionTier.Free)

    val mutableUiStateFlow = MutableStateFlow<List<UserReminder>>(emptyList())

    // Maps an empty reminder list to a default UserReminder. Lazily starts on the first collector
    // and keeps running until viewModelScope is cancelled; until then the value is UserReminder().
    val uiStateFlow: StateFlow<UserReminder> =
        mutableUiStateFlow
        .map { reminders -> reminders.firstOrNull() ?: UserReminder() }
        .stateIn(
            viewModelScope,
            SharingStarted.Lazily,
            UserReminder()
        )

    // Each is a Lazy holder rather than a delegate: SharedPrefManager is queried on the first
    // .value access and the result is reused after that.
    private val rewardStore = lazy { SharedPrefManager.getInstance().getRewards() }
    private val userRewardStore = lazy { SharedPrefManager.getInstance().getUserRewards() }
    private val userGameProgressStore = lazy { SharedPrefManager.getInstance().getUserGameProgress() }
    private val streakStore = lazy { SharedPrefManager.getInstance().getStreaks() }

    // Initializers and init blocks run top to bottom, so the properties declared below this block
    // are not yet assigned when this launch is issued. The job runs on the application scope, so
    // it outlives the ViewModel.
    init {
        ThriveApplication.applicationScope.launch(Dispatchers.IO) {
            getUserInternal(this@ContentFlowViewModel)
        }
    }

    var isUserLoaded = false

    val pendingLiveData = MutableLiveData<String>()
    val selectedTaskFlow = MutableStateFlow<BaseTaskModel?>(null)
    val userLiveData = MutableLiveData<Any>()

    val taskCompletionMap = mutableMapOf<String, Int>()
    val totalMedTimeLiveData = MutableLiveData<Long>(0L)
    val rewardsMapLiveData = MutableLiveData<Map<String, Int>>(emptyMap())

    val isLoadingLiveData = MutableLiveData(false)
    // Same object as isLoadingLiveData.
    val isLoading = isLoadingLiveData

    // configureApplication runs before the reminder load starts. That load is on viewModelScope
    // and is cancelled when the ViewModel is cleared.
    init {
        configureApplication()
        viewModelScope.launch { loadUserRemindersInternal(this@ContentFlowViewModel)  }
    }

    // postValue is applied later on the main thread, so value reads null until then.
    val notificationsEnabledLiveData = MutableLiveData<Boolean>().also {
        it.postValue(false)
    }

    val streaksMapLiveData = MutableLiveData<MutableMap<String, Any>>().also {
        it.postValue(mutableMapOf())
    }

    var userProgressMetaData: UserProgressMetaData? = null

    fun configureApplication() {
        ThriveApplication.getInstance().syncSubscription()
    }

    // Reports a missing connection to the application; other results pass through untouched.
    private fun handleResult(result: Result<*>) {
        if (result is Result.Failure) {
            val exception = result.exception
            // Compared by equality with the shared NoInternetException instance. Any other failure
            // is not reported here.
            if (exception == AtomException.NoInternetException) {
                ThriveApplication.postNoInternetError(AtomException.NoInternetException)
            }
        }
    }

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
        // Inverted tasks still get their day progress updated but are never added to the day
        // completion map. The two launches are independent, so neither is guaranteed to finish
        // first.
        if (isInverted) return
        ThriveApplication.applicationScope.launch(Dispatchers.IO) {
            addTaskToDayCompletionInternal(
                rank,
                task,
                this@ContentFlowViewModel
            )
        }
    }

    fun addTaskToUserJourney(
        journeyId: String,
        sectionId: String,
        rank: Int,
        completedAt: Long,
        skipCompletion: Boolean,
        onComplete: () -> Unit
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

    fun addToFavorite(task: BaseTaskModel) {
        val insightProperties = mutableMapOf<String, String?>()
        // The favorite flag is posted before the save runs. The save is on the application scope,
        // so it completes even if the ViewModel is cleared.
        isFavoriteLiveData.postValue(true)
        viewModelScope.launch { addToFavoriteLoadingInternal(this@ContentFlowViewModel) }
        // Meditation and other non-article tasks always carry -1. Articles take the stored
        // TODAY_FIRST_MEDITATION_RANK, read with a default of 0.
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
        // Any task type other than ARTICLE is labelled "meditation" in the insight properties.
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
        // When no user is signed in, the id passed on is the string "null".
        val userId = FirebaseAuth.getInstance().currentUser?.uid.toString()
        ThriveApplication.applicationScope.launch(Dispatchers.IO) {
            fetchArticlesInternal(
                this@ContentFlowViewModel,
                userId,
                limit
            )
        }
    }

    suspend fun fetchMedTaskForOffset(offset: Long): Result<List<BaseTaskModel>> {
        // requireNotNull throws IllegalArgumentException when no user is signed in.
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

    // Throws InvalidReqException when there is no signed-in uid. Failures are posted to
    // errorLiveData in addition to the no-internet report from handleResult.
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


    suspend fun getRewards(streakIds: List<String>): Result<Map<String, Int>> {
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

    suspend fun getNextDayContent(journeyStartDate: Date): Result<BaseTaskModel?> {
        return try {
            // If daysBetweenDates returns 3, the offset requested is 5.
            val nextDay =
                (Utils.daysBetweenDates(journeyStartDate, Date()) + 2).toLong()
            val taskResult =
                fetchMedTaskForOffset(nextDay)
            if (taskResult is Result.Success && !taskResult.data.isNullOrEmpty()) {
                // Only the first task of the day is used. An element of another type throws
                // ClassCastException, which the catch below turns into a failed result.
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

    fun reActivateNotifications(context: Context) {
        ThriveApplication.applicationScope.launch {
            reActivateNotificationsInternal(
                this@ContentFlowViewModel,
                context)
        }
    }

    suspend fun getTaskContent(taskId: String): Result<BaseTaskModel?> {
        return getTaskContentUseCase(
            GetTaskContentUseCase.Params(
                taskId = taskId,
            )
        ).also {
            handleResult(it)
        }
    }

    fun setUserPreferences() {
        // Unlike the application-scope jobs, this one is cancelled when the ViewModel is cleared.
        viewModelScope.launch(Dispatchers.IO) {
            setUserPreferencesInternal(this@ContentFlowViewModel)
        }
    }

    fun updateUserGameProgress(userGameProgress: UserGameProgress){
        ThriveApplication.applicationScope.launch {
            updateGameProgressInternal(this@ContentFlowViewModel, userGameProgress)
        }
    }

    suspend fun updateUserRewardsAndStreaks(
        userRewards: Map<String, Int>,
        userGameProgress: UserGameProgress,
        userStreakIds: Map<String, Int>,
    ) {
        updateUserRewardsAndStreaksUseCase.invoke(
            UpdateUserRewardsAndStreaksUseCase.Params(
                userRewards, userGameProgress, userStreakIds
            )
        ).also { handleResult(it) }
    }

    fun removeFavoriteTask(task: BaseTaskModel?) {
        // The flag is cleared before removal starts. A null task is passed through to
        // removeFavoriteInternal unchanged.
        isFavoriteLiveData.postValue(false)
        viewModelScope.launch { removeFavoriteLoadingInternal(this@ContentFlowViewModel) }
        ThriveApplication.applicationScope.launch {
            removeFavoriteInternal(
                this@ContentFlowViewModel,
                task
            )
        }
    }

    var surveyModel: SurveyModel? = null

}
