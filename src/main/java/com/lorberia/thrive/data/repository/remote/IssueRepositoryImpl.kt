/*
 * Writes each reported issue as a new Firestore document with a generated id in the issues
 * collection, stamped with the device clock, and returns the caller's entity or a logged failure.
 */
package com.lorberia.thrive.data.repository.remote

import com.google.firebase.firestore.FirebaseFirestore
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.issue.IssueEntity
import com.lorberia.thrive.domain.repository.IssueRepository
import kotlinx.coroutines.tasks.await
import timber.log.Timber
import javax.inject.Inject

/**
 * The issues users report, one new document each in the issues collection on Firestore.
 */
class IssueRepositoryImpl @Inject constructor() : IssueRepository {

    override suspend fun createIssue(issueEntity: IssueEntity): Result<IssueEntity> = try {
        // document() with no argument makes a fresh id, so two identical reports become two
        // documents; await() brings a failed write into the catch below.
        FirebaseFirestore.getInstance().collection("issues").document().set(
            mapOf(
                "uid" to issueEntity.uid,
                "issueDescription" to issueEntity.issueDescription,
                "createdAtMs" to System.currentTimeMillis()
            )
        ).await()
        // The entity comes back as it was passed in; the generated id and the timestamp are not
        // copied onto it.
        Result.success(issueEntity)
    } catch (e: Exception) {
        Timber.e(e)
        Result.failed(e)
    }
}
