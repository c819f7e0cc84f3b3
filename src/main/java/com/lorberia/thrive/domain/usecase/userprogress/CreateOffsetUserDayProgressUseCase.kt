/*
 * Saves a day-progress document for a user under an id chosen by the caller. It stamps that id
 * onto the given entity, hands the entity to the repository's offset-document creation, and
 * returns the repository's Result unchanged.
 */
package com.lorberia.thrive.domain.usecase.userprogress

import com.lorberia.thrive.common.hilt.IoDispatcher
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.usecase.SuspendUseCase
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.user.UserProgressEntity
import com.lorberia.thrive.domain.repository.UserProgressRepo
import kotlinx.coroutines.CoroutineDispatcher
import javax.inject.Inject

/**
 * Creates the [UserProgressEntity] document for a user
 *
 * @param repo
 * @param coroutineDispatcher the [IoDispatcher] dispatcher
 *
 * @return the instance of
 * @[Result]<[UserProgressEntity]>
 */
class CreateOffsetUserDayProgressUseCase
@Inject
constructor(
  private val repo: UserProgressRepo,
  @IoDispatcher private val coroutineDispatcher: CoroutineDispatcher
) : SuspendUseCase<UserProgressEntity, CreateOffsetUserDayProgressUseCase.Params>(
  coroutineDispatcher) {
  override suspend fun execute(parameters: Params): Result<UserProgressEntity> {
    // Mutates the caller's entity in place and overwrites any id it already had. The same object
    // therefore carries taskId after the call returns.
    parameters.userProgressEntity.id = parameters.taskId
    return repo.createOffsetDocument(parameters.uid, parameters.userProgressEntity)
  }

  data class Params(
    val uid: String,
    val userProgressEntity: UserProgressEntity,
    val taskId: String
  ) : BaseUseCase.Parameters()
}
