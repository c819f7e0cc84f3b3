/*
 * Holds the signed-in user's alarm and the screen state around it in LiveData. The alarm is loaded
 * from a flow as soon as the view model is created, changed locally with updateAlarm and persisted
 * with setAlarm. A separate chain in initMeditationTask loads the user, then their active
 * meditation journey, then today's meditation task, and stops quietly at the first step that
 * yields nothing. As a game-progress listener it saves a fixed 30 XP dismiss reward, hands it to
 * the game-progress store, and records the awarded points while switching the loading flags.
 * Several public properties are second names for the same MutableLiveData objects, so a write
 * under either name reaches every observer.
 */
package com.lorberia.thrive.screens.home.alarm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.common.BaseViewModel
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.dataOrNull
import com.lorberia.thrive.domain.model.alarm.AlarmModel
import com.lorberia.thrive.domain.model.home.MeditationTaskModel
import com.lorberia.thrive.domain.model.journeys.JourneyTypeModel
import com.lorberia.thrive.domain.model.journeys.UserJourneyModel
import com.lorberia.thrive.domain.model.user.UserModel
import com.lorberia.thrive.domain.usecase.alarm.GetAlarmUseCase
import com.lorberia.thrive.domain.usecase.alarm.SetAlarmUseCase
import com.lorberia.thrive.domain.usecase.home.GetMeditationTaskWithState
import com.lorberia.thrive.domain.usecase.user.GetUserUseCase
import com.lorberia.thrive.domain.usecase.userjourneys.GetUserJourneyByJourneyIdUseCase
import com.lorberia.thrive.helpers.Utils
import com.lorberia.thrive.models.game.RewardEventType
import com.lorberia.thrive.models.game.RewardReferenceType
import com.lorberia.thrive.models.game.RewardType
import com.lorberia.thrive.models.game.UserGameProgress
import com.lorberia.thrive.models.game.UserReward
import com.lorberia.thrive.store.game.UserGameProgressStore
import com.lorberia.thrive.store.game.UserRewardStore
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.Date
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import com.google.firebase.auth.FirebaseAuth

/**
 * Implements the game-progress store's listener interface so that it can pass itself to
 * grantReward.
 */
