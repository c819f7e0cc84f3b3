/*
 * Picks the screen the splash should open and loads the signed-in user's data along the way.
 * checkUserCreationAndProgress is the entry point: with no signed-in user it picks sign-in;
 * otherwise it loads progress metadata, then the user, each from shared preferences when present
 * and from a use case otherwise. The user's state decides between the ritual flow and the
 * migration screen, and the chosen class is published through activityFlow; the user model goes to
 * userFlow. Side work such as surveys, reminders, channel, cache, cohorts, time zone and the Canny
 * URL runs on ThriveApplication.applicationScope, so it is not cancelled with this view model.
 */
package com.lorberia.thrive.screens

import com.google.firebase.auth.FirebaseAuth
import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.common.BaseViewModel
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.utils.TimeLogger
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.user.UserEntity
import com.lorberia.thrive.domain.model.user.UserModel
import com.lorberia.thrive.domain.usecase.FirebaseCachePrePopulateUseCase
import com.lorberia.thrive.domain.usecase.channel.GetChannelUseCase
import com.lorberia.thrive.domain.usecase.channel.UpdateChannelUseCase
import com.lorberia.thrive.domain.usecase.cohort.GetAllAvailableCohortsUseCase
import com.lorberia.thrive.domain.usecase.home.FetchHomeTasksUseCase
import com.lorberia.thrive.domain.usecase.reminder.CreateUpdateReminderUseCase
import com.lorberia.thrive.domain.usecase.reminder.GetAllUserRemindersUseCase
import com.lorberia.thrive.domain.usecase.surveys.FetchCannyURLUseCase
import com.lorberia.thrive.domain.usecase.surveys.GetAllUserSurveysUseCase
import com.lorberia.thrive.domain.usecase.user.GetUserUseCase
import com.lorberia.thrive.domain.usecase.user.SetupNewUserUseCase
import com.lorberia.thrive.domain.usecase.user.UpdateUserUseCase
import com.lorberia.thrive.domain.usecase.userjourneys.GetActiveUserJourneysUseCase
import com.lorberia.thrive.domain.usecase.userprogress.GetUserProgressMetaDataUseCase
import com.lorberia.thrive.helpers.Utils
import com.lorberia.thrive.onboarding.NewUserDataHandler
import com.lorberia.thrive.screens.home.HomeActivity
import com.lorberia.thrive.screens.ritualsetup.RitualFlowActivity
import com.lorberia.thrive.screens.signin.SignInActivity
import com.lorberia.thrive.store.SharedPrefManager
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import java.util.Date
import java.util.TimeZone
import javax.inject.Inject

/**
 * fetchHomeTasksUseCase is not kept as a property; init hands it to NewUserDataHandler, which is
 * shared by every instance.
 */
