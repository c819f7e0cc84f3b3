package com.lorberia.thrive.models.survey

/**
 * A user's answers to one survey so far and where the user stands with it.
 */
data class UserSurveyResponseModel(
    val userId: String,
    val surveyId: String = "",
    val surveyStatus: SurveyStatus = SurveyStatus.IN_PROGRESS,
    val surveyAnswers: List<SurveyAnswer> = emptyList()
)
