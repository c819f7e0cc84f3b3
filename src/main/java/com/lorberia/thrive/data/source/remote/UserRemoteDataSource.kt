/*
 * Reads, observes and writes user documents in the Firestore "users" collection. Some methods find
 * the user by querying the "uid" field and others address a document directly by its id. The
 * Transaction extension methods only stage writes on the caller's transaction and hand it back
 * wrapped in a Result, so several can be chained before the caller commits. Most methods catch
 * exceptions, log them with Timber and return Result.failed rather than throwing.
 */
package com.lorberia.thrive.data.source.remote

import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.SetOptions
import com.google.firebase.firestore.Source
import com.google.firebase.firestore.Transaction
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.user.UserEntity
import com.lorberia.thrive.data.repository.FirebaseBaseRepository
import com.lorberia.thrive.data.repository.FirebaseResponseParser
import com.lorberia.thrive.domain.model.journeys.JourneyTypeModel
import com.lorberia.thrive.domain.model.user.ArticleCohortStatus
import com.lorberia.thrive.domain.model.user.MeditationCohortStatus
import com.lorberia.thrive.domain.repository.UserRepo
import com.lorberia.thrive.helpers.FirebaseResponseParserDeprecated
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.tasks.await
import timber.log.Timber
import javax.inject.Inject

class UserRemoteDataSource @Inject constructor() : UserRepo, FirebaseBaseRepository<UserEntity> {

    override val collectionRef = "users"
    /**
     * The parser is created by createFirebaseResponseParser on first access, not at construction.
     */
    override val firebaseResponseParser: FirebaseResponseParser<UserEntity> by lazy { createFirebaseResponseParser() }

    override suspend fun updateUser(userEntity: UserEntity) = firebaseUpdate(userEntity)
    override suspend fun Transaction.addTaskPoints(
        uid: String,
        articlePoints: Int,
        meditationPoints: Int,
    ): Result<Transaction> {
        return try {
            // A plain query awaited before any write is staged; first() throws when no document
            // has this uid, and the catch turns that into a failure.
            val doc = firebaseCollection.whereEqualTo("uid", uid).get().await().first()
            val isArticleCohortMissing = doc["articleCohortStatus"] == null
            val isMeditationCohortMissing = doc["meditationCohortStatus"] == null

            // A missing cohort status starts from its default points instead of being incremented
            val articleFieldValue = if (isArticleCohortMissing)
                // When the cohort map is absent the field is written as an absolute number, the
                // default currentPoints plus the new points; otherwise FieldValue.increment adds
                // on the server, so 10 existing points with articlePoints 5 become 15.
                ArticleCohortStatus().currentPoints + articlePoints
            else
                FieldValue
                    .increment(articlePoints.toLong())

            // The dotted path changes only currentPoints inside the cohort map and leaves its
            // other keys as they are.
            update(
                doc.reference,
                "articleCohortStatus.currentPoints",
                articleFieldValue,
            )

            // Same rule as the article points, applied to the meditation cohort.
            val meditationFieldValue = if (isMeditationCohortMissing)
                MeditationCohortStatus().currentPoints + meditationPoints
            else
                FieldValue.increment(meditationPoints
                    .toLong())

            update(
                doc.reference,
                "meditationCohortStatus.currentPoints",
                meditationFieldValue,
            )

            // The updates take effect only when the caller commits this transaction.
            Result.success(this)

        } catch (e: Exception) {
            Timber.e(e)
            Result.failed(e)
        }
    }

    /**
     * Emits exactly one Result and then completes; it does not keep listening for changes.
     */
    override fun getUser(uid: String, fetchFromRemote: Boolean): Flow<com.lorberia.thrive.data.Result<UserEntity>> =
        flow {
            Timber.d("Remote calls")
            val result = try {
                runNetworkCheck()
                val documents = firebaseCollection
                    .whereEqualTo("uid", uid)
                    .get(
                        if (fetchFromRemote) Source.SERVER else Source.DEFAULT
                    ).await()
                val data = documents.documents.firstOrNull()
                    ?: throw AtomException.NoDocumentFound("")
                val parsedModel =
                    FirebaseResponseParserDeprecated.parseDocument(data, UserEntity::class.java) as UserEntity
                Result.success(parsedModel)
            } catch (e: Exception) {
                Timber.e(e)
                Result.failed(e)
            }
            emit(result)
        }

    /**
     * Unlike getUser, this returns whatever stream firebaseObserver builds for the uid.
     */
    fun observeUser(uid: String): Flow<Result<UserEntity>> = firebaseObserver(UserEntity::class.java, uid)

    override suspend fun setActive(
        journeyTypeModel: JourneyTypeModel,
        documentId: String,
        id: String,
    ): Result<Unit> {
        return try {
            runNetworkCheck()
            // Addresses the document by id and writes only the "active.<type>" entry, leaving the
            // other active journeys; Firestore update fails if the document does not exist.
            firebaseCollection.document(id)
                .update("active.${journeyTypeModel.type}", documentId)
                .await()
            Result.success(Unit)
        } catch (e: Exception) {
            Timber.e(e)
            com.lorberia.thrive.data.Result.failed(e)
        }
    }

