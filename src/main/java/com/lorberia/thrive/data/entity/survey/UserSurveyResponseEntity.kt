/*
 * Holds a user's survey response in the form it is stored in, and maps it to
 * UserSurveyResponseModel by turning the stored status name back into a SurveyStatus.
 */
package com.lorberia.thrive.data.entity.survey

import com.lorberia.thrive.data.entity.BaseEntity
import com.lorberia.thrive.models.survey.SurveyAnswer
import com.lorberia.thrive.models.survey.SurveyStatus
import com.lorberia.thrive.models.survey.UserSurveyResponseModel
import com.squareup.moshi.JsonClass

/**
 * A user's response to a survey as stored; surveyStatus is the name of a SurveyStatus.
 */
@JsonClass(generateAdapter = true)
data class UserSurveyResponseEntity(
    var userId: String = "",
    var surveyId: String = "",
    var surveyStatus: String = SurveyStatus.IN_PROGRESS.name,
    var surveyAnswers: List<SurveyAnswer> = emptyList()
) : BaseEntity()

/**
 * The status name must match an enum name exactly, case included; any other text falls back to
 * IN_PROGRESS instead of throwing. The answers list is handed over as the same reference.
 */
fun UserSurveyResponseEntity.toModel(): UserSurveyResponseModel = UserSurveyResponseModel(
    userId = userId,
    surveyId = surveyId,
    surveyStatus = SurveyStatus.entries.firstOrNull { it.name == surveyStatus } ?: SurveyStatus.IN_PROGRESS,
    surveyAnswers = surveyAnswers
)
