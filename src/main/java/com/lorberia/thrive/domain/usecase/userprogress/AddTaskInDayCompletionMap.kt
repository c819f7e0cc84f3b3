/*
 * Runs inside a Firestore transaction and records a user's completed task for one day. It reads
 * the progress metadata, increases the count for the task type in the day map chosen by offset,
 * and writes that map back. It then loads the user and adds article points plus meditation points.
 * Meditation points are capped at what the meditation cohort still allows. The day-map write is
 * issued before the user is fetched.
 */
package com.lorberia.thrive.domain.usecase.userprogress

import com.google.firebase.firestore.Transaction
import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.common.hilt.IoDispatcher
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.usecase.FirebaseTransactionUseCase
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.dataOrNull
import com.lorberia.thrive.data.firstSuccessOrFailure
import com.lorberia.thrive.data.requireData
import com.lorberia.thrive.domain.model.user.UserProgressMetaData
import com.lorberia.thrive.domain.repository.UserProgressRepo
import com.lorberia.thrive.domain.repository.UserRepo
import com.lorberia.thrive.domain.usecase.user.GetUserUseCase
import kotlinx.coroutines.CoroutineDispatcher
import javax.inject.Inject
import kotlin.math.min

class AddTaskInDayCompletionMap
@Inject
constructor(
  private val userProgressRepo: UserProgressRepo,
  private val userRepo: UserRepo,
  private val getUserUseCase: GetUserUseCase,
  @IoDispatcher private val coroutineDispatcher: CoroutineDispatcher
) : FirebaseTransactionUseCase<Unit, AddTaskInDayCompletionMap.Params>(coroutineDispatcher) {
  override suspend fun Transaction.runTransaction(parameters: Params) {
    val metadata =
      userProgressRepo.getUserProgressMetaData(parameters.uid).firstSuccessOrFailure().dataOrNull()
    // If there is no metadata or no entry for this offset, counting starts from a copy of
    // EMPTY_MAP. toMutableMap makes a new map, so the counts change without altering the map held
    // by the metadata.
    val completionMap =
      metadata
        ?.dayCompletionMap
        ?.get(parameters.offset.toString())
        ?.toMutableMap() // Mutable to perform counts
        ?: UserProgressMetaData.EMPTY_MAP.toMutableMap() // Empty Map

    // Incrementing the count of task
    completionMap[parameters.taskType] =
      (completionMap[parameters.taskType] ?: 0f) + parameters.numberOfTasks
    // The offset is read as a string key but passed here as the Int.
    userProgressRepo.updateDayCompletionMap(parameters.uid, parameters.offset, completionMap)
    val userResponse = getUserUseCase.invoke(GetUserUseCase.Params(uid = parameters.uid))
    // A missing connection is reported to the application
    if (userResponse is Result.Failure &&
      userResponse.exception == AtomException.NoInternetException) {
      ThriveApplication.postNoInternetError(AtomException.NoInternetException)
    }
    val user = userResponse.requireData()
    val meditationCohortStatus = user.meditationCohortStatus
    // Remaining cohort allowance, for example maxMeditationPoints 100 minus currentPoints 90 gives
    // 10. With meditationPoints 25, min gives 10 awarded points.
    val maxPointAllowed =
      meditationCohortStatus.maxMeditationPoints - meditationCohortStatus.currentPoints
    val allowedMeditationPoints = min(parameters.meditationPoints, maxPointAllowed)
    // Article points are passed through uncapped. Only the meditation amount is limited.
    with(userRepo) { addTaskPoints(parameters.uid, parameters.articlePoints, allowedMeditationPoints) }
  }

  // With only uid, offset and taskType, the task count rises by one and addTaskPoints still runs
  // with zero points.
  data class Params(
    val uid: String,
    val offset: Int,
    val taskType: String,
    val numberOfTasks: Int = 1,
    val articlePoints: Int = 0,
    val meditationPoints: Int = 0
  ) : BaseUseCase.Parameters()
}
