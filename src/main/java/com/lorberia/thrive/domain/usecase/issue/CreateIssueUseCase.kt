/*
 * Creates an issue by mapping the IssueModel in Params to an IssueEntity and passing it to the
 * repository. The repository's Result is returned unchanged. SuspendUseCase is given the injected
 * IO dispatcher.
 */
package com.lorberia.thrive.domain.usecase.issue

import com.lorberia.thrive.common.hilt.IoDispatcher
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.usecase.SuspendUseCase
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.issue.IssueEntity
import com.lorberia.thrive.domain.model.issue.IssueModel
import com.lorberia.thrive.domain.repository.IssueRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

class CreateIssueUseCase @Inject constructor(
    private val issueRepository: IssueRepository,
    @IoDispatcher
    coroutineDispatcher: CoroutineDispatcher
) : SuspendUseCase<IssueEntity, CreateIssueUseCase.Params>(coroutineDispatcher) {
    /**
     * Copies only uid and issueDescription.
     */
    private fun toIssueEntity(issueModel: IssueModel):IssueEntity{
        return IssueEntity(issueModel.uid,issueModel.issueDescription)
    }
    /**
     * Reverse of toIssueModel's counterpart, copying the same two fields; execute does not use it.
     */
    fun toIssueModel(issueEntity: IssueEntity):IssueModel{
        return IssueModel(issueEntity.uid,issueEntity.issueDescription)
    }
    data class Params(val issueModel: IssueModel):BaseUseCase.Parameters()

    override suspend fun execute(parameters: Params): Result<IssueEntity> {
       return issueRepository.createIssue(toIssueEntity(parameters.issueModel))
    }
}
