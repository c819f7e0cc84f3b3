/*
 * Contract for creating an issue, returning the resulting IssueEntity wrapped in Result.
 */
package com.lorberia.thrive.domain.repository

import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.issue.IssueEntity

interface IssueRepository: BaseRepo {
    suspend fun createIssue(issueEntity: IssueEntity): Result<IssueEntity>
}
