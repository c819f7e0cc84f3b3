package com.lorberia.thrive.domain.repository

import com.google.firebase.firestore.Transaction
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.survey.UserSurveyResponseEntity
import com.lorberia.thrive.models.survey.SurveyStatus
import com.lorberia.thrive.models.survey.UserSurveyResponseModel
import kotlinx.coroutines.flow.Flow

/**
 * The user's responses to surveys, one response document per user and survey.
 */
interface UserSurveyResponseRepo {

    fun getAllUserSurveyResponses(uid: String): Flow<Result<List<UserSurveyResponseEntity>>>

    /** Adds one answer to the user's response to [surveyId] and sets its status, inside [transaction]. */
    suspend fun submitUserResponse(
        transaction: Transaction,
        uid: String,
        surveyId: String,
        surveyAnswer: Map<String, Any>,
        status: SurveyStatus
    ): Result<Transaction>

    /** Stores a whole response, replacing the one the user had for that survey. */
    suspend fun createUserResponse(response: UserSurveyResponseModel): Result<Unit>

    suspend fun updateSurveyStatus(uid: String, surveyId: String, status: SurveyStatus): Result<Unit>

    companion object {
        const val FIELD_UID = "userId"
        const val FIELD_SURVEY_ID = "surveyId"
        const val FIELD_STATUS = "surveyStatus"
        const val FIELD_ANSWERS = "surveyAnswers"
        const val FIELD_LAST_UPDATED = "lastUpdatedMs"

        /** The response of one user to one survey lives under one id. */
        fun responseId(uid: String, surveyId: String) = "${uid}_$surveyId"
    }
}
