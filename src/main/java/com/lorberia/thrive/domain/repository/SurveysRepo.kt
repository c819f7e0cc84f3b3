package com.lorberia.thrive.domain.repository

import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.survey.SurveyEntity
import kotlinx.coroutines.flow.Flow

/**
 * The surveys the app can show.
 */
interface SurveysRepo {

    fun getSurveyById(surveyId: String): Flow<Result<SurveyEntity>>
}
