/*
 * Handles emitted survey-response results and, on success, merges per-survey answer counts into
 * those stored in preferences, running the work in the supplied coroutine context. Closed surveys
 * get -1.0 and the others get their answer count, so an open survey with zero answers stays
 * distinct from a closed one.
 */
package com.lorberia.thrive.screens

import com.lorberia.thrive.common.BaseViewModel
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.models.survey.SurveyStatus
import com.lorberia.thrive.models.survey.UserSurveyResponseModel
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class SurveyResponsesCollector(
    private val context: CoroutineContext,
    private val viewModel: SplashScreenViewModel,
) : FlowCollector<Result<List<UserSurveyResponseModel>>> {
    override suspend fun emit(value: Result<List<UserSurveyResponseModel>>) {
        when (value) {
            is Result.Failure -> withContext(context) { value.exception }

            is Result.Loading -> {
                withContext(context) {
                }
            }

            is Result.Success -> {
                withContext(context) {
                    // A mutable copy of the stored map is used, so surveys absent from this
                    // emission keep their old counts, while a repeated survey id is overwritten.
                    val newAnswerCountMap =
                        BaseViewModel.getPreferences().getSurveyAnswerCounts().toMutableMap()

                    // put -1 for only when the status is closed otherwise collect answer.size
                    value.data.forEach { survey ->
                        if (survey.surveyStatus == SurveyStatus.CLOSED) {
                            newAnswerCountMap[survey.surveyId] = -1.0
                        } else {
                            // An open survey with 3 answers is stored as 3.0, and once closed it
                            // becomes -1.0 whatever its answer count.
                            newAnswerCountMap[survey.surveyId] =
                                survey.surveyAnswers.size.toDouble()
                        }
                    }

                    // The whole merged map is written back in one call after every survey in this
                    // emission has been applied.
                    BaseViewModel.getPreferences().setSurveyAnswerCounts(newAnswerCountMap)
                }
            }
        }
    }
}
