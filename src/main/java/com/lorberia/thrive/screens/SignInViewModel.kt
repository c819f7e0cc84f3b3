/*
 * Carries a sign-in through stages: onAuthSucceeded starts two independent loads, for the channel
 * and for game progress, and getUser loads progress metadata before the user. updateDay then
 * depends on both of getUser's results, since it reads userLiveData and progressMetaLiveData.
 * Results reach the activity only through the LiveData fields; a missing channel or game-progress
 * document is posted as null, and other failures go to exceptionLiveData. createUser blocks its
 * caller until the setup use case returns.
 */
package com.lorberia.thrive.screens

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.common.BaseViewModel
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.user.UserEntity
import com.lorberia.thrive.domain.model.journeys.JourneyTypeModel
import com.lorberia.thrive.domain.model.user.UserModel
import com.lorberia.thrive.domain.model.user.UserProgressMetaData
import com.lorberia.thrive.domain.usecase.channel.CreateChannelDataUseCase
import com.lorberia.thrive.domain.usecase.channel.GetChannelUseCase
import com.lorberia.thrive.domain.usecase.channel.UpdateChannelDataUseCase
import com.lorberia.thrive.domain.usecase.user.GetUserUseCase
import com.lorberia.thrive.domain.usecase.user.IncrementSectionRankAndIdUseCase
import com.lorberia.thrive.domain.usecase.user.SetupNewUserUseCase
import com.lorberia.thrive.domain.usecase.usergameprogress.CreateUserGameProgressUseCase
import com.lorberia.thrive.domain.usecase.usergameprogress.GetUserGameProgressUseCase
import com.lorberia.thrive.domain.usecase.userprogress.GetUserProgressMetaDataUseCase
import com.lorberia.thrive.helpers.Utils
import com.lorberia.thrive.models.Channel
import com.lorberia.thrive.models.game.UserGameProgress
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.Date
import java.util.TimeZone
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Sign-in: after authentication it loads the user, their progress, game progress and the
 * device's notification channel, which SignInActivity observes to decide where to go next.
 */
