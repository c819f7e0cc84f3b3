/*
 * Asks the content repository for the content whose reference id is the task's id and returns that
 * result unchanged.
 */
package com.lorberia.thrive.domain.usecase.journey

import com.lorberia.thrive.common.hilt.IoDispatcher
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.usecase.SuspendUseCase
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.repository.ContentRepo
import com.lorberia.thrive.models.content.Content
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Loads the content (the flow JSON) of a task by the task's id.
 */
class GetTaskContentUseCase @Inject constructor(
    @IoDispatcher coroutineDispatcher: CoroutineDispatcher,
    private val repo: ContentRepo
) : SuspendUseCase<Content, GetTaskContentUseCase.Params>(coroutineDispatcher) {

    /**
     * This is a single suspending call with no flow variant and no conversion, so the caller gets
     * the repository's Content model.
     */
    override suspend fun execute(parameters: Params): Result<Content> =
        repo.getContentByReferenceID(parameters.taskId)

    data class Params(val taskId: String) : BaseUseCase.Parameters()
}
