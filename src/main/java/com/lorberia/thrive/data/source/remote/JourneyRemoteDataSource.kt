package com.lorberia.thrive.data.source.remote

import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.journeys.JourneysEntity
import com.lorberia.thrive.data.entity.journeys.JourneysSectionEntity
import com.lorberia.thrive.data.repository.FirebaseBaseRepository
import com.lorberia.thrive.data.repository.FirebaseResponseParser
import com.lorberia.thrive.data.repository.firebaseObserver
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.tasks.await
import timber.log.Timber
import javax.inject.Inject

/**
 * The journeys collection and each journey's journeySections sub-collection on Firestore.
 */
class JourneyRemoteDataSource @Inject constructor() : FirebaseBaseRepository<JourneysEntity> {

    override val collectionRef = "journeys"

    override val firebaseResponseParser: FirebaseResponseParser<JourneysEntity> by lazy { createFirebaseResponseParser() }

    private val sectionParser by lazy { FirebaseResponseParser(JourneysSectionEntity::class.java) }

    /** Every journey, sent again on each change of the collection. */
    fun observeJourneyCollection(): Flow<Result<List<JourneysEntity>>> = firebaseObserver<JourneysEntity>()

    /** The active journeys, sent again on each change. */
    fun getAllActiveJourneys(): Flow<Result<List<JourneysEntity>>> =
        firebaseObserver<JourneysEntity> { it.whereEqualTo("active", true) }

    /** One read of the section of [journeyId] with [rank]; NoDocumentFound when there is none. */
    fun getJourneySectionByRank(journeyId: String, rank: Int): Flow<Result<JourneysSectionEntity>> = flow {
        emit(
            try {
                runNetworkCheck()
                val snapshot = firebaseCollection.document(journeyId).collection("journeySections")
                    .whereEqualTo("rank", rank)
                    .limit(1)
                    .get()
                    .await()
                Result.success(
                    sectionParser.parseResponse(snapshot).firstOrNull()
                        ?: throw AtomException.NoDocumentFound("$journeyId/$rank")
                )
            } catch (e: Exception) {
                Timber.e(e)
                Result.failed(e)
            }
        )
    }

    /** One read of every section of [journeyId]. */
    suspend fun getJourneySections(journeyId: String): Result<List<JourneysSectionEntity>> = try {
        runNetworkCheck()
        Result.success(sectionParser.parseResponse(firebaseCollection.document(journeyId).collection("journeySections").get().await()))
    } catch (e: Exception) {
        Timber.e(e)
        Result.failed(e)
    }
}
