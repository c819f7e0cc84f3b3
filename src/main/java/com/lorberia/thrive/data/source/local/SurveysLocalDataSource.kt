package com.lorberia.thrive.data.source.local

import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.survey.SurveyEntity
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject

/**
 * The surveys read from the server, kept for this run of the app by id.
 */
class SurveysLocalDataSource @Inject constructor() {

    private val surveys = ConcurrentHashMap<String, SurveyEntity>()

    /** The cached survey [surveyId]; CacheEmpty when it was not read yet. */
    fun getSurveyById(surveyId: String): Result<SurveyEntity> =
        surveys[surveyId]?.let { Result.success(it) } ?: Result.failed(AtomException.CacheEmpty)

    fun save(survey: SurveyEntity) {
        survey.id?.let { surveys[it] = survey }
    }

    fun deleteAll() {
        surveys.clear()
    }
}