@HiltViewModel
class SplashScreenViewModel @Inject constructor(
    internal val getUserUseCase: GetUserUseCase,
    internal val getUserProgressMetaDataUseCase: GetUserProgressMetaDataUseCase,
    internal val updateUserUseCase: UpdateUserUseCase,
    internal val getChannelUseCase: GetChannelUseCase,
    internal val updateChannelUseCase: UpdateChannelUseCase,
    internal val getAllUserRemindersUseCase: GetAllUserRemindersUseCase,
    internal val createUpdateReminderUseCase: CreateUpdateReminderUseCase,
    internal val firebaseCachePrePopulateUseCase: FirebaseCachePrePopulateUseCase,
    internal val getAllAvailableCohortsUseCase: GetAllAvailableCohortsUseCase,
    internal val getAllUserSurveysUseCase: GetAllUserSurveysUseCase,
    internal val fetchCannyUrlUseCase: FetchCannyURLUseCase,
    val setupNewUserUseCase: SetupNewUserUseCase,
    fetchHomeTasksUseCase: FetchHomeTasksUseCase,
    internal val getActiveUserJourneysUseCase: GetActiveUserJourneysUseCase
) : BaseViewModel() {
    /**
     * Created on first use; every uid lookup in this class goes through getFirebaseAuth.
     */
    private val mAuth: FirebaseAuth by lazy { FirebaseAuth.getInstance() }
    /**
     * A getter, so each access asks SharedPrefManager.getInstance() again rather than holding a
     * reference.
     */
    internal val sharedPrefManager: SharedPrefManager get() = SharedPrefManager.getInstance()

    /**
     * Stays null until a destination is chosen, so observers should treat null as not decided yet.
     */
    private val mutableActivityFlow: MutableStateFlow<Class<*>?> = MutableStateFlow(null)
    val activityFlow: StateFlow<Class<*>?> = mutableActivityFlow

    /**
     * Written only at the end of onUserFetch, after the time-zone fields may have been changed.
     */
    private val mutableUserFlow: MutableStateFlow<UserModel?> = MutableStateFlow(null)
    val userFlow: StateFlow<UserModel?> = mutableUserFlow

    /**
     * Reasons are appended when the migration screen is chosen; this class never clears the list.
     */
    val migrationReasons = arrayListOf<MigrationActivity.MigrationReason>()

    init {
        NewUserDataHandler.fetchHomeTasksUseCase = fetchHomeTasksUseCase
        // Starts at construction, before checkUserCreationAndProgress runs. With no signed-in
        // user, uid is null and toString() turns it into the text "null".
        ThriveApplication.applicationScope.launch(Dispatchers.IO) {
            getAllUserSurveysUseCase.invokeWithFlow(
                GetAllUserSurveysUseCase.Params(getFirebaseAuth().currentUser?.uid.toString())
            ).collect(SurveyResponsesCollector(coroutineContext, this@SplashScreenViewModel))
        }
    }

    val defaultActivity: Class<*> = HomeActivity::class.java


    /**
     * Progress is loaded before the user so that user routing starts only after the progress step
     * has returned. processUser(false) lets the cached user be used.
     */
    suspend fun checkUserCreationAndProgress() {
        if (getFirebaseAuth().currentUser == null) {
            navigateTo(SignInActivity::class.java)
            return
        }
        getUserProgress()
        processUser(false)
    }

    /**
     * The use case result is not read here, so this only starts the fetch.
     */
    fun fetchAndProcessFCMTokenID() {
        ThriveApplication.applicationScope.launch(Dispatchers.IO) {
            getChannelUseCase(GetChannelUseCase.Params(getFirebaseAuth().currentUser?.uid.toString()))
        }
    }

    /**
     * Returns the launched Job, so callers can wait on or cancel the reminder collection.
     */
    fun fetchAndUpdateRitualSettings() =
        ThriveApplication.applicationScope.launch(Dispatchers.IO) {
            getAllUserRemindersUseCase.invokeWithFlow(
                GetAllUserRemindersUseCase.Params(getFirebaseAuth().currentUser?.uid.toString())
            ).collect(RitualSettingsFlowCollector(coroutineContext, this@SplashScreenViewModel))
        }

    /**
     * Any non-null progress in shared preferences ends the step without a network call. A failure
     * while reading the cache posts to errorLiveData and skips the fetch.
     */
    private suspend fun getUserProgress() {
        TimeLogger.logMessage { "getUserProgress started" }

        val onError: (Exception) -> Unit = { errorLiveData.postValue(it) }
        try {
            val cachedUserProgressModel = SharedPrefManager.getInstance().getUserProgress()
            cachedUserProgressModel?.let {
                TimeLogger.logMessage { "getUserProgress using cached progress" }
                return
            }
        } catch (e: Exception) {
            onError(e)
            return
        }

        val userId = getFirebaseAuth().currentUser?.uid.toString()
        val fetchuserProgressMetaDataResult =
            getUserProgressMetaDataUseCase(GetUserProgressMetaDataUseCase.Params(userId))
        // On success nothing is stored here. A no-internet failure goes to the app-wide error, and
        // any other failure goes to errorLiveData.
        when (fetchuserProgressMetaDataResult) {
            is Result.Success -> {
                TimeLogger.logMessage { "getUserProgress loaded progress" }
            }

            is Result.Failure -> {
                fetchuserProgressMetaDataResult.let {
                    if (it.exception == AtomException.NoInternetException)
                        ThriveApplication.postNoInternetError(AtomException.NoInternetException)
                    else {
                        onError(fetchuserProgressMetaDataResult.exception)
                    }
                }
            }

            else -> {}
        }
    }

    fun prePopulateCache() {
        ThriveApplication.applicationScope.launch(Dispatchers.IO) {
            firebaseCachePrePopulateUseCase(
                FirebaseCachePrePopulateUseCase.Params(getFirebaseAuth().currentUser?.uid.toString())
            )
        }
    }

    /**
     * With isNewUser false the cached user is tried first; with true the cache is skipped and the
     * user is always fetched.
     */
    private suspend fun processUser(isNewUser: Boolean) {
        TimeLogger.logMessage { "processUser started" }

        if (!isNewUser) {
            val cachedUser: UserEntity? = SharedPrefManager.getInstance().getUser()
            if (cachedUser != null) {
                TimeLogger.logMessage { "processUser using cached user" }
                onUserFetch(cachedUser.toModel(), isNewUser)
                TimeLogger.logMessage { "processUser done" }
                return
            }
        }

        val userId = getFirebaseAuth().currentUser?.uid.toString()
        val fetchUserResult =
            getUserUseCase(
                GetUserUseCase.Params(userId)
            )

        (fetchUserResult as? Result.Failure)?.let {
            // A no-internet failure is posted app-wide here and then also reaches errorLiveData in
            // the else branch below, because it is not NoDocumentFound.
            if (it.exception == AtomException.NoInternetException)
                ThriveApplication.postNoInternetError(AtomException.NoInternetException)
        }

        (fetchUserResult as? Result.Success<*>)?.let {
            TimeLogger.logMessage { "processUser loaded user" }
            // The cast assumes the success payload is a UserModel.
            onUserFetch(it.data as UserModel, isNewUser)
        } ?: (fetchUserResult as? Result.Failure)?.let {
            when (val error = it.exception) {
                is AtomException.NoDocumentFound -> {
                    // The sign-in state is checked again at this point, because a missing document
                    // with no signed-in user leads to sign-in instead of setup.
                    if (getFirebaseAuth().currentUser == null) {
                        TimeLogger.logMessage { "processUser no signed in user" }
                        navigateTo(SignInActivity::class.java)
                    } else {
                        TimeLogger.logMessage { "processUser no user document, setting up new user" }
                        // The returned model is unused; the callback starts the user's setup.
                        // Navigation happens only if setup did not throw.
                        setupNewUser(ProcessUserCallback)
                        navigateTo(RitualFlowActivity::class.java)
                    }
                }

                else -> {
                    TimeLogger.logMessage { "processUser failed" }
                    errorLiveData.postValue(error)
                }
            }
        }
    }

    /**
     * Example: a cached user with an empty active list calls processUser(true), which fetches the
     * user again. If that copy is also empty, its onUserFetch picks migration. The nesting goes at
     * most one level, because the inner call passes true. After the inner call returns, the outer
     * call still runs the steps below with its own user.
     */
    private suspend fun onUserFetch(user: UserModel, isNewUser: Boolean) {
        TimeLogger.logMessage { "onUserFetch started" }
        // A user without an active course is fetched again as new, and migrated if still empty
        if (user.active.isEmpty()) {
            if (isNewUser) {
                migrationReasons.add(MigrationActivity.MigrationReason.USER_COURSE_MIGRATION)
                navigateTo(MigrationActivity::class.java)
            } else processUser(true)
        } else {
            checkLinearJourneyMigration()
        }

        // Fire-and-forget; the result of the cohort fetch is not read here.
        ThriveApplication.applicationScope.launch(Dispatchers.IO) {
            getAllAvailableCohortsUseCase(BaseUseCase.Parameters())
        }
        syncUserTimeZone(user)
        mutableUserFlow.value = user
        TimeLogger.logMessage { "onUserFetch done" }
    }


    /**
     * Blocks the calling thread until setup finishes. On failure the task throws, and the
     * exception escapes processUser and checkUserCreationAndProgress.
     */
    private fun setupNewUser(callback: (UserEntity) -> Unit): UserModel = runBlocking {
        setupNewUserTask(this@SplashScreenViewModel, callback)
    }

    // Once the migration screen is chosen, no other destination replaces it
    fun navigateTo(activity: Class<*>) {
        if (mutableActivityFlow.value == MigrationActivity::class.java) return
        mutableActivityFlow.value = activity
    }

    fun getFirebaseAuth(): FirebaseAuth = mAuth

    companion object {
        /**
         * Acts only for a signed-in user, and picks migration when the stored flag returns true.
         */
        private fun SplashScreenViewModel.checkLinearJourneyMigration() {
            getFirebaseAuth().currentUser?.run {
                if (SharedPrefManager.getInstance().getIsMigratedToLinearJourney()) {
                    migrationReasons.add(MigrationActivity.MigrationReason.LINEAR_JOURNEY)
                    navigateTo(MigrationActivity::class.java)
                }
            }
        }

        private fun SplashScreenViewModel.syncUserTimeZone(user: UserModel) {
            val currentZoneId: String = Utils.getDefaultTimeZoneId()
            // The offset is taken for the current instant, so daylight saving is counted. Example:
            // an offset of 19,800,000 ms becomes 19,800 s and then 330 minutes.
            val currentUtcOffset =
                (TimeZone.getDefault().getOffset(Date().time).toLong() / 1000) / 60.toLong()

            // An update is needed when either the zone id or the minute offset differs from the
            // stored values.
            val isUpdateRequired = !(user.userZoneId == currentZoneId
                    && user.utcOffset == currentUtcOffset)

            if (isUpdateRequired) {
                // The passed model is changed in place, so the userFlow value set afterwards
                // carries the new zone, offset and timestamp.
                user.userZoneId = currentZoneId
                user.utcOffset = currentUtcOffset
                user.updatedAtMs = System.currentTimeMillis()
                // On the main thread, where the task may set errorLiveData.
                ThriveApplication.applicationScope.launch(Dispatchers.Main) {
                    updateUserTimeZoneTask(this@syncUserTimeZone, user)
                }
            }

            // Runs on every call, whether or not the time zone changed.
            ThriveApplication.applicationScope.launch(Dispatchers.IO) {
                fetchCannyUrlUseCase(FetchCannyURLUseCase.Params(user))
            }
        }


    }
}
