/*
 * Gathers survey ids from cohorts, fetches those surveys in parallel, and keeps only the ones
 * still in progress that are placed inline on the home screen.
 */
package com.lorberia.thrive.screens.home

import com.lorberia.thrive.store.SharedPrefManager
import com.lorberia.thrive.common.cohorts.CohortApplication
import com.lorberia.thrive.common.cohorts.CohortManager
import com.lorberia.thrive.models.cohort.CohortModel
import com.lorberia.thrive.models.survey.SurveyPosition

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

internal suspend fun HomeViewModel.loadInlineSurveys(cohorts: List<CohortModel>) {
    // Every cohort must have a SurveyTrigger application, or the cast throws. Duplicate ids are
    // kept and fetched more than once.
    val inlineSurveyIds = buildList {
        cohorts.forEach { cohort ->
            addAll((cohort.cohortApplication as CohortApplication.SurveyTrigger).surveyIds)
        }
    }
    if (inlineSurveyIds.isEmpty()) {
        updateActivityState(inlineSurveys = emptyList())
        return
    }

    // coroutineScope waits for every fetch. If one fetch throws, the others are cancelled.
    val surveys = coroutineScope {
        inlineSurveyIds
            .map { async { fetchSurveyById(it) } }
            .awaitAll()
    }
        .filterNotNull()

    val homeInlineSurveys = surveys.filter { survey ->
        // Stored progress is the index of the survey's current questionnaire
        val currentIndex = SharedPrefManager.getInstance().surveyProgress[survey.id.toString()]?.toInt() ?: 0
        // With 3 questionnaires the allowed range is 0..2, so a stored index of 3 is dropped. A
        // survey with no questionnaires has the empty range 0..-1, so it is always dropped.
        currentIndex in 0..survey.questionnaires.lastIndex
                && survey.surveyPosition is SurveyPosition.Inline
                && (survey.surveyPosition as SurveyPosition.Inline).screen == "HOME"
    }

    updateActivityState(inlineSurveys = homeInlineSurveys)
}