@HiltViewModel
class SignInViewModel @Inject constructor(
    private val getUserUseCase: GetUserUseCase,
    private val createChannelDataUseCase: CreateChannelDataUseCase,
    private val getChannelUseCase: GetChannelUseCase,
    private val updateChannelDataUseCase: UpdateChannelDataUseCase,
    private val getUserGameProgressUseCase: GetUserGameProgressUseCase,
    private val createUserGameProgressUseCase: CreateUserGameProgressUseCase,
    private val getUserProgressMetaDataUseCase: GetUserProgressMetaDataUseCase,
    private val incrementSectionRankAndIdUseCase: IncrementSectionRankAndIdUseCase,
    private val setupNewUserUseCase: SetupNewUserUseCase,
) : BaseViewModel() {

    /** The auth provider of the running sign-in ("Google", "password", ...). */
    var provider: String? = null

    val userLiveData = MutableLiveData<UserModel?>()
    /**
     * Posting null for a missing document still triggers observers, which is how "no channel yet"
     * differs from "not loaded".
     */
    val channelLiveData = MutableLiveData<Channel?>()
    val progressLiveData = MutableLiveData<UserGameProgress?>()
    /**
     * Set only when the metadata load succeeds; otherwise it keeps its earlier value.
     */
    val progressMetaLiveData = MutableLiveData<UserProgressMetaData?>()
    val loadingLiveData = MutableLiveData(false)
    val exceptionLiveData = MutableLiveData<Exception>()

    /**
     * Read once at construction; onAuthSucceeded and updateUid replace it, and getUser falls back
     * to the current Firebase uid while it is null.
     */
    private var uid: String? = FirebaseAuth.getInstance().uid

    fun updateUid(uid: String) {
        this.uid = uid
    }

    /** Loads the device's channel and the user's game progress once authentication succeeded. */
    fun onAuthSucceeded() {
        // Set with value rather than postValue, so this must run on the main thread.
        loadingLiveData.value = true
        // Neither use case below is passed this uid; it matters to later getUser calls.
        uid = FirebaseAuth.getInstance().uid
        // This and the next launch run side by side, so either LiveData may update first.
        viewModelScope.launch {
            when (val result = getChannelUseCase(GetChannelUseCase.Params())) {
                is Result.Success -> channelLiveData.postValue(result.data)
                is Result.Failure -> if (result.exception is AtomException.NoDocumentFound) {
                    // A missing document means no channel exists yet, which is published as null,
                    // not as an error.
                    channelLiveData.postValue(null)
                } else {
                    exceptionLiveData.postValue(result.exception)
                }
                else -> Unit
            }
        }
        viewModelScope.launch {
            when (val result = getUserGameProgressUseCase(GetUserGameProgressUseCase.Params())) {
                is Result.Success -> progressLiveData.postValue(result.data)
                is Result.Failure -> if (result.exception is AtomException.NoDocumentFound) {
                    progressLiveData.postValue(null)
                } else {
                    exceptionLiveData.postValue(result.exception)
                }
                else -> Unit
            }
        }
    }

    /** Loads the progress metadata, then the user; a user without a document is reported as not found. */
    fun getUser() {
        // With no uid at all it reports UserNotFoundException and launches nothing.
        val userId = uid ?: FirebaseAuth.getInstance().uid ?: return exceptionLiveData.postValue(AtomException.UserNotFoundException)
        viewModelScope.launch {
            // Awaited first, so progressMetaLiveData is already set when userLiveData changes; a
            // failed metadata load is ignored.
            val meta = getUserProgressMetaDataUseCase(GetUserProgressMetaDataUseCase.Params(userId))
            if (meta is Result.Success) progressMetaLiveData.value = meta.data
            when (val result = getUserUseCase(GetUserUseCase.Params(userId))) {
                is Result.Success -> userLiveData.value = result.data
                is Result.Failure -> exceptionLiveData.value = when (result.exception) {
                    is AtomException.NoDocumentFound -> AtomException.UserNotFoundException
                    else -> result.exception
                }
                else -> Unit
            }
        }
    }

    /**
     * These three return the use case's Result unchanged; handling a failure is up to the caller.
     */
    suspend fun updateChannel(channel: Channel): Result<Task<Unit>> =
        updateChannelDataUseCase(UpdateChannelDataUseCase.Params(channel))

    suspend fun createChannel(channel: Channel): Result<Task<Unit>> =
        createChannelDataUseCase(CreateChannelDataUseCase.Param(channel))

    suspend fun saveGameProgress(progress: UserGameProgress): Result<Task<Unit>> =
        createUserGameProgressUseCase(CreateUserGameProgressUseCase.Param(progress))

    /**
     * The same write as saveGameProgress for callers that need no Result.
     */
    suspend fun insertUserGameProgress(progress: UserGameProgress) {
        saveGameProgress(progress)
    }

    /** Records this device's id on its channel. */
    fun updateDeviceId(androidId: String) {
        // Returns until a channel has been loaded, including when null was posted for a missing
        // document.
        val channel = channelLiveData.value ?: return
        // Changes the object held by channelLiveData in place, so no new value is emitted to
        // observers.
        channel.androidId = androidId
        viewModelScope.launch { updateChannel(channel) }
    }

    /** Moves the user's journeys on to today's section. */
    suspend fun updateDay() {
        // Needs getUser to have set the user; before that it does nothing.
        val user = userLiveData.value ?: return
        val offset = Utils.daysBetween(user.startDate, Date())
        // dayCompletionMap keys are converted with toInt, and an absent journey id is passed as an
        // empty string.
        incrementSectionRankAndIdUseCase(
            IncrementSectionRankAndIdUseCase.Params(
                offset = offset,
                meditationJourneyId = user.active[JourneyTypeModel.PrimaryHabitJourney.MEDITATION].orEmpty(),
                articleJourneyId = user.active[JourneyTypeModel.ARTICLE()].orEmpty(),
                dayCompletionMap = progressMetaLiveData.value?.dayCompletionMap?.mapKeys { it.key.toInt() },
                userModel = user
            )
        )
    }

    /**
     * Creates the user record of a guest (anonymous) sign-in and returns it; the callback receives
     * the new entity to set it up on the server.
     */
    fun createUser(callback: (UserEntity) -> Unit): UserModel? = runBlocking {
        // runBlocking holds the calling thread until setup returns; the callback receives this
        // same instance, random id included.
        val entity = newUserEntity()
        when (val result = setupNewUserUseCase(SetupNewUserUseCase.Params(entity) { callback(entity) })) {
            is Result.Success -> result.data
            is Result.Failure -> {
                // Only a missing connection is reported app-wide; any other failure just returns
                // null.
                if (result.exception == AtomException.NoInternetException) {
                    ThriveApplication.postNoInternetError(AtomException.NoInternetException)
                }
                null
            }
            else -> null
        }
    }

    companion object {
        /** A new user record for the signed-in account, as its setup on the server takes it. */
        fun newUserEntity(): UserEntity {
            // With no signed-in account, name, email and uid fall back to empty strings.
            val firebaseUser = FirebaseAuth.getInstance().currentUser
            // Minutes from UTC at this instant, e.g. UTC+5:30 gives 330.
            val utcOffset = TimeZone.getDefault().getOffset(Date().time).toLong() / 1000 / 60
            // One timestamp feeds both fields, so a new record has createdAtMs equal to
            // updatedAtMs.
            val now = System.currentTimeMillis()
            // The id is set after construction, so each call gives a fresh random id.
            return UserEntity(
                createdAtMs = now,
                name = firebaseUser?.displayName ?: "",
                email = firebaseUser?.email ?: "",
                userZoneId = Utils.getDefaultTimeZoneId(),
                uid = firebaseUser?.uid ?: "",
                updatedAtMs = now,
                utcOffset = utcOffset,
            ).apply { id = UUID.randomUUID().toString() }
        }
    }
}
