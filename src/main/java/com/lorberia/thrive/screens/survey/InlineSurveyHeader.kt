/*
 * Draws the top of an inline survey card: an animated progress bar and a question counter when the
 * survey has more than one question, the title when one is set, and a close button. The caller
 * passes a zero-based question index, which drives both the bar and the counter text. The caller
 * also passes a UiEvent callback, which receives a close event carrying the survey id.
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
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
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
fun InlineSurveyHeader(
    surveyModel: SurveyModel,
    onUiEvent: (UiEvent) -> Unit,
    modifier: Modifier = Modifier,
    questionIndex: Int = 0
) {
    // With a single question the bar and counter are left out, though the spacer below is still
    // drawn.
    if (surveyModel.questionnaires.size > 1) {
        // The target is the share of questions reached, counting the current one. For example,
        // questionIndex 1 of 4 questions gives (1 + 1) / 4 = 0.5, and the last index gives 1.0.
        // When the index changes, the bar eases from its old value to the new one over 500 ms.
        val progressValue: Float by animateFloatAsState(
            targetValue = (questionIndex + 1f) / surveyModel.questionnaires.size,
            animationSpec = tween(
                durationMillis = 500,
                delayMillis = 0,
                easing = Ease
            )
        )
        // The transparent track leaves only the filled part visible, and the caller's modifier is
        // applied to this bar only.
        LinearProgressIndicator(
            progress = progressValue,
            modifier = modifier
                .fillMaxWidth()
                .height(height = 8.dp),
            color = colorResource(R.color.color_survey_progress),
            trackColor = Color.Transparent
        )
    }

    Spacer(
        modifier = Modifier.size(8.dp)
    )

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {

        Column(
            modifier = Modifier.padding(
                start = 16.dp,
                end = 4.dp
            ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Null and empty titles both fail this check, so no blank text line is laid out.
            if (surveyModel.title?.isNotEmpty() == true) {
                Text(
                    text = surveyModel.title,
                    style = buildHeaderStyle(
                        size = TextSize.SMALL,
                        weight = TextWeight.BOLD
                    )
                )
            }
            // The counter is one-based for display, matching the progress fraction, so index 1 of
            // 4 reads Question 2 of 4.
            if (surveyModel.questionnaires.size > 1) {
                Text(
                    text = "Question ${questionIndex + 1} of ${surveyModel.questionnaires.size}",
                    style = buildTextStyle(
                        size = TextSize.SMALL,
                        weight = TextWeight.BOLD,
                        color = TextColor.SECONDARY
                    )
                )
            }
        }

        // Closing only reports the survey id, as a string, through the callback; this composable
        // holds no state that would hide the card itself.
        IconButton(onClick = { onUiEvent(UiEvent.SurveyUiEvent.SurveyClosed(surveyModel.id.toString())) }) {
            Icon(imageVector = Icons.Default.Close, contentDescription = null)
        }
    }
}
