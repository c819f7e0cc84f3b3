package com.lorberia.thrive.data.source.remote

import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.data.AsyncResult
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.game.GameItemEntity
import com.lorberia.thrive.data.repository.FirebaseBaseRepository
import com.lorberia.thrive.data.repository.FirebaseResponseParser
import com.lorberia.thrive.data.repository.firebaseObserver
import com.lorberia.thrive.domain.repository.GameItemRepo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * The game items of the gameItems collection on Firestore.
 */
class GameItemRemoteDataSource @Inject constructor() : GameItemRepo, FirebaseBaseRepository<GameItemEntity> {

    override val collectionRef = "gameItems"

    override val firebaseResponseParser: FirebaseResponseParser<GameItemEntity> by lazy { createFirebaseResponseParser() }

    /** Every game item, sent again on every change. */
    override suspend fun get(): Flow<Result<List<GameItemEntity>>> = firebaseObserver<GameItemEntity>()

    /** Returns at once; the items or the error are posted when the read completes. */
    override fun getAsync(): AsyncResult<List<GameItemEntity>> {
        val result = AsyncResult<List<GameItemEntity>>()
        ThriveApplication.applicationScope.launch(Dispatchers.IO) {
            when (val items = firebaseGetAll()) {
                is Result.Success -> result.postValue(items.data)
                is Result.Failure -> result.postError(items.exception)
                is Result.Loading -> Unit
            }
        }
        return result
    }
}
