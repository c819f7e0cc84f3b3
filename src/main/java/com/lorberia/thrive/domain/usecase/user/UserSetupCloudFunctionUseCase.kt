/*
 * Sets up a new user, migrates a user's course subscription and migrates their progress by calling
 * three Firebase callable functions, and reports two of the outcomes through LiveData.
 * setupNewUser is callback-based: it posts loading, sends the user's fields, and on success passes
 * the response to NewUserDataHandler, posts success and starts a one-day task prefetch.
 * migrateUserProgress suspends until its call finishes and then posts the device's current UTC
 * offset in minutes. migrateUser only awaits its call and posts no status. Observers follow
 * progress through userCreationStatus and userProgressMigrationStatus; postValue lets any thread
 * set them.
 */
package com.lorberia.thrive.domain.usecase.user

import androidx.lifecycle.MutableLiveData
import com.google.firebase.functions.FirebaseFunctions
import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.onFailure
import com.lorberia.thrive.data.onLoading
import com.lorberia.thrive.data.onSuccess
import com.lorberia.thrive.data.entity.user.UserEntity
import com.lorberia.thrive.data.source.local.UserJourneysLocalDataSource
import com.lorberia.thrive.data.source.local.UserLocalDataSource
import com.lorberia.thrive.domain.repository.UserSetupCloudFunctionRepo
import com.lorberia.thrive.domain.usecase.cohort.GetAllAvailableCohortsUseCase
import com.lorberia.thrive.domain.usecase.journey.PrefetchTasksUseCase
import com.lorberia.thrive.domain.usecase.userprogress.GetUserProgressMetaDataUseCase
import com.lorberia.thrive.helpers.AnalyticsManager
import com.lorberia.thrive.helpers.performance.PerformanceTracer
import com.lorberia.thrive.onboarding.NewUserDataHandler
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import timber.log.Timber

