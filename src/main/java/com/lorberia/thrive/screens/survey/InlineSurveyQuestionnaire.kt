/*
 * Renders one survey question inside a rounded card, with the shared header on top and an answer
 * widget below that is picked by the question's type. An answer chosen in either quiz widget
 * becomes an AnswerSubmitted event carrying the survey, the question index, the chosen indices,
 * the question text and the answer. That event goes up through onUiEvent, the same callback the
 * header uses for closing. Which question is shown depends entirely on the questionIndex the
 * caller passes.
 */
package com.lorberia.thrive.screens.survey

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp

import com.lorberia.thrive.common.ui.compose.card.RoundedCardMedium
import com.lorberia.thrive.events.ui.UiEvent
import com.lorberia.thrive.models.survey.Questionnaire
import com.lorberia.thrive.models.survey.SurveyAnswer
import com.lorberia.thrive.models.survey.SurveyModel

@Composable
fun InlineSurveyQuestionnaire(
    surveyModel: SurveyModel,
    modifier: Modifier = Modifier,
    questionIndex: Int = 0,
    onUiEvent: (UiEvent) -> Unit
) {
    RoundedCardMedium(modifier = modifier) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The header gets the same index and callback, so its counter and progress always
            // match the question drawn below.
            InlineSurveyHeader(
                questionIndex = questionIndex,
                surveyModel = surveyModel,
                onUiEvent = onUiEvent
            )
            // questionIndex must be a valid position in questionnaires, because plain list
            // indexing throws otherwise, for instance on an empty list with the default index 0.
            val currentQuestion = surveyModel.questionnaires[questionIndex]
            // The single-choice widget returns the chosen text and one index, so the text is
            // wrapped with the question into a QuizSingleChoiceAnswer and the index into a
            // one-element list. The multiple-choice widget already builds its SurveyAnswer and
            // index list, which pass through unchanged. Incompatible and any other question type
            // show only the header, with no way to answer.
            when (currentQuestion) {
                is Questionnaire.QuestionQuizSingle -> {
                    // Display single quiz
                    InlineSurveySingleQuizItem(
                        questionnaire = currentQuestion,
                        onChoiceSelected = { answer: String, selectedIndices: Int ->
                            val choiceAnswer = SurveyAnswer.QuizSingleChoiceAnswer(
                                currentQuestion.question,
                                answer
                            )
                            onUiEvent(
                                UiEvent.SurveyUiEvent.AnswerSubmitted(
                                    surveyModel = surveyModel,
                                    questionIndex = questionIndex,
                                    choiceIndices = listOf(selectedIndices),
                                    question = currentQuestion.question,
                                    answer = choiceAnswer
                                )
                            )
                        },
                        modifier = Modifier.padding(16.dp)
                    )
                }

                is Questionnaire.QuestionQuizMultipleChoice -> {
                    // Display multiple quiz
                    InlineSurveyMultipleQuizItem(
                        questionnaire = currentQuestion,
                        onQuizSelected = { answer: SurveyAnswer, indices: List<Int> ->
                            onUiEvent(
                                UiEvent.SurveyUiEvent.AnswerSubmitted(
                                    surveyModel = surveyModel,
                                    questionIndex = questionIndex,
                                    choiceIndices = indices,
                                    question = currentQuestion.question,
                                    answer = answer
                                )
                            )
                        },
                        modifier = Modifier.padding(16.dp)
                    )
                }

                is Questionnaire.Incompatible -> {
                    // Incompatible
                }

                else -> {
                }
            }
        }
    }
}
