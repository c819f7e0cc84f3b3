/*
 * Hands the reward screen's writes to two use cases and returns each result as a Task. The caller
 * must await that task to learn whether the write itself succeeded. It also exposes the
 * journey-completion and user use cases and the course and reward store singletons, so the screen
 * can read through this same view model.
 */
package com.lorberia.thrive.screens.reward

import com.google.android.gms.tasks.Task
import com.lorberia.thrive.common.BaseViewModel
import com.lorberia.thrive.models.game.UserGameProgress
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.usecase.user.GetUserUseCase
import com.lorberia.thrive.domain.usecase.user.UpdateDailyGoalUseCase
import com.lorberia.thrive.domain.usecase.user.UpdateUserRewardUseCase
import com.lorberia.thrive.domain.usecase.userjourneys.IsCurrentJourneyComplete
import com.lorberia.thrive.store.course.dbhelper.UserCourseStore
import com.lorberia.thrive.store.game.UserRewardStore
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * The reward screen's writes: the daily goal streak and the reward quantities of the user's game
 * progress, each one Firestore transaction whose task the screen awaits.
 */
@HiltViewModel
class RewardViewModel @Inject constructor(
    val isCurrentJourneyComplete: IsCurrentJourneyComplete,
    val getUserUseCase: GetUserUseCase,
    private val updateUserRewardUseCase: UpdateUserRewardUseCase,
    private val updateDailyGoalUseCase: UpdateDailyGoalUseCase
) : BaseViewModel() {

    /**
     * The same instance as UserCourseStore.getInstance returns elsewhere, so state read here is
     * shared with other callers.
     */
    val userCourseStore: UserCourseStore = UserCourseStore.getInstance()

    val userRewardStore: UserRewardStore = UserRewardStore.getInstance()

    /**
     * A Result.Success only means the task was created; the write's own outcome comes from
     * awaiting the task.
     */
    suspend fun updateGameProgress(progress: UserGameProgress): Result<Task<Unit>> =
        updateDailyGoalUseCase(UpdateDailyGoalUseCase.Params(progress))

    /**
     * A null gameProgress is replaced by a default UserGameProgress, so the use case always
     * receives a progress object.
     */
    suspend fun updateRewardQuantities(
        rewardQuantities: Map<String, Long>,
        gameProgress: UserGameProgress?
    ): Result<Task<Unit>> =
        updateUserRewardUseCase(UpdateUserRewardUseCase.Params(rewardQuantities, gameProgress ?: UserGameProgress()))
}
