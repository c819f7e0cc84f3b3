/*
 * Stores per-id collections of game items in a local Realm database and exposes them through the
 * repository interface. A lazily opened Realm holds UserGameItemsRealm records and their
 * GameItemRealm entries. Writes run inside realm.write blocks that upsert a whole record, and
 * reads turn an id query into a Flow. The async variants launch on the application scope with
 * Dispatchers.IO and report through an AsyncResult. The Transaction-receiver methods only return
 * the transaction wrapped in a success.
 */
package com.lorberia.thrive.data.source.local

import com.google.firebase.firestore.Transaction
import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.common.realm.upsert
import com.lorberia.thrive.common.realm.openRealm
import com.lorberia.thrive.data.AsyncResult
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.repository.UserGameItemRepo
import com.lorberia.thrive.models.GameItem
import com.lorberia.thrive.models.GameItemRealm
import com.lorberia.thrive.models.forest.UserGameItems
import com.lorberia.thrive.models.forest.UserGameItemsRealm
import io.realm.kotlin.Realm
import io.realm.kotlin.ext.toRealmList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import javax.inject.Inject
import kotlin.coroutines.EmptyCoroutineContext

class UserGameItemLocalDataSource @Inject constructor() : UserGameItemRepo {
    /**
     * Opened on first access with both model classes in its schema.
     */
    val realm: Realm by lazy {
        Realm.openRealm(
            setOf(UserGameItemsRealm::class, GameItemRealm::class),
            "user_game_item.realm"
        )
    }

    override suspend fun Transaction.addUserGameItems(
        id: String,
        userGameItemList: List<GameItem>
    ): Result<Transaction> {
        // Appends to an existing record only, so with 3 stored items and 2 given the record ends
        // with 5. If no record has this id, nothing is written, yet success is still returned.
        realm.write {
            val userGameItemsRealm =
                realm.query(UserGameItemsRealm::class, "id == $0", id).first().find()?.toEntity()
            if (userGameItemsRealm != null) {
                val newRealmList: MutableList<GameItem> = userGameItemsRealm.objects.toMutableList()
                newRealmList.addAll(userGameItemList)
                userGameItemsRealm.objects = newRealmList
                val newData = UserGameItemsRealm.fromEntity(userGameItemsRealm)
                newData.lastUpdatedMs = System.currentTimeMillis()
                upsert(newData)
            }
        }
        return Result.success(this)
    }

    override suspend fun deleteAll() {
        realm.write {
            // Clears the records and the item objects in one write.
            delete(UserGameItemsRealm::class)
            delete(GameItemRealm::class)
        }
    }

    override suspend fun getById(id: String): Flow<Result<UserGameItems>> {
        return realm.query(UserGameItemsRealm::class, "id == $0", id).first().asFlow()
            .map { change ->
                val entity = change.obj?.toEntity()
                // A missing record maps to loading rather than failure, so this flow never emits
                // Failure and collectors wait until the record appears.
                if (entity != null) Result.success(entity) else Result.loading()
            }
    }

    override fun getByIdAsync(id: String): AsyncResult<UserGameItems> =
        AsyncResult<UserGameItems>().also {
            // The collect does not end by itself, so this job keeps posting every later change to
            // the record. Loading is ignored, so nothing is posted while the record is absent.
            ThriveApplication.applicationScope.launch(Dispatchers.IO) {
                getById(id).collect { response: Result<UserGameItems> ->
                    when (response) {
                        is Result.Success -> withContext(EmptyCoroutineContext) {
                            it.postValue(response.data)
                        }
                        is Result.Failure -> withContext(EmptyCoroutineContext) {
                            it.postError(response.exception)
                        }
                        is Result.Loading -> withContext(EmptyCoroutineContext) {/* ignore */
                        }
                    }
                }
            }
        }

    override suspend fun Transaction.updateUserGameItemList(
        id: String,
        userGameItemList: List<GameItem>
    ): Result<Transaction> {
        // Replaces the whole list instead of appending, and stamps each item and the record with
        // the current time.
        realm.write {
            val userGameItems = userGameItemList.map {
                val userGameItem = GameItemRealm.from(it)
                userGameItem.lastUpdatedMs = System.currentTimeMillis()
                userGameItem
            }
            val userGameItemsRealm = UserGameItemsRealm(userGameItems.toRealmList()).also {
                it.id = id
            }
            userGameItemsRealm.lastUpdatedMs = System.currentTimeMillis()
            upsert(userGameItemsRealm)
        }
        return Result.success(this)
    }


    @Deprecated("")
    override fun updateUserGameItemListAsync(
        id: String,
        userGameItemList: List<GameItem>
    ): AsyncResult<Unit> = AsyncResult<Unit>().also {
        // Unlike updateUserGameItemList, this sets no lastUpdatedMs. It posts Unit only after the
        // write block has returned.
        ThriveApplication.applicationScope.launch(Dispatchers.IO) {
            realm.write {
                val userGameItems = userGameItemList.map { GameItemRealm.from(it) }
                val userGameItemsRealm =
                    UserGameItemsRealm(userGameItems.toRealmList()).also { item ->
                        item.id = id
                    }
                upsert(userGameItemsRealm)
            }
            it.postValue(Unit)
        }
    }
}
