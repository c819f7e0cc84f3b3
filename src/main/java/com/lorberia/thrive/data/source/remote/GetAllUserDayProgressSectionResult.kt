/*
 * Reads every day-progress document of the user found by uid and maps each one to
 * UserProgressEntity. The uid query must match at least one document, and only the first is used.
 */
package com.lorberia.thrive.data.source.remote

import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.user.UserProgressEntity
import kotlinx.coroutines.tasks.await

internal suspend fun UserProgressRemoteDataSource.getAllUserDayProgressSection(uid: String): Result.Success<List<UserProgressEntity>> {
    val uidRes = firebaseCollection
        .whereEqualTo("uid", uid)
        .get()
        .await()
    val uidCollectionReference = uidRes.documents[0].reference
    val queryRes = uidCollectionReference
        .collection(USER_DAY_PROGRESS_SUBCOLLECTION)
        .get()
        .await()
    return Result.success(queryRes.toObjects(UserProgressEntity::class.java))
}
