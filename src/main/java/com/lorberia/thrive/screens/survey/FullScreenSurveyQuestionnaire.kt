/*
 * Fills the screen with one survey question: the shared header, an illustration, then an answer
 * widget chosen by the question's type. questionIndex selects which questionnaire is shown and is
 * passed unchanged to the header, so the progress and label match the displayed question. A choice
 * made in either the single- or the multiple-choice widget is wrapped into an AnswerSubmitted
 * event and sent to onUiEvent. That event carries the survey, the question index, the chosen
 * indices and the question text. Moving to another question is left to whoever handles the event
 * and recomposes with a new index.
 */
package com.lorberia.thrive.screens.survey

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.common.ui.compose.color.resolveThemeColor
import com.lorberia.thrive.events.ui.UiEvent
import com.lorberia.thrive.models.survey.Questionnaire
import com.lorberia.thrive.models.survey.SurveyAnswer
import com.lorberia.thrive.models.survey.SurveyModel

@Composable
fun FullScreenSurveyQuestionnaire(
    surveyModel: SurveyModel,
    onUiEvent: (UiEvent) -> Unit,
    modifier: Modifier = Modifier,
    questionIndex: Int = 0
) {
    // The caller's modifier sizes this surface, and its background comes from the theme's
    // colorSurface attribute.
    Surface(
        modifier = modifier
            .fillMaxSize(),
        color = resolveThemeColor(R.attr.colorSurface)
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            FullScreenSurveyHeader(
                questionIndex = questionIndex,
                surveyModel = surveyModel,
                onUiEvent = onUiEvent
            )
            Spacer(modifier = Modifier.size(12.dp))
            Image(imageVector = ImageVector.vectorResource(id = R.drawable.ic_survey_img), contentDescription = "Survey Image")
            Spacer(modifier = Modifier.size(12.dp))

            // Direct list indexing throws IndexOutOfBoundsException unless questionIndex is in 0
            // until size, and an empty questionnaires list fails for every index.
            when (val question = surveyModel.questionnaires[questionIndex]) {
                is Questionnaire.QuestionQuizSingle -> {
                    // The widget reports one choice and its position. The position is wrapped in a
                    // one-element list so both answer paths send choiceIndices as a list, and the
                    // answer is built here as a QuizSingleChoiceAnswer.
                    FullScreenSurveySingleChoiceQuizItem(question,
                        onAnswerSelected = { choice, index ->
                            onUiEvent(
                                UiEvent.SurveyUiEvent.AnswerSubmitted(
                                    surveyModel,
                                    choiceIndices = listOf(index),
                                    questionIndex = questionIndex,
                                    answer = SurveyAnswer.QuizSingleChoiceAnswer(
                                        question.question,
                                        answer = choice
                                    ),
                                    question = question.question
                                )
                            )
                        }
                    )
                }
                is Questionnaire.QuestionQuizMultipleChoice -> {
                    // Here the widget builds the answer itself, and it is passed to the event
                    // together with all selected indices by position rather than by name.
                    FullScreenSurveyMultipleChoiceQuizItem(question,
                        onAnswerSelected = { answer, indices ->
                            onUiEvent(
                                UiEvent.SurveyUiEvent.AnswerSubmitted(surveyModel, questionIndex, indices, question.question, answer)
                            )
                        }
                    )
                }
                is Questionnaire.Incompatible -> {
                    // Nothing is shown for incompatible questions.
                }
                else -> {
                }
            }
        }
    }
}

/**
 * The preview's only question is multiple choice, so its header shows neither the progress bar nor
 * the question count, and the default index 0 selects that question.
 */
@Preview
@Composable
private fun PreviewQuestionnaire() {
    FullScreenSurveyQuestionnaire(
        surveyModel = SurveyModel(
            questionnaires = listOf(
                Questionnaire.QuestionQuizMultipleChoice(
                    "This is a question",
                    listOf("Choice 1", "Choice 2", "Choice 3", "Choice 4"),
                    "Tell us more"
                )
            )
        ),
        onUiEvent = {}
    )
}
