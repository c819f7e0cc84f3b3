package com.lorberia.thrive.screens

import androidx.lifecycle.viewModelScope
import com.google.firebase.auth.FirebaseAuth
import com.lorberia.thrive.common.BaseViewModel
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.usecase.LoadIntoLocalDBUseCase
import com.lorberia.thrive.domain.usecase.ResetLocalUserDataUseCase
import com.lorberia.thrive.domain.usecase.journey.MigrateToLinearJourneyUseCase
import com.lorberia.thrive.domain.usecase.journey.MigrateToMeditationJourneyUseCase
import com.lorberia.thrive.domain.usecase.reminder.UpdateNotificationCodeUseCase
import com.lorberia.thrive.domain.usecase.user.GetUserCourseUseCase
import com.lorberia.thrive.domain.usecase.user.MigrateUserUseCase
import com.lorberia.thrive.domain.usecase.userprogress.MigrateUserProgressUseCase
import com.lorberia.thrive.helpers.Utils
import com.lorberia.thrive.store.SharedPrefManager
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Runs the migrations MigrationActivity was started for. Each migrate function suspends until its
 * work is done and posts a failure to errorLiveData, so the activity shows its retry dialog.
 */
@HiltViewModel
class MigrationViewModel @Inject constructor(
    private val getUserCourseUseCase: GetUserCourseUseCase,
    private val migrateUserUseCase: MigrateUserUseCase,
    private val migrateUserProgressUseCase: MigrateUserProgressUseCase,
    private val migrateToMeditationJourneyUseCase: MigrateToMeditationJourneyUseCase,
    private val loadIntoLocalDBUseCase: LoadIntoLocalDBUseCase,
    private val updateNotificationCodeUseCase: UpdateNotificationCodeUseCase,
    private val migrateToLinearJourneyUseCase: MigrateToLinearJourneyUseCase,
    private val resetLocalUserDataUseCase: ResetLocalUserDataUseCase,
) : BaseViewModel() {

    private val uid: String
        get() = requireNotNull(FirebaseAuth.getInstance().uid)

    /** Runs the given migration call; onSuccess or onFailure is called after it. */
    fun migrateUserProgress(migrate: suspend () -> Unit, onSuccess: () -> Unit, onFailure: () -> Unit) {
        viewModelScope.launch {
            try {
                migrate()
                onSuccess()
            } catch (e: Exception) {
                onFailure()
                errorLiveData.postValue(e)
            }
        }
    }

    suspend fun migrateToMeditationJourneys() {
        migrateToMeditationJourneyUseCase(MigrateToMeditationJourneyUseCase.Params(uid)).postFailure()
    }

    /** Fills the local database from the server (the cache was empty). */
    suspend fun preFetchCacheImp() {
        loadIntoLocalDBUseCase(LoadIntoLocalDBUseCase.Params(uid)).postFailure()
    }

    suspend fun resetCache() {
        resetLocalUserDataUseCase(BaseUseCase.Parameters()).postFailure()
    }

    /** Gives each reminder its own code; once done, the next start no longer asks for this migration. */
    suspend fun migrateNotificationCode() {
        val result = updateNotificationCodeUseCase(UpdateNotificationCodeUseCase.Params(uid))
        if (result is Result.Success) SharedPrefManager.getInstance().saveBoolean("MIGRATED_TO_MULTIPLE_REMINDERS", true)
        result.postFailure()
    }

    suspend fun migrateLinearJourney() {
        // Today's day of the journey, 1-based, counted from the user's start date as the home
        // screen counts it; day 1 when no user is stored yet.
        val todayOffset = SharedPrefManager.getInstance().getUser()?.toModel()?.let { user ->
            val start = Utils.adjustDateForTimezoneOffset(user.utcOffset, user.startDate)
            (Utils.daysBetweenDayStarts(start, Date()) + 1).toInt()
        } ?: 1
        migrateToLinearJourneyUseCase(MigrateToLinearJourneyUseCase.Params(todayOffset, uid)).postFailure()
    }

    private fun Result<*>.postFailure() {
        if (this is Result.Failure) errorLiveData.postValue(exception)
    }
}
