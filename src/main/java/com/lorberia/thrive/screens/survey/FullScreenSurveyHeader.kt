/*
 * Draws the top of a full-screen survey: an animated progress bar and a "Question n of m" label,
 * shown only when the survey has more than one questionnaire, then the optional bold title and a
 * Skip button. Both the bar's fill and the label come from the zero-based questionIndex the caller
 * passes in. Skip does not dismiss anything here. It only sends a SurveyClosed event, with the
 * survey id as text, through onUiEvent.
 */
package com.lorberia.thrive.screens.survey

import androidx.compose.animation.core.Ease
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp

import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.common.ui.compose.text.TextColor
import com.lorberia.thrive.common.ui.compose.text.TextSize
import com.lorberia.thrive.common.ui.compose.text.TextWeight
import com.lorberia.thrive.common.ui.compose.text.buildHeaderStyle
import com.lorberia.thrive.common.ui.compose.text.buildTextStyle
import com.lorberia.thrive.events.ui.UiEvent
import com.lorberia.thrive.models.survey.SurveyModel

@Composable
fun FullScreenSurveyHeader(
    surveyModel: SurveyModel,
    onUiEvent: (UiEvent) -> Unit,
    modifier: Modifier = Modifier,
    questionIndex: Int = 0
) {
    // A single-question survey gets no progress bar, so the caller's modifier is applied only in
    // the multi-question case.
    if (surveyModel.questionnaires.size > 1) {
        // Fill fraction is (questionIndex + 1) / size, so index 1 of 4 questions targets 0.5. A
        // change of questionIndex eases toward the new value over 500 ms rather than jumping.
        val progress by animateFloatAsState(
            targetValue = (questionIndex + 1f) / surveyModel.questionnaires.size,
            animationSpec = tween(durationMillis = 500, easing = Ease)
        )
        // A transparent track leaves only the filled part of the bar visible.
        LinearProgressIndicator(
            progress = progress,
            modifier = modifier
                .fillMaxWidth()
                .height(8.dp),
            color = colorResource(R.color.color_survey_progress),
            trackColor = Color.Transparent
        )
    }
    // This gap is always drawn, even when the progress bar is left out.
    Spacer(modifier = Modifier.size(8.dp))
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            modifier = Modifier.padding(start = 16.dp, end = 4.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The null-or-empty check is what keeps the !! below from throwing.
            if (!surveyModel.title.isNullOrEmpty()) {
                Text(text = surveyModel.title!!, style = buildHeaderStyle(size = TextSize.SMALL, weight = TextWeight.BOLD))
            }
            if (surveyModel.questionnaires.size > 1) {
                // The label is one-based, so index 0 of 3 questions reads "Question 1 of 3".
                Text(
                    text = "Question ${questionIndex + 1} of ${surveyModel.questionnaires.size}",
                    style = buildTextStyle(size = TextSize.SMALL, weight = TextWeight.BOLD, color = TextColor.SECONDARY)
                )
            }
        }
        // The click only emits SurveyClosed and leaves closing the survey to the event handler.
        Button(
            onClick = {
                onUiEvent(UiEvent.SurveyUiEvent.SurveyClosed(surveyModel.id.toString()))
            },
            content = {
                Text(text = "Skip", style = buildTextStyle(size = TextSize.SMALL, weight = TextWeight.BOLD, color = TextColor.SECONDARY))
            })
    }
}
