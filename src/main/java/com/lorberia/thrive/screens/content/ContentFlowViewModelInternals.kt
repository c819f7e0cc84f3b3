package com.lorberia.thrive.screens.content

import android.content.Context
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.model.favorites.FavoriteTask
import com.lorberia.thrive.domain.model.home.BaseTaskModel
import com.lorberia.thrive.domain.usecase.favorites.AddFavoriteTasksUseCase
import com.lorberia.thrive.domain.usecase.favorites.RemoveFavoriteTasksUseCase
import com.lorberia.thrive.domain.usecase.reminder.GetAllUserRemindersUseCase
import com.lorberia.thrive.domain.usecase.reminder.UpdateAllUserRemindersUseCase
import com.lorberia.thrive.domain.usecase.user.GetUserUseCase
import com.lorberia.thrive.domain.usecase.userjourneys.AddTaskByJourneyIdUseCase
import com.lorberia.thrive.domain.usecase.userprogress.AddTaskInDayCompletionMap
import com.lorberia.thrive.helpers.AtomNotificationManager
import com.lorberia.thrive.helpers.RewardHelper
import com.lorberia.thrive.helpers.Utils
import com.lorberia.thrive.models.game.UserGameProgress
import com.lorberia.thrive.models.game.UserReward
import com.lorberia.thrive.screens.content.setUserPreferences as setUserPreferencesRequest
import com.lorberia.thrive.store.game.UserRewardStore
import timber.log.Timber

// The work that ContentFlowViewModel's methods launch, one function each.

/** Reports a failed request: a missing connection app-wide, anything else to the screen. */
private fun ContentFlowViewModel.report(result: Result<*>) {
    val exception = (result as? Result.Failure)?.exception ?: return
    if (exception == AtomException.NoInternetException) {
        requiresInternet.postValue(true)
        ThriveApplication.postNoInternetError(AtomException.NoInternetException)
    } else {
        errorLiveData.postValue(exception)
    }
}

/** Loads the signed-in user and the user's journey start date. */
internal suspend fun getUserInternal(vm: ContentFlowViewModel) {
    val uid = FirebaseAuth.getInstance().uid ?: return
    val result = vm.getUserUseCase(GetUserUseCase.Params(uid))
    if (result is Result.Success) {
        val user = result.data
        vm.selectedTaskFlow.value = user
        vm.startDateLiveData.postValue(Utils.adjustDateForTimezoneOffset(user.utcOffset, user.startDate))
    } else {
        vm.report(result)
    }
}

internal suspend fun loadUserRemindersInternal(vm: ContentFlowViewModel) {
    val uid = FirebaseAuth.getInstance().uid ?: return
    val result = vm.getAllUserRemindersUseCase(GetAllUserRemindersUseCase.Params(uid))
    if (result is Result.Success) vm.mutableUiStateFlow.value = result.data else vm.report(result)
}

internal suspend fun updateDayProgressInternal(
    vm: ContentFlowViewModel,
    day: Int,
    task: BaseTaskModel,
    journeyId: String,
    journeySectionId: String,
    completedAt: Long
) {
    vm.updateUserDayProgressTask(day, task, journeyId, journeySectionId, completedAt)
}

internal suspend fun addTaskToDayCompletionInternal(day: Int, task: BaseTaskModel, vm: ContentFlowViewModel) {
    val uid = FirebaseAuth.getInstance().uid ?: return
    vm.report(vm.addTaskInDayCompletionMap(AddTaskInDayCompletionMap.Params(uid, day, task.taskType)))
}

/**
 * Adds the task to the user's journey; [rankUpdate] false keeps the journey's section rank. The
 * callback gets whether it succeeded.
 */
internal suspend fun addTaskToUserJourneyInternal(
    vm: ContentFlowViewModel,
    taskId: String,
    journeyId: String,
    day: Int,
    journeySectionRank: Long,
    rankUpdate: Boolean,
    onComplete: (Boolean) -> Unit
) {
    val uid = FirebaseAuth.getInstance().uid
    if (uid == null) {
        onComplete(false)
        return
    }
    val duration = vm.journeyMetaData.value?.journeyDuration
        ?: RewardHelper.currentTask?.journeyDuration ?: 1
    val result = vm.addTaskByJourneyIdUseCase(
        AddTaskByJourneyIdUseCase.Params(taskId, journeyId, duration, uid, day, journeySectionRank, rankUpdate)
    )
    vm.report(result)
    onComplete(result is Result.Success)
}

