/*
 * Creates a user's progress metadata document with an id chosen by the caller. It writes
 * documentId onto the entity, passes the entity to the repository, and returns the repository's
 * Result as is.
 */
package com.lorberia.thrive.domain.usecase.userprogress

import com.lorberia.thrive.common.hilt.IoDispatcher
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.usecase.SuspendUseCase
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.user.UserProgressMetaDataEntity
import com.lorberia.thrive.domain.repository.UserProgressRepo
import kotlinx.coroutines.CoroutineDispatcher
import javax.inject.Inject

/**
 * Creates the [UserProgressMetaDataEntity] document for a user
 *
 * @param repo
 * @param coroutineDispatcher the [IoDispatcher] dispatcher
 *
 * @return the instance of
 * @[Result]<[UserProgressMetaDataEntity]>
 */
class CreateUserProgressMetaDataUseCase
@Inject
constructor(
  private val repo: UserProgressRepo,
  @IoDispatcher coroutineDispatcher: CoroutineDispatcher
) :
  SuspendUseCase<UserProgressMetaDataEntity, CreateUserProgressMetaDataUseCase.Params>(
    coroutineDispatcher) {
  override suspend fun execute(parameters: Params): Result<UserProgressMetaDataEntity> {
    // The repository call receives only the entity, so documentId reaches it only through this id
    // field. The caller's object is changed in place.
    parameters.userProgressMetaDataEntity.id = parameters.documentId
    return repo.createUserProgress(parameters.userProgressMetaDataEntity)
  }

  data class Params(
    val documentId: String,
    val userProgressMetaDataEntity: UserProgressMetaDataEntity
  ) : BaseUseCase.Parameters()
}