class UserSetupCloudFunctionUseCase @Inject constructor(
    private val prefetchTasksUseCase: PrefetchTasksUseCase,
    private val getUserProgressMetaDataUseCase: GetUserProgressMetaDataUseCase,
    private val fetchAllAvailableCohortsUseCase: GetAllAvailableCohortsUseCase,
    private val userJourneysLocalDataSource: UserJourneysLocalDataSource,
    private val userLocalDataSource: UserLocalDataSource
) : UserSetupCloudFunctionRepo {

    /**
     * Goes from loading to either success or failed on each setupNewUser run that gets past
     * building its request.
     */
    override val userCreationStatus = MutableLiveData<Result<Unit>>()
    /**
     * On success this carries the device's UTC offset in minutes, not anything returned by the
     * cloud function.
     */
    override val userProgressMigrationStatus = MutableLiveData<Result<Long>>()

    /**
     * Unlike migrateUserProgress, no status is posted and nothing is caught, so a failed or
     * timed-out call throws from await to the caller.
     */
    override suspend fun migrateUser() {
        val data = hashMapOf(
            "sub" to "EMOTION",
            "supportsPrimaryHabit" to true
        )
        FirebaseFunctions.getInstance().getHttpsCallable("userCourseMigration")
            .apply {
                setTimeout(30L, TimeUnit.SECONDS)
            }
            .call(data)
            .await()
    }

    override suspend fun migrateUserProgress(uid: String) {
        val data: HashMap<String, Any> = hashMapOf(
            "uid" to uid
        )
        // Loading is posted before the call, so observers see it even if the call fails at once.
        userProgressMigrationStatus.postValue(Result.loading())
        runCatching {
            FirebaseFunctions.getInstance()
                .getHttpsCallable("migrateUserProgress")
                .apply {
                    setTimeout(30L, TimeUnit.SECONDS)
                }
                .call(data)
                .await()
        }.onSuccess {
            runCatching {
                // getOffset gives milliseconds for the current instant, including daylight saving,
                // and the two integer divisions turn that into minutes; for example, +05:30 gives
                // 19,800,000 ms, then 19,800 s, then 330.
                val timeZonesHMS = TimeZone.getDefault()
                    .getOffset(Date().time)
                    .div(1000)
                    .div(60)
                // Converting through a string yields the same number as the Int, now as a Long.
                val timezoneInMinutes = timeZonesHMS.toString().toLong()
                userProgressMigrationStatus.postValue(Result.success(timezoneInMinutes))
            }.onFailure {
                userProgressMigrationStatus.postValue(Result.failed(Exception(it)))
            }
        }.onFailure {
            userProgressMigrationStatus.postValue(Result.failed(Exception(it)))
        }
    }

    override fun setupNewUser(user: UserEntity) {
        // The trace is started here and closed by succeed or fail in one of the listeners below.
        val newUserSetupTrace = PerformanceTracer.getInstance().createTrace("setupNewUser", emptyList())
        newUserSetupTrace.start()
        AnalyticsManager.trackEventWithProperties(
            "new_user_setup",
            mapOf("user_id" to user.uid)
        )
        // A null email or photoUrl is sent as an empty string, while a null id makes
        // requireNotNull throw IllegalArgumentException before loading is posted, so that case
        // leaves userCreationStatus unchanged.
        val data: HashMap<String, Any> = hashMapOf(
            "uid" to user.uid,
            "createdAtMs" to user.createdAtMs,
            "name" to user.name,
            "userZoneId" to user.userZoneId,
            "utcOffset" to user.utcOffset,
            "email" to (user.email ?: ""),
            "photoUrl" to (user.photoUrl ?: ""),
            "id" to requireNotNull(user.id),
            "subscriber" to "EMOTION",
            "supportsPrimaryHabit" to true
        )

        userCreationStatus.postValue(Result.loading())

        // This only covers building and dispatching the call; network and server errors arrive
        // later in the failure listener.
        runCatching {
            FirebaseFunctions.getInstance()
                .getHttpsCallable("newUserSetup")
                .apply {
                    setTimeout(60L, TimeUnit.SECONDS)
                }
                .call(data)
                .addOnSuccessListener { response ->
                    newUserSetupTrace.succeed()
                    AnalyticsManager.trackEventWithProperties(
                        "new_user_setup_success",
                        mapOf("user_id" to user.uid)
                    )
                    // Tries to extract the user data
                    try {
                        // A parse failure is only logged, and setup is still reported as
                        // successful; other exception types are not caught here.
                        NewUserDataHandler.handleNewUserData(
                            response.data,
                            getUserProgressMetaDataUseCase,
                            fetchAllAvailableCohortsUseCase,
                            userJourneysLocalDataSource,
                            userLocalDataSource
                        )
                    } catch (exception: AtomException.NewUserDataParseException) {
                        Timber.e(exception.message)
                    }

                    // Success is posted only after handleNewUserData returns, and the prefetch
                    // starts after that.
                    userCreationStatus.postValue(Result.success(Unit))
                    prefetchTasks(user)
                }
                .addOnFailureListener { error ->
                    AnalyticsManager.trackEventWithProperties(
                        "new_user_setup_failure",
                        mapOf("user_id" to user.uid)
                    )
                    newUserSetupTrace.fail(error)
                    // The task's error is posted as is, whereas the runCatching branch wraps the
                    // throwable in a new Exception.
                    userCreationStatus.postValue(Result.failed(error))
                }
        }.onFailure {
            userCreationStatus.postValue(Result.failed(Exception(it)))
        }
    }

    private fun prefetchTasks(user: UserEntity) {
        // The prefetch runs in GlobalScope, so it is not tied to any caller's scope, and its
        // result never changes userCreationStatus.
        GlobalScope.launch {
            prefetchTasksUseCase(
                PrefetchTasksUseCase.Params(
                    uid = user.uid,
                    numberOfDays = 1,
                    updateLimitedState = false
                )
            ).onFailure {
                // Only a missing connection is reported app-wide; every other failure is dropped.
                when (it) {
                    AtomException.NoInternetException -> {
                        ThriveApplication.postNoInternetError(AtomException.NoInternetException)
                    }
                    else -> {

                    }
                }
            }.onLoading {

            }.onSuccess {

            }
        }
    }
}