@HiltViewModel
class AlarmViewModel @Inject constructor(
    private val getAlarmUseCase: GetAlarmUseCase,
    private val setAlarmUseCase: SetAlarmUseCase,
    private val getUserUseCase: GetUserUseCase,
    private val getUserJourneyUseCase: GetUserJourneyByJourneyIdUseCase,
    private val getMeditationTaskUseCase: GetMeditationTaskWithState
) : BaseViewModel(), UserGameProgressStore.OnCompleteListener {

    val enabledState = MutableLiveData(true)
    /**
     * Refers to the same MutableLiveData as enabledState, not a read-only copy, so callers can
     * still set it through this name.
     */
    val enabledStateView = enabledState

    val savingState = MutableLiveData(false)
    val savingStateView = savingState

    private val alarmModelMutable = MutableLiveData<AlarmModel?>(null)
    val alarmModelState = alarmModelMutable
    /**
     * alarmModelState and alarmModel are both the private alarmModelMutable under other names, so
     * a write through any of them is seen by all observers.
     */
    val alarmModel = alarmModelMutable
    private val alarmSavingMutable = MutableLiveData(false)
    val alarmSavingState = alarmSavingMutable

    val captureState = MutableLiveData<ImageCaptureState>(ImageCaptureState.CameraActive)
    val captureStateView = captureState

    /**
     * Both stores are wrapped in Lazy and are only created on the first read of .value, which
     * onUserGameProgressFetch performs.
     */
    val userRewardStore = lazy { UserRewardStore.getInstance() }
    val userGameProgressStore = lazy { UserGameProgressStore() }

    /**
     * onPointsAwarded sets this to false and sets taskLoadingMutable to true.
     */
    internal val journeyLoadingMutable = MutableLiveData(false)
    val journeyLoadingState = journeyLoadingMutable
    internal val taskLoadingMutable = MutableLiveData(false)
    val taskLoadingState = taskLoadingMutable

    private val userMutable = MutableLiveData<UserModel?>(null)
    private val journeyMutable = MutableLiveData<UserJourneyModel?>(null)
    val journeyState = journeyMutable

    private val meditationTasksMutable = MutableLiveData<MeditationTaskModel?>(null)
    val meditationTasks = meditationTasksMutable

    init {
        viewModelScope.launch {
            // collectLatest drops work for an older emission when a newer one arrives. Failure and
            // loading results leave the last alarm in place; a failure (no alarm yet) shows the
            // introduction.
            getAlarmUseCase.invokeWithFlow(GetAlarmUseCase.Params(requireNotNull(FirebaseAuth.getInstance().uid)))
                .collectLatest { result ->
                    if (result is Result.Success) {
                        alarmModelMutable.postValue(result.data)
                    } else if (result is Result.Failure) {
                        savingState.postValue(true)
                    }
                }
        }
    }

    /**
     * Returns the user or throws. A missing signed-in uid, or a result without data, makes
     * requireNotNull throw IllegalArgumentException, which initMeditationTask catches to stop.
     */
    private suspend fun getUser(): UserModel {
        val result = getUserUseCase(
            GetUserUseCase.Params(uid = requireNotNull(FirebaseAuth.getInstance().uid)),
        )
        if (result is Result.Failure) {
            val exception = result.exception
            // NoInternetException is matched by equality as a single object and is reported
            // app-wide. Every other exception falls to the empty branch and shows up only as the
            // throw below.
            when (exception) {
                AtomException.NoInternetException -> ThriveApplication.postNoInternetError(exception)
                else -> {}
            }
        }
        return requireNotNull(result.dataOrNull())
    }

    /**
     * Uses the same failure handling as getUser: a no-internet failure is reported, and any result
     * without data ends in IllegalArgumentException.
     */
    private suspend fun getUserJourney(userId: String, journeyId: String): UserJourneyModel {
        val params = GetUserJourneyByJourneyIdUseCase.Params(
            journeyId = journeyId,
            uid = userId,
        )
        val result = getUserJourneyUseCase(params)
        if (result is Result.Failure) {
            val exception = result.exception
            when (exception) {
                AtomException.NoInternetException -> ThriveApplication.postNoInternetError(exception)
                else -> {}
            }
        }
        return requireNotNull(result.dataOrNull())
    }

    /**
     * Each argument left out keeps the current alarm's value, or falls back to on at 8:00. With no
     * alarm loaded, updateAlarm(timeHours = 7) builds a new AlarmModel for the current uid that is
     * on at 7:00. With an alarm at 6:30 that is off, updateAlarm(alarmActive = true) copies it to
     * 6:30 and on.
     */
    fun updateAlarm(
        alarmActive: Boolean = alarmModelState.value?.alarmActive ?: true,
        timeHours: Int = alarmModelState.value?.timeHours ?: 8,
        timeMinutes: Int = alarmModelState.value?.timeMinutes ?: 0,
    ) {
        // postValue applies the change later on the main thread. A second call made right away
        // therefore reads its defaults from the value before the first change.
        alarmModelMutable.postValue(
            alarmModelMutable.value?.copy(
                alarmActive = alarmActive,
                timeHours = timeHours,
                timeMinutes = timeMinutes,
            ) ?: AlarmModel(
                uid = requireNotNull(FirebaseAuth.getInstance().uid),
                alarmActive = alarmActive,
                timeHours = timeHours,
                timeMinutes = timeMinutes
            )
        )
    }

    internal var xpAmount = 0

    /**
     * Saves the current alarm, or AlarmModel.getDefault() if none is loaded, and calls onComplete
     * only after a successful save. The saving flag goes true before the call and back to false on
     * success or failure.
     */
    fun setAlarm(onComplete: () -> Unit) {
        viewModelScope.launch {
            alarmSavingMutable.postValue(true)
            val result = setAlarmUseCase(
                SetAlarmUseCase.Params(
                    alarmModelState.value ?: AlarmModel.getDefault()
                )
            )
            when (result) {
                is Result.Failure -> {
                    alarmSavingMutable.postValue(false)
                    val exception = result.exception
                    when (exception) {
                        AtomException.NoInternetException -> ThriveApplication.postNoInternetError(exception)
                        else -> {}
                    }
                }
                is Result.Success -> {
                    alarmSavingMutable.postValue(false)
                    onComplete()
                }
                else -> {}
            }
        }
    }

    /**
     * A single shared reward object with an empty referenceId; onUserGameProgressFetch reuses it
     * and overwrites its id on each call.
     */
    private val dismissReward = UserReward(
        type = RewardType.XP,
        qty = 30,
        name = "Alarm Dismiss",
        event = RewardEventType.ALARM_DISMISS,
        iconRef = "ic_habit_coin",
        imageRef = "ic_habit_coin",
        referenceId = "",
        referenceType = RewardReferenceType.ALARM,
    )

    override fun onPointsAwarded(amount: Long) {
        // toInt keeps only the low 32 bits of the Long, so an amount above Int.MAX_VALUE wraps.
        xpAmount = amount.toInt()
        journeyLoadingMutable.postValue(false)
        taskLoadingMutable.postValue(true)
    }

    /**
     * Reads the user's current XP total from the rewardQty map under the key XP, using 0 when the
     * progress or the entry is missing. It then saves the dismiss reward and, once that is saved,
     * grants it to the game-progress store along with the progress id and that total.
     */
    override fun onUserGameProgressFetch(gameProgress: UserGameProgress?) {
        val xp = gameProgress?.rewardQty?.get("XP") ?: 0L
        val store = userRewardStore.value
        val listener = object : UserRewardStore.OnCompleteListener {
            override fun onRewardGranted(reward: UserReward?) {
                // A null reward is replaced by a blank UserReward, and this view model is passed
                // as the store's listener.
                userGameProgressStore.value.grantReward(
                    reward ?: UserReward(),
                    gameProgress?.id,
                    xp,
                    this@AlarmViewModel
                )
            }

            override fun onRewardsFetched(rewards: List<UserReward>) {
                // do nothing
            }

            override fun onRewardFetched(reward: UserReward?) {
                // do nothing
            }

            override fun onRewardsSaved(rewards: ArrayList<UserReward>) {
                // do nothing
            }
        }
        val reward = dismissReward
        // Gives every save a new UUID; because dismissReward is shared, that id stays on it until
        // the next call.
        reward.id = UUID.randomUUID().toString()
        // The save callback calls onRewardGranted directly with the same reward object rather than
        // passing the listener to the store.
        reward.save({ listener.onRewardGranted(reward) }, store)
    }

    override fun onNoRewardFound() {
        // do nothing
    }

    fun initMeditationTask() {
        viewModelScope.launch {
            // A missing uid or a failed user load surfaces as IllegalArgumentException from
            // getUser and ends the coroutine before any state is posted.
            val userModel = try {
                getUser()
            } catch (e: IllegalArgumentException) {
                return@launch
            }
            userMutable.postValue(userModel)
            // The journey id is whatever the user has active for the meditation type, converted to
            // a string. Without such an entry there is nothing to load.
            val userActive = userModel.active[JourneyTypeModel.getType("MEDITATION")]
            val journeyId = userActive?.toString() ?: return@launch
            val userId = userModel.uid
            val journeyModel = try {
                getUserJourney(userId, journeyId)
            } catch (e: IllegalArgumentException) {
                return@launch
            }
            journeyMutable.postValue(journeyModel)
            val startDate = userModel.startDate
            // Gives today's offset from the user's start date, counted between day starts; the
            // same number is sent as both the selected and the today offset, so the two coincide.
            val todaysDayNumber = Utils.daysBetweenDayStarts(startDate, Date())
            // collect keeps this coroutine running for as long as the flow emits, and each further
            // call to initMeditationTask starts another collector.
            getMeditationTaskUseCase.invokeWithFlow(
                GetMeditationTaskWithState.Params(
                    uid = userId,
                    selectedOffset = todaysDayNumber,
                    todayOffset = todaysDayNumber,
                )
            ).collect {
                when (it) {
                    is Result.Failure -> {}
                    is Result.Loading -> {}
                    is Result.Success -> {
                        // Assigned directly rather than posted because collection runs in
                        // viewModelScope on the main dispatcher; an empty list stores null.
                        meditationTasksMutable.value = it.data.firstOrNull()
                    }
                }
            }
        }
    }
}
