package com.lorberia.thrive.data.entity.survey

import com.squareup.moshi.JsonClass
import com.lorberia.thrive.models.survey.Questionnaire
import com.lorberia.thrive.models.survey.SurveyModel
import com.lorberia.thrive.models.survey.SurveyPosition

/**
 * A survey as stored: surveyPosition is "INLINE" (shown on the screen named by screen, at the
 * place named by position, such as "ABOVE-MED") or any other value for a full-size survey.
 */
@JsonClass(generateAdapter = true)
data class SurveyEntity(
    var id: String? = null,
    var title: String? = null,
    var active: Boolean = true,
    var surveyPosition: String? = null,
    var screen: String? = null,
    var position: String? = null,
    var url: String? = null,
    var questionnaires: List<Questionnaire> = emptyList(),
    var lastUpdatedMs: Long = 0L
)

fun SurveyEntity.toModel(): SurveyModel = SurveyModel(
    id = id,
    title = title,
    questionnaires = questionnaires,
    surveyPosition = if (surveyPosition == "INLINE") SurveyPosition.Inline(screen ?: "HOME", position) else SurveyPosition.FullSize,
    url = url
)
