package com.lorberia.thrive.data.source.remote

import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.SetOptions
import com.google.firebase.firestore.Transaction
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.survey.UserSurveyResponseEntity
import com.lorberia.thrive.data.repository.FirebaseBaseRepository
import com.lorberia.thrive.data.repository.FirebaseResponseParser
import com.lorberia.thrive.domain.repository.UserSurveyResponseRepo
import com.lorberia.thrive.domain.repository.UserSurveyResponseRepo.Companion.FIELD_ANSWERS
import com.lorberia.thrive.domain.repository.UserSurveyResponseRepo.Companion.FIELD_LAST_UPDATED
import com.lorberia.thrive.domain.repository.UserSurveyResponseRepo.Companion.FIELD_STATUS
import com.lorberia.thrive.domain.repository.UserSurveyResponseRepo.Companion.FIELD_SURVEY_ID
import com.lorberia.thrive.domain.repository.UserSurveyResponseRepo.Companion.FIELD_UID
import com.lorberia.thrive.domain.repository.UserSurveyResponseRepo.Companion.responseId
import com.lorberia.thrive.models.survey.SurveyAnswer
import com.lorberia.thrive.models.survey.SurveyStatus
import com.lorberia.thrive.models.survey.UserSurveyResponseModel
import kotlinx.coroutines.tasks.await
import timber.log.Timber
import javax.inject.Inject

/**
 * The users' survey responses in the userSurveyResponses collection on Firestore.
 */
class UserSurveyResponseRemoteDataSource @Inject constructor() : FirebaseBaseRepository<UserSurveyResponseEntity> {

    override val collectionRef = "userSurveyResponses"

    override val firebaseResponseParser: FirebaseResponseParser<UserSurveyResponseEntity> by lazy { createFirebaseResponseParser() }

    suspend fun getAllUserSurveyResponses(uid: String): Result<List<UserSurveyResponseEntity>> = try {
        runNetworkCheck()
        // Answers come in several shapes, which the entity's JSON adapter tells apart.
        Result.success(firebaseCollection.whereEqualTo(FIELD_UID, uid).get().await().documents.mapNotNull { document ->
            document.data?.let { data ->
                firebaseResponseParser.moshiConverter.convertToObj(data, UserSurveyResponseEntity::class.java)
                    .apply { id = document.id }
            }
        })
    } catch (e: Exception) {
        Timber.e(e)
        Result.failed(e)
    }

    fun submitUserResponse(
        transaction: Transaction,
        uid: String,
        surveyId: String,
        surveyAnswer: Map<String, Any>,
        status: SurveyStatus
    ): Result<Transaction> = try {
        transaction.set(
            firebaseCollection.document(responseId(uid, surveyId)),
            mapOf(
                FIELD_UID to uid,
                FIELD_SURVEY_ID to surveyId,
                FIELD_STATUS to status.name,
                FIELD_ANSWERS to FieldValue.arrayUnion(surveyAnswer),
                FIELD_LAST_UPDATED to System.currentTimeMillis()
            ),
            SetOptions.merge()
        )
        Result.success(transaction)
    } catch (e: Exception) {
        Timber.e(e)
        Result.failed(e)
    }

    suspend fun createUserResponse(response: UserSurveyResponseModel): Result<UserSurveyResponseEntity> = try {
        runNetworkCheck()
        // Stored as submitUserResponse stores answers: one map per answer (SurveyAnswer.getEntityMap).
        val entity = UserSurveyResponseEntity(response.userId, response.surveyId, response.surveyStatus.name, response.surveyAnswers)
        entity.id = responseId(entity.userId, entity.surveyId)
        entity.lastUpdatedMs = System.currentTimeMillis()
        firebaseCollection.document(requireNotNull(entity.id)).set(mapOf(
            FIELD_UID to entity.userId, FIELD_SURVEY_ID to entity.surveyId, FIELD_STATUS to entity.surveyStatus,
            FIELD_ANSWERS to entity.surveyAnswers.map(SurveyAnswer::getEntityMap), FIELD_LAST_UPDATED to entity.lastUpdatedMs
        )).await()
        Result.success(entity)
    } catch (e: Exception) {
        Timber.e(e)
        Result.failed(e)
    }

    suspend fun updateSurveyStatus(uid: String, surveyId: String, status: SurveyStatus): Result<Unit> = try {
        runNetworkCheck()
        firebaseCollection.document(responseId(uid, surveyId)).set(
            mapOf(
                FIELD_UID to uid,
                FIELD_SURVEY_ID to surveyId,
                FIELD_STATUS to status.name,
                FIELD_LAST_UPDATED to System.currentTimeMillis()
            ),
            SetOptions.merge()
        ).await()
        Result.success(Unit)
    } catch (e: Exception) {
        Timber.e(e)
        Result.failed(e)
    }
}