internal fun addToFavoriteLoadingInternal(vm: ContentFlowViewModel) {
    vm.isLoadingLiveData.postValue(true)
}

internal fun removeFavoriteLoadingInternal(vm: ContentFlowViewModel) {
    vm.isLoadingLiveData.postValue(true)
}

internal suspend fun saveFavoriteInternal(
    vm: ContentFlowViewModel,
    favoriteTask: FavoriteTask,
    insightProperties: Map<String, String?>
) {
    val uid = FirebaseAuth.getInstance().uid
    if (uid == null) {
        vm.isLoadingLiveData.postValue(false)
        return
    }
    val result = vm.addFavoriteTasksUseCase(AddFavoriteTasksUseCase.Params(uid, listOf(favoriteTask)))
    vm.isLoadingLiveData.postValue(false)
    vm.report(result)
    Timber.d("favourite ${favoriteTask.taskId} saved: ${result is Result.Success} $insightProperties")
}

internal suspend fun removeFavoriteInternal(vm: ContentFlowViewModel, task: BaseTaskModel?) {
    removeFavoriteByIdInternal(vm, task?.id)
}

internal suspend fun removeFavoriteByIdInternal(vm: ContentFlowViewModel, taskId: String?) {
    val uid = FirebaseAuth.getInstance().uid
    if (uid == null || taskId == null) {
        vm.isLoadingLiveData.postValue(false)
        return
    }
    val result = vm.removeFavoriteTasksUseCase(RemoveFavoriteTasksUseCase.Params(uid, listOf(taskId)))
    vm.isLoadingLiveData.postValue(false)
    vm.report(result)
}

internal suspend fun fetchArticlesInternal(vm: ContentFlowViewModel, userId: String, day: Int?) {
    vm.fetchArticlesTask(userId, day)
}

/** Turns the user's reminders back on once the phone allows notifications again. */
internal suspend fun reActivateNotificationsInternal(vm: ContentFlowViewModel, context: Context) {
    val uid = FirebaseAuth.getInstance().uid ?: return
    if (!AtomNotificationManager.areNotificationsEnabled(context)) return
    val result = vm.updateAllUserRemindersUseCase(UpdateAllUserRemindersUseCase.Params(uid, false, false))
    vm.notificationsEnabledLiveData.postValue(result is Result.Success)
    vm.report(result)
}

internal suspend fun setUserPreferencesInternal(vm: ContentFlowViewModel) {
    vm.setUserPreferencesRequest()
}

internal suspend fun updateGameProgressInternal(vm: ContentFlowViewModel, userGameProgress: UserGameProgress) {
    vm.updateUserGameProgressRequest(userGameProgress)
}

/** Saves the rewards through the reward store; the store gives each its new id. */
internal fun saveUserRewardsInternal(vm: ContentFlowViewModel, rewards: ArrayList<UserReward>) {
    vm.userRewardStore.value.saveRewards(rewards, object : UserRewardStore.OnCompleteListener {
        override fun onRewardsFetched(rewards: List<UserReward>) = Unit
        override fun onRewardFetched(reward: UserReward) = Unit
        override fun onRewardGranted(userReward: UserReward) = Unit
        override fun onRewardsSaved(rewards: ArrayList<UserReward>) = Unit
    })
}

/** Writes the flow's answers for the task to the user's task response document. */
internal fun saveResponsesInternal(responses: String, task: BaseTaskModel, journeyId: String, userName: String?) {
    val uid = FirebaseAuth.getInstance().uid ?: return
    val taskId = task.id ?: return
    FirebaseFirestore.getInstance()
        .collection("taskResponses")
        .document("${uid}_$taskId")
        .set(
            hashMapOf(
                "uid" to uid,
                "uName" to userName,
                "taskId" to taskId,
                "journeyId" to journeyId,
                "responses" to responses,
                "updatedAtMs" to System.currentTimeMillis()
            )
        )
}
