package com.lorberia.thrive.data.repository.remote

import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.issue.IssueEntity
import com.lorberia.thrive.data.repository.FirebaseBaseRepository
import com.lorberia.thrive.data.repository.FirebaseResponseParser
import com.lorberia.thrive.domain.repository.IssueRepository
import javax.inject.Inject

/**
 * Issues the users report, stored in the issues collection on Firestore.
 */
class IssueRepositoryImpl @Inject constructor() : IssueRepository, FirebaseBaseRepository<IssueEntity> {

    override val collectionRef = "issues"

    override val firebaseResponseParser: FirebaseResponseParser<IssueEntity> by lazy { createFirebaseResponseParser() }

    override suspend fun createIssue(issueEntity: IssueEntity): Result<IssueEntity> = firebaseCreate(issueEntity)
}
