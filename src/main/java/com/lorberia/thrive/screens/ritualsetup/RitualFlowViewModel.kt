/*
 * Holds the reminder being set up or edited as a StateFlow. The setters replace it with a modified
 * copy, so collectors see each change. saveReminder writes it through a use case and, on success,
 * schedules its daily notification. deleteReminder moves deletion from NONE to DELETING and then
 * to DELETED, or back to NONE on failure, while it cancels the alarm and drops the saved state.
 * Use-case failures go to errorLiveData. The onboarding part creates the user's game progress, and
 * a suspend call updates its reward counts.
 */
package com.lorberia.thrive.screens.ritualsetup

import android.app.Activity
import androidx.annotation.StringRes
import androidx.lifecycle.viewModelScope
import com.google.android.gms.tasks.Task
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.common.BaseViewModel
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.models.preferences.JourneyPreferences
import com.lorberia.thrive.domain.repository.ContentRepo
import com.lorberia.thrive.domain.usecase.reminder.CreateUpdateReminderUseCase
import com.lorberia.thrive.domain.usecase.reminder.DeleteReminderUseCase
import com.lorberia.thrive.domain.usecase.reminder.GetAllUserRemindersUseCase
import com.lorberia.thrive.domain.usecase.user.SetUserPreferencesUseCase
import com.lorberia.thrive.domain.usecase.user.UpdateUserRewardUseCase
import com.lorberia.thrive.domain.usecase.usergameprogress.CreateUserGameProgressUseCase
import com.lorberia.thrive.helpers.AnalyticsManager
import com.lorberia.thrive.helpers.AtomNotificationManager
import com.lorberia.thrive.models.game.UserGameProgress
import com.lorberia.thrive.models.ritual.UserReminder
import com.lorberia.thrive.screens.subscription.SubscriptionModel
import com.lorberia.thrive.service.PurchaseManager
import com.lorberia.thrive.store.SharedPrefManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

/**
 * The reminder (ritual) being set up or edited in the onboarding and reminder flows, with the
 * game progress the onboarding flow creates and rewards.
 */
