package com.lorberia.thrive.data.source.remote

import com.google.firebase.firestore.FirebaseFirestore
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.MoshiConverter
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.survey.SurveyEntity
import kotlinx.coroutines.tasks.await
import timber.log.Timber
import javax.inject.Inject

/**
 * The surveys in the surveys collection on Firestore, one document per survey.
 */
class SurveysRemoteDataSource @Inject constructor() {

    /** The survey [surveyId]; NoDocumentFound when there is none. */
    suspend fun getSurveyById(surveyId: String): Result<SurveyEntity> = try {
        val document = FirebaseFirestore.getInstance().collection(COLLECTION).document(surveyId).get().await()
        val data = document.data ?: throw AtomException.NoDocumentFound(surveyId)
        // Questions come in several shapes, which the entity's JSON adapter tells apart.
        Result.success(MoshiConverter.getInstance().convertToObj(data, SurveyEntity::class.java).apply { id = document.id })
    } catch (e: Exception) {
        Timber.e(e)
        Result.failed(e)
    }

    companion object {
        const val COLLECTION = "surveys"
    }
}
