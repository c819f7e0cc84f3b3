/*
 * Models one survey question as a closed set of shapes: two choice questions with the same fields
 * and a fallback object, each of which can be written to a Parcel and read or written by Moshi.
 */
package com.lorberia.thrive.models.survey

import android.os.Parcelable
import com.squareup.moshi.JsonClass

import dev.zacsweers.moshix.sealed.annotations.DefaultObject
import dev.zacsweers.moshix.sealed.annotations.TypeLabel
import kotlinx.parcelize.Parcelize

/**
 * One question of a survey. The subtype label is stored under questionType (see
 * QuestionnaireJsonAdapter); an unknown label reads as Incompatible.
 */
@JsonClass(generateAdapter = true, generator = "sealed:questionType")
sealed class Questionnaire : Parcelable {

    /**
     * customOptionPlaceholder stays null when the JSON leaves it out.
     */
    @TypeLabel("quizSingleChoice")
    @Parcelize
    @JsonClass(generateAdapter = true)
    data class QuestionQuizSingle(
        val question: String,
        val choices: List<String>,
        val customOptionPlaceholder: String? = null,
    ) : Questionnaire()

    /**
     * Its fields match QuestionQuizSingle exactly, so only the label tells the two apart.
     */
    @TypeLabel("quizMultipleChoice")
    @Parcelize
    @JsonClass(generateAdapter = true)
    data class QuestionQuizMultipleChoice(
        val question: String,
        val choices: List<String>,
        val customOptionPlaceholder: String? = null,
    ) : Questionnaire()

    /**
     * Has no fields, so a question of an unknown label keeps none of its text or choices.
     */
    @DefaultObject
    @Parcelize
    object Incompatible : Questionnaire()
}
