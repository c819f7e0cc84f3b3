/*
 * Models an answer to one survey question as a sealed set of three kinds: single-choice,
 * multiple-choice and subjective answers. Each passes its question text up as surveyQuestion, and
 * each has a TypeLabel naming it under the questionType key when Moshi reads or writes it.
 */
package com.lorberia.thrive.models.survey

import com.squareup.moshi.JsonClass

import dev.zacsweers.moshix.sealed.annotations.TypeLabel

@JsonClass(generateAdapter = true, generator = "sealed:questionType")
sealed class SurveyAnswer private constructor(val surveyQuestion: String) {

    @TypeLabel("quizSingleChoice")
    @JsonClass(generateAdapter = true)
    data class QuizSingleChoiceAnswer(
        val question: String,
        val answer: String,
    ) : SurveyAnswer(question)

    @TypeLabel("quizMultipleChoice")
    @JsonClass(generateAdapter = true)
    data class QuizMultipleChoiceAnswer(
        val question: String,
        val answers: List<String>,
    ) : SurveyAnswer(question)

    @TypeLabel("subjective")
    @JsonClass(generateAdapter = true)
    data class SubjectiveAnswer(
        val question: String,
        val answer: String,
    ) : SurveyAnswer(question)


    companion object {
        const val QUESTION_TYPE = "questionType"

        /**
         * Flattens an answer into a map keyed by QUESTION_TYPE and the field names, reusing the
         * TypeLabel strings; the when is exhaustive over the sealed class, so a new subtype needs
         * its own branch here.
         */
        fun getEntityMap(answer: SurveyAnswer) = when (answer) {
            is QuizSingleChoiceAnswer -> answer.run {
                mapOf(
                    QUESTION_TYPE to "quizSingleChoice",
                    "question" to question,
                    "answer" to this.answer)
            }
            is QuizMultipleChoiceAnswer -> answer.run {
                mapOf(
                    QUESTION_TYPE to "quizMultipleChoice",
                    "question" to question,
                    "answers" to answers)
            }
            is SubjectiveAnswer -> answer.run {
                mapOf(
                    QUESTION_TYPE to "subjective",
                    "question" to question,
                    "answer" to this.answer)
            }
        }


    }

}
