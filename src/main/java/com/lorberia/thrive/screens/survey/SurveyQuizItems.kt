/*
 * Renders quiz questions in Compose through two private lists, one for single choice and one for
 * multiple choice; the four public entry points only add 24 dp side padding or pass the caller's
 * modifier through. Selection state is remembered per question, so it resets when another question
 * is passed and is lost when the item leaves the composition. Answers leave only through the
 * callbacks.
 */
package com.lorberia.thrive.screens.survey

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.models.survey.Questionnaire
import com.lorberia.thrive.models.survey.SurveyAnswer

/**
 * The choices of a single-choice question, one row each; a tap answers with the choice and its
 * index.
 */
@Composable
private fun SingleChoiceList(
    question: Questionnaire.QuestionQuizSingle,
    onChoiceSelected: (String, Int) -> Unit,
    modifier: Modifier = Modifier
) {
    // -1 means nothing has been chosen yet, so no radio button starts selected.
    val selected = remember(question) { mutableStateOf(-1) }
    Column(modifier = modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(text = question.question)
        question.choices.forEachIndexed { index, choice ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        // The row and its radio button do the same thing, so the whole row is a
                        // tap target; tapping the chosen row again calls the callback again.
                        selected.value = index
                        onChoiceSelected(choice, index)
                    },
                verticalAlignment = Alignment.CenterVertically
            ) {
                RadioButton(selected = selected.value == index, onClick = {
                    selected.value = index
                    onChoiceSelected(choice, index)
                })
                Text(text = choice)
            }
        }
    }
}

/**
 * The choices of a multiple-choice question with check boxes, and a free text when the question
 * has a placeholder for one; "Submit" answers with the checked choices (and the text) and their
 * indices.
 */
@Composable
private fun MultipleChoiceList(
    question: Questionnaire.QuestionQuizMultipleChoice,
    onAnswerSelected: (SurveyAnswer, List<Int>) -> Unit,
    modifier: Modifier = Modifier
) {
    // Holds checked indices in tap order; toggle removes an index before it would add it, so each
    // index appears at most once.
    val checked = remember(question) { mutableStateListOf<Int>() }
    // Stays empty when the question has no placeholder, so only checked choices count then.
    val custom = remember(question) { mutableStateOf("") }
    Column(modifier = modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(text = question.question)
        question.choices.forEachIndexed { index, choice ->
            val toggle = { if (index in checked) checked.remove(index) else checked.add(index) }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { toggle() },
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The box and the row both call toggle, so a tap on either flips the index once.
                Checkbox(checked = index in checked, onCheckedChange = { toggle() })
                Text(text = choice)
            }
        }
        // The free-text field appears only when the question gives a placeholder.
        question.customOptionPlaceholder?.let { placeholder ->
            OutlinedTextField(
                value = custom.value,
                onValueChange = { custom.value = it },
                placeholder = { Text(text = placeholder) },
                modifier = Modifier.fillMaxWidth()
            )
        }
        // Indices are sorted so answers follow choice order, not tap order; the custom text is
        // trimmed, goes last and has no index. With choices A, B, C, checking C then A and typing
        // " x " gives answers [A, C, x] and indices [0, 2]. The button is enabled once a box is
        // checked or the text holds a non-blank character.
        Button(
            onClick = {
                val indices = checked.sorted()
                val answers = indices.map { question.choices[it] } +
                    listOfNotNull(custom.value.trim().takeIf { it.isNotEmpty() })
                onAnswerSelected(SurveyAnswer.QuizMultipleChoiceAnswer(question.question, answers), indices)
            },
            enabled = checked.isNotEmpty() || custom.value.isNotBlank(),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp)
        ) {
            Text(text = stringResource(R.string.survey_submit))
        }
    }
}

/**
 * Full-screen use fixes 24 dp side padding and takes no caller modifier.
 */
@Composable
fun FullScreenSurveySingleChoiceQuizItem(
    question: Questionnaire.QuestionQuizSingle,
    onAnswerSelected: (String, Int) -> Unit
) = SingleChoiceList(question, onAnswerSelected, Modifier.padding(horizontal = 24.dp))

@Composable
fun FullScreenSurveyMultipleChoiceQuizItem(
    question: Questionnaire.QuestionQuizMultipleChoice,
    onAnswerSelected: (SurveyAnswer, List<Int>) -> Unit
) = MultipleChoiceList(question, onAnswerSelected, Modifier.padding(horizontal = 24.dp))

/**
 * The inline forms take the caller's modifier, which adds no padding by default.
 */
@Composable
fun InlineSurveySingleQuizItem(
    questionnaire: Questionnaire.QuestionQuizSingle,
    onChoiceSelected: (String, Int) -> Unit,
    modifier: Modifier = Modifier
) = SingleChoiceList(questionnaire, onChoiceSelected, modifier)

@Composable
fun InlineSurveyMultipleQuizItem(
    questionnaire: Questionnaire.QuestionQuizMultipleChoice,
    onQuizSelected: (SurveyAnswer, List<Int>) -> Unit,
    modifier: Modifier = Modifier
) = MultipleChoiceList(questionnaire, onQuizSelected, modifier)