    /**
     * The body is empty, so calling this has no effect.
     */
    override suspend fun setActiveInLocal(
        meditationJourneyId: String,
        articleJourneyId: String,
        uid: String,
    ) {
    }

    /**
     * The set merges into the existing document, so it writes the "active" map with both journey
     * ids and keeps the other fields.
     */
    override suspend fun Transaction.setActiveBatch(
        meditationJourneyId: String,
        articleJourneyId: String,
        id: String,
    ): Result<Transaction> {
        return try {
            set(
                firebaseCollection.document(id),
                mapOf(
                    "active" to mapOf(
                        JourneyTypeModel.ARTICLE().type to articleJourneyId,
                        JourneyTypeModel.PrimaryHabitJourney.MEDITATION.type to meditationJourneyId
                    )
                ),
                SetOptions.merge()
            )
            Result.success(this)
        } catch (e: Exception) {
            Timber.e(e)
            Result.failed(e)
        }
    }

    override suspend fun setCohortStatus(
        uid: String,
        articleCohort: ArticleCohortStatus,
        meditationCohort: MeditationCohortStatus,
    ): Result<Unit> {
        return try {
            // first() throws when no document matches the uid, which ends in a failure result.
            val myDoc = firebaseCollection
                .whereEqualTo("uid", uid)
                .get().await()
                .first()
            val map = mapOf(
                "articleCohortStatus" to articleCohort,
                "meditationCohortStatus" to meditationCohort
            )
            Timber.d("New Status $map")
            // Each cohort status replaces its whole field, unlike addTaskPoints, which touches
            // only currentPoints.
            myDoc.reference.update(map as Map<String, Any>)
                .await()
            Result.success(Unit)
        } catch (e: Exception) {
            Timber.e(e)
            Result.failed(e)
        }
    }

    override suspend fun setMaxMedPoint(
        uid: String,
        documentId: String,
        maxMedPoints: Int,
    ): Result<Unit> {
        return try {
            // The document is addressed by documentId, and only maxMeditationPoints inside
            // meditationCohortStatus changes.
            firebaseCollection.document(documentId)
                .update("meditationCohortStatus.maxMeditationPoints", maxMedPoints)
                .await()
            Result.success(Unit)
        } catch (e: Exception) {
            Timber.e(e)
            Result.failed(e)
        }
    }

    override suspend fun Transaction.setUserPersonalDetails(
        email: String,
        name: String,
        photoUrl: String,
        id: String,
    ): Result<Transaction> {
        return try {
            set(
                firebaseCollection.document(id),
                HashMap<String, String>().apply {
                    put("name", name)
                    put("photoUrl", photoUrl)
                    put("email", email)
                }
            )
            Result.success(this)
        } catch (e: Exception) {
            Timber.e(e)
            Result.failed(e)
        }
    }

    override suspend fun setUserPreference(
        userPreference: Map<String, String>,
        documentId: String,
    ): Result<Unit> {
        // Keys are prefixed so the update touches nested entries only; {"theme":"dark"} becomes
        // {"userPreferences.theme":"dark"} and other preferences stay.
        val userPreferenceFormatted = userPreference.mapKeys {
            "userPreferences.${it.key}"
        }

        return try {
            runNetworkCheck()
            firebaseCollection.document(documentId).update(
                userPreferenceFormatted
            ).await()
            Result.success(Unit)
        } catch (e: Exception) {
            Timber.e(e)
            Result.failed(e)
        }
    }

    override suspend fun updateUserField(
        userID: String,
        key: String,
        value: Any,
    ): Result<Unit> {

        // The lookup runs before the try, so an exception thrown inside it is not caught by this
        // method.
        val docRef = firebaseGetDocumentID("uid", userID)
        return try {

            // A success with null data returns NoDocumentFound early; a failure passes its
            // exception on, and the loading states are passed on unchanged.
            when (docRef) {
                is com.lorberia.thrive.data.Result.Success -> firebaseUpdateField(
                    docRef.data ?: return Result.failed(
                        AtomException.NoDocumentFound("User not found for $userID")
                    ), key, value
                )
                is com.lorberia.thrive.data.Result.Failure -> com.lorberia.thrive.data.Result.Failure(
                    docRef.exception
                )
                is com.lorberia.thrive.data.Result.Loading.FromNetwork -> com.lorberia.thrive.data.Result.loadingFromNetwork(
                    docRef.isCacheFetchSuccessful
                )
                is com.lorberia.thrive.data.Result.Loading.FromCache -> com.lorberia.thrive.data.Result.loadingFromCache()
            }

        } catch (e: Exception) {
            // Unlike the other methods, this catch returns the failure without logging it.
            Result.failed(e)
        }
    }
}
