/*
 * Reads one level document from the levels collection, either by its number or by a reward
 * quantity, using the collection and parser from FirebaseBaseRepository. Both lookups run the
 * network check first. A lookup that finds nothing throws NoDocumentFound, and every exception is
 * logged and returned as a failed Result.
 */
package com.lorberia.thrive.data.repository.remote

import com.google.firebase.firestore.Query
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.level.LevelEntity
import com.lorberia.thrive.data.repository.FirebaseBaseRepository
import com.lorberia.thrive.data.repository.FirebaseResponseParser
import com.lorberia.thrive.domain.repository.LevelRepo
import kotlinx.coroutines.tasks.await
import timber.log.Timber
import javax.inject.Inject

/**
 * The game levels in the levels collection on Firestore; each document has its level number and
 * the reward quantity at which it is reached.
 */
class LevelRepoImpl @Inject constructor() : LevelRepo, FirebaseBaseRepository<LevelEntity> {

    override val collectionRef = "levels"

    override val firebaseResponseParser: FirebaseResponseParser<LevelEntity> by lazy { createFirebaseResponseParser() }

    override suspend fun getLevelInformation(levelNumber: Int): Result<LevelEntity> = try {
        runNetworkCheck()
        // limit(1) keeps a single document if several share the number; an empty result throws
        // NoDocumentFound, which the catch turns into a failure.
        val document = firebaseCollection.whereEqualTo(FIELD_NUMBER, levelNumber).limit(1).get().await()
            .documents.firstOrNull() ?: throw AtomException.NoDocumentFound("level $levelNumber")
        // requireNotNull turns a null parse result into an IllegalArgumentException, so it also
        // ends as a failed Result.
        Result.success(requireNotNull(firebaseResponseParser.parseResponse(document)))
    } catch (e: Exception) {
        Timber.e(e)
        Result.failed(e)
    }

    override suspend fun getLevelInformationByRewardQty(rewardQuantity: Long): Result<LevelEntity> = try {
        runNetworkCheck()
        // The whole collection is read, highest threshold first, and the first threshold at or
        // below the quantity wins. With thresholds 0, 100 and 250 and a quantity of 180, the 250
        // level is skipped and the 100 level is returned. A missing field counts as 0, so such a
        // level matches any quantity of zero or more.
        val document = firebaseCollection.orderBy(FIELD_REWARD_QUANTITY, Query.Direction.DESCENDING).get().await()
            .documents.firstOrNull { (it.getLong(FIELD_REWARD_QUANTITY) ?: 0L) <= rewardQuantity }
            ?: throw AtomException.NoDocumentFound("level for $rewardQuantity")
        Result.success(requireNotNull(firebaseResponseParser.parseResponse(document)))
    } catch (e: Exception) {
        Timber.e(e)
        Result.failed(e)
    }

    companion object {
        const val FIELD_NUMBER = "number"
        const val FIELD_REWARD_QUANTITY = "rewardQuantity"
    }
}
