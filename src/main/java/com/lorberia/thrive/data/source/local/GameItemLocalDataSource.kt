/*
 * Keeps game items in a local Realm database that is opened on first use, and serves them as a
 * live stream or as a one-shot async result. get maps each emission of a query over all stored
 * items to a success or failure result, and getAsync takes the first of those. save writes one
 * item and deleteAll clears all items, each inside its own write transaction.
 */
package com.lorberia.thrive.data.source.local

import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.common.realm.openRealm
import com.lorberia.thrive.common.realm.upsert
import com.lorberia.thrive.data.AsyncResult
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.game.GameItemEntity
import com.lorberia.thrive.data.entity.game.GameItemEntityRealm
import com.lorberia.thrive.domain.repository.GameItemRepo
import io.realm.kotlin.Realm
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import timber.log.Timber
import javax.inject.Inject

class GameItemLocalDataSource @Inject constructor() : GameItemRepo {

    /**
     * The Realm opens on first access by any method, with only the item schema, in the file
     * "game_item.realm".
     */
    val realm: Realm by lazy {
        Realm.openRealm(
            setOf(GameItemEntityRealm::class),
            "game_item.realm"
        )
    }

    override suspend fun get(): Flow<Result<List<GameItemEntity>>> {
        // The flow emits the whole list again whenever stored items change. A conversion error is
        // logged and emitted as a failure, so the flow does not end.
        return realm.query(GameItemEntityRealm::class).asFlow().map { query ->
            try {
                return@map Result.success(query.list.map { it.toEntity() })
            } catch (ex: Exception) {
                Timber.e(ex)
                return@map Result.failed(ex)
            }
        }
    }

    override fun getAsync(): AsyncResult<List<GameItemEntity>> {
        val result = AsyncResult<List<GameItemEntity>>()
        // Returns at once, before any data arrives; the result is filled in later by a collection
        // running on the application scope, which ends with the first result.
        ThriveApplication.applicationScope.launch(Dispatchers.Default) {
            get().take(1).collect {
                // Loading is ignored, so the result only ever gets data or an error.
                when (it) {
                    is Result.Success -> result.postValue(it.data)
                    is Result.Failure -> result.postError(it.exception)
                    is Result.Loading -> Unit
                }
            }
        }
        return result
    }

    suspend fun save(item: GameItemEntity) {
        realm.write { upsert(GameItemEntityRealm.from(item)) }
    }

    override suspend fun deleteAll() {
        // Removes every stored item of this type in one transaction.
        realm.write { delete(GameItemEntityRealm::class) }
    }
}
