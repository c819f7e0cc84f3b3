/*
 * Shows the current question of an inline survey. The question index comes from the view model's
 * survey progress, keyed by the survey id as a string.
 */
package com.lorberia.thrive.screens.home.calendar

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.lorberia.thrive.models.survey.SurveyModel
import com.lorberia.thrive.screens.survey.InlineSurveyQuestionnaire

@Composable
internal fun SurveyContent(
    context: CalendarDailyViewBindingFragment,
    survey: SurveyModel
) {
    val answers by context.homeViewModel.surveyProgress.collectAsStateWithLifecycle()
    // Any Number type is accepted, so a stored 2L or 2.0 both give index 2. A missing or
    // non-numeric entry starts at 0.
    val currentIndex = (answers[survey.id.toString()] as? Number)?.toInt() ?: 0
    // An index outside the questions renders nothing, spacer included. For example, index 3 with
    // three questions shows nothing.
    if (currentIndex >= 0 && currentIndex <= survey.questionnaires.lastIndex) {
        InlineSurveyQuestionnaire(
            questionIndex = currentIndex,
            surveyModel = survey,
            onUiEvent = context.homeViewModel::onUiEvent
        )
        Spacer(modifier = Modifier.size(6.dp))
    }
}
