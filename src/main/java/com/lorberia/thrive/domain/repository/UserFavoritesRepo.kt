/*
 * Declares how a user's favorites are read and saved, keyed by uid. The companion holds the
 * Firestore collection and field names, plus a helper that turns a favorites entity into the
 * document map written under those names.
 */
package com.lorberia.thrive.domain.repository

import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.favorites.UserFavoriteEntity
import kotlinx.coroutines.flow.Flow

interface UserFavoritesRepo : BaseRepo  {

    suspend fun getUserFavorite(uid: String): Flow<Result<UserFavoriteEntity>>
    suspend fun updateUserFavorites(uid: String, userFavorites: UserFavoriteEntity): Result<Unit>
    /**
     * Throws by default, so only implementations that override it support clearing favorites.
     */
    suspend fun deleteAll() {
        throw IllegalStateException("only required implementations should implement")
    }

    companion object {
        private const val FIELD_ID = "id"
        /**
         * Public, unlike the id and task field names, so code outside the interface can refer to
         * the uid field.
         */
        const val FIELD_UID = "uid"
        private const val FIELD_ARTICLE_TASKS = "articleTasks"
        private const val FIELD_MEDITATION_TASKS = "meditationTasks"
        const val COLLECTION_REF = "userFavorites"

        /**
         * The id is stored as its string form, and the two task lists go in unchanged.
         */
        fun getDataMap(userFavoriteEntity: UserFavoriteEntity): Map<String, Any> {
            return mapOf(
                FIELD_ID to userFavoriteEntity.id.toString(),
                FIELD_UID to userFavoriteEntity.uid,
                FIELD_ARTICLE_TASKS to userFavoriteEntity.articleTasks,
                FIELD_MEDITATION_TASKS to userFavoriteEntity.meditationTasks,
            )
        }
    }
}
