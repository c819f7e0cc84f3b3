/*
 * Keeps each user's favourites as one Realm record with the uid, in a realm file of their own
 * whose schema also holds the favourite tasks. Reads are a live query that maps the record to an
 * entity, or to CacheEmpty when there is none. Writes convert the entity and upsert it, and
 * deleteAll drops the records of all users.
 */
package com.lorberia.thrive.data.source.local

import com.lorberia.thrive.common.realm.openRealm
import com.lorberia.thrive.common.realm.upsert
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.favorites.UserFavoriteEntity
import com.lorberia.thrive.data.entity.favorites.UserFavoriteEntityRealm
import com.lorberia.thrive.domain.model.favorites.FavouriteTaskRealm
import io.realm.kotlin.Realm
import io.realm.kotlin.ext.query
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import timber.log.Timber
import javax.inject.Inject

/**
 * The user's favourites kept in user_favourites.realm, one record per uid.
 */
class UserFavouritesLocalDataSource @Inject constructor() {

    /**
     * Opened on first use, so no realm file is opened until a method runs.
     */
    private val realm: Realm by lazy {
        Realm.openRealm(setOf(UserFavoriteEntityRealm::class, FavouriteTaskRealm::class), "user_favourites.realm")
    }

    /** The stored favourites of [uid], again on every change; CacheEmpty while there are none. */
    fun getUserFavorite(uid: String): Flow<Result<UserFavoriteEntity>> =
        realm.query<UserFavoriteEntityRealm>("uid == $0", uid).first().asFlow().map { change ->
            change.obj?.let { Result.success(it.toEntity()) } ?: Result.failed(AtomException.CacheEmpty)
        }

    suspend fun saveUserFav(uid: String, userfavouriteEntity: UserFavoriteEntity) {
        // The uid is set after the conversion, so the record is stored under the given uid
        // whatever the entity carries.
        realm.write { upsert(UserFavoriteEntityRealm.from(userfavouriteEntity).apply { this.uid = uid }) }
    }

    /**
     * Does the same write as saveUserFav, but logs an exception and returns it as a failure
     * instead of throwing.
     */
    suspend fun updateUserFavorites(uid: String, userFavorites: UserFavoriteEntity): Result<Unit> = try {
        saveUserFav(uid, userFavorites)
        Result.success(Unit)
    } catch (e: Exception) {
        Timber.e(e)
        Result.failed(e)
    }

    suspend fun deleteAll() {
        // Deletes the favourites records of every user, not only one uid's.
        realm.write { delete(UserFavoriteEntityRealm::class) }
    }
}
