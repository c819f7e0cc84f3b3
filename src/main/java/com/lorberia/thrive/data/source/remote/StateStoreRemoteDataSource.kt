package com.lorberia.thrive.data.source.remote

import com.google.firebase.firestore.SetOptions
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.stateStore.UserStateEntity
import com.lorberia.thrive.data.repository.FirebaseBaseRepository
import com.lorberia.thrive.data.repository.FirebaseResponseParser
import com.lorberia.thrive.domain.repository.StateStoreRepo.Companion.FIELD_STATES
import com.lorberia.thrive.domain.repository.StateStoreRepo.Companion.FIELD_UID
import kotlinx.coroutines.tasks.await
import timber.log.Timber
import javax.inject.Inject

/**
 * The users' content states in the userStates collection on Firestore, one document per user,
 * named by the uid.
 */
class StateStoreRemoteDataSource @Inject constructor() : FirebaseBaseRepository<UserStateEntity> {

    override val collectionRef = "userStates"

    override val firebaseResponseParser: FirebaseResponseParser<UserStateEntity> by lazy { createFirebaseResponseParser() }

    /** The state document of [uid]; NoDocumentFound when the user has none yet. */
    suspend fun getUserState(uid: String): Result<UserStateEntity> = firebaseGetById(uid)

    /** Merges [states] into the user's states map, making the document when it is missing. */
    suspend fun updateUserState(uid: String, states: Map<String, String>): Result<Unit> = try {
        runNetworkCheck()
        // A merge joins the map into the stored one key by key.
        firebaseCollection.document(uid).set(
            mapOf(FIELD_UID to uid, FIELD_STATES to states, "lastUpdatedMs" to System.currentTimeMillis()),
            SetOptions.merge()
        ).await()
        Result.success(Unit)
    } catch (e: Exception) {
        Timber.e(e)
        Result.failed(e)
    }
}
