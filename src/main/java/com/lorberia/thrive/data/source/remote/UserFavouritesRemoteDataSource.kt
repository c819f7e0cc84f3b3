/*
 * Reads and writes a user's favourites on Firestore. Reading queries for the first document whose
 * uid field matches, while writing addresses the document by id. Errors are logged and returned as
 * failed Results.
 */
package com.lorberia.thrive.data.source.remote

import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.favorites.UserFavoriteEntity
import com.lorberia.thrive.data.repository.FirebaseBaseRepository
import com.lorberia.thrive.data.repository.FirebaseResponseParser
import com.lorberia.thrive.domain.repository.UserFavoritesRepo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.tasks.await
import timber.log.Timber
import javax.inject.Inject

/**
 * The userFavorites collection on Firestore, one document per user.
 */
class UserFavouritesRemoteDataSource @Inject constructor() : FirebaseBaseRepository<UserFavoriteEntity> {

    override val collectionRef = UserFavoritesRepo.COLLECTION_REF

    override val firebaseResponseParser: FirebaseResponseParser<UserFavoriteEntity> by lazy { createFirebaseResponseParser() }

    /** One read of the favourites of [uid]; NoDocumentFound when the user has none. */
    fun getUserFavorite(uid: String): Flow<Result<UserFavoriteEntity>> = flow {
        // Emits one Result and completes; later server changes are not sent.
        emit(
            try {
                runNetworkCheck()
                val document = firebaseCollection.whereEqualTo(UserFavoritesRepo.FIELD_UID, uid)
                    .limit(1).get().await().documents.firstOrNull()
                Result.success(
                    document?.let { firebaseResponseParser.parseResponse(it) } ?: throw AtomException.NoDocumentFound(uid)
                )
            } catch (e: Exception) {
                Timber.e(e)
                Result.failed(e)
            }
        )
    }

    /** Writes the favourites of [uid] to its document (the entity's id, else the uid). */
    suspend fun updateUserFavorites(uid: String, userFavorites: UserFavoriteEntity): Result<Unit> = try {
        runNetworkCheck()
        // Setting uid keeps the stored document findable by getUserFavorite's query. For example,
        // uid "u1" with no id writes document "u1" whose uid is "u1".
        val entity = userFavorites.copy(uid = uid, id = userFavorites.id ?: uid)
        // The id is never null here, so requireNotNull does not throw. A set without merge
        // replaces the whole document, removing any field the data map leaves out.
        firebaseCollection.document(requireNotNull(entity.id)).set(UserFavoritesRepo.getDataMap(entity)).await()
        Result.success(Unit)
    } catch (e: Exception) {
        Timber.e(e)
        Result.failed(e)
    }
}