@HiltViewModel
class RitualFlowViewModel @Inject constructor(
    private val createUpdateReminderUseCase: CreateUpdateReminderUseCase,
    private val deleteReminderUseCase: DeleteReminderUseCase,
    private val setUserPreferencesUseCase: SetUserPreferencesUseCase,
    private val getAllUserRemindersUseCase: GetAllUserRemindersUseCase,
    private val createUserGameProgressUseCase: CreateUserGameProgressUseCase,
    private val updateUserRewardUseCase: UpdateUserRewardUseCase,
    purchaseManager: PurchaseManager,
    val contentRepository: ContentRepo,
) : BaseViewModel() {

    /**
     * Each mode carries the string resource used as the screen title.
     */
    enum class Mode(@StringRes private val titleRes: Int) {
        SETUP(R.string.ritual_setup_title),
        EDIT(R.string.ritual_edit_title);

        @StringRes
        fun title(): Int = titleRes
    }

    /**
     * NONE is idle, DELETING means a delete is in flight, and DELETED means it succeeded.
     */
    enum class DeletionStatus { NONE, DELETING, DELETED }

    /**
     * Starts from a default UserReminder until a screen sets one.
     */
    val userReminder = MutableStateFlow(UserReminder())

    /**
     * The mutable flow is public alongside its read-only view, so both setMode and direct writes
     * change the mode.
     */
    val mutableMode = MutableStateFlow(Mode.SETUP)
    val mode: StateFlow<Mode> = mutableMode.asStateFlow()

    private val deletion = MutableStateFlow(DeletionStatus.NONE)
    val reminderDeleted: StateFlow<DeletionStatus> = deletion.asStateFlow()

    /** The plans offered at the end of onboarding. */
    val subscriptionModels: StateFlow<List<SubscriptionModel>> = purchaseManager.availableSubscriptions.asStateFlow()

    /** The meditation preferences chosen in the flow; null until one is chosen. */
    val meditationPreferences = MutableStateFlow<JourneyPreferences.MeditationJourneyPreferences?>(null)

    /**
     * Replaces the whole reminder, unlike the field setters below, which copy and keep every other
     * field.
     */
    fun setRitualObject(reminder: UserReminder) {
        userReminder.value = reminder
    }

    fun setMode(mode: Mode) {
        mutableMode.value = mode
    }

    /**
     * copy makes a new value, so the StateFlow emits it; changing the existing object in place
     * would not notify collectors.
     */
    fun setAnchorHabit(anchorHabit: String) {
        userReminder.value = userReminder.value.copy(anchorHabit = anchorHabit)
    }

    fun setSpecificLocation(location: String) {
        userReminder.value = userReminder.value.copy(location = location)
    }

    /**
     * The minute is stored in the reminder's min field.
     */
    fun setTime(hour: Int, minute: Int) {
        userReminder.value = userReminder.value.copy(hour = hour, min = minute)
    }

    fun updateReminder(reminder: UserReminder) {
        userReminder.value = reminder
    }

    /** Takes the reminder as the current one, saves it and reports the change with the given description. */
    fun updateReminder(activity: Activity, userReminder: UserReminder, activityDescription: String) {
        // The state is updated at once and the save runs in the background, so the analytics event
        // is sent whether or not the save later succeeds.
        updateReminder(userReminder)
        saveReminder(activity, userReminder)
        AnalyticsManager.trackEventWithProperties("reminder_updated", mutableMapOf<String, Any?>("activity" to activityDescription))
    }

    fun enableReminder(reminder: UserReminder) {
        updateReminder(reminder)
    }

    /** Saves the reminder, then schedules its daily notification from the saved time and code. */
    fun saveReminder(activity: Activity, reminder: UserReminder) {
        // Only the application context is captured, so the coroutine does not refer to the
        // activity.
        val context = activity.applicationContext
        viewModelScope.launch {
            val result = createUpdateReminderUseCase(CreateUpdateReminderUseCase.Params(reminder))
            // On failure the error is posted and no notification is scheduled.
            if (result is Result.Failure) return@launch errorLiveData.postValue(result.exception)
            // Called before scheduling, which reads reminder.reminderState.
            reminder.syncReminderState()
            AtomNotificationManager.scheduleDailyReminder(context, reminder.reminderState)
        }
    }

    fun deleteReminder(activity: Activity, reminder: UserReminder) {
        // A reminder without an id returns at once and deletion stays as it was.
        val id = reminder.id ?: return
        // Set before the coroutine starts, so observers see DELETING right after the call.
        deletion.value = DeletionStatus.DELETING
        viewModelScope.launch {
            when (val result = deleteReminderUseCase(DeleteReminderUseCase.Params(id))) {
                is Result.Success -> {
                    // Its alarm is cancelled and its saved state dropped, so Home's resume sets it no more.
                    AtomNotificationManager.scheduleDailyReminder(activity.applicationContext, reminder.reminderState.apply { status = false })
                    // Every saved state with this reminder's notification code is dropped, and the
                    // remaining list is written back.
                    SharedPrefManager.getInstance().run { saveUserReminders(reminderStates.filter { it.notificationCode != reminder.notificationCode }) }
                    deletion.value = DeletionStatus.DELETED
                }
                is Result.Failure -> {
                    // Returning to NONE lets the screen allow another attempt; the error is then
                    // posted.
                    deletion.value = DeletionStatus.NONE
                    errorLiveData.postValue(result.exception)
                }
                else -> Unit
            }
        }
    }

    /**
     * Only a Success is awaited; awaiting the task suspends until the write finishes, and a
     * failure it throws is posted to errorLiveData.
     */
    fun createUserGameProgress(progress: UserGameProgress) {
        viewModelScope.launch {
            val result = createUserGameProgressUseCase(CreateUserGameProgressUseCase.Param(progress))
            if (result is Result.Failure) errorLiveData.postValue(result.exception)
            // The transaction's own failure, e.g. a network error, comes with its task.
            if (result is Result.Success) {
                try { result.data.await() } catch (e: Exception) { errorLiveData.postValue(e) }
            }
        }
    }

    /**
     * Returns without awaiting; the caller must await the task to learn the write's outcome.
     */
    suspend fun updateUserGameProgress(rewardCounts: Map<String, Long>, progress: UserGameProgress): Result<Task<Unit>> =
        updateUserRewardUseCase(UpdateUserRewardUseCase.Params(rewardCounts, progress))
}
