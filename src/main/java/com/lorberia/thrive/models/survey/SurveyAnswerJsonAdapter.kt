/*
 * Reads and writes any SurveyAnswer by handing each call to a Moshi polymorphic adapter keyed on
 * the questionType field, whose three labels match the TypeLabel values declared on the subtypes.
 */
package com.lorberia.thrive.models.survey

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory

class SurveyAnswerJsonAdapter(moshi: Moshi) : JsonAdapter<SurveyAnswer>() {
    /**
     * No default value is registered, so an object whose questionType label is none of these three
     * fails to decode instead of falling back.
     */
    private val runtimeAdapter = PolymorphicJsonAdapterFactory.of(
        SurveyAnswer::class.java, "questionType"
    )
        .withSubtype(SurveyAnswer.QuizMultipleChoiceAnswer::class.java, "quizMultipleChoice")
        .withSubtype(SurveyAnswer.QuizSingleChoiceAnswer::class.java, "quizSingleChoice")
        .withSubtype(SurveyAnswer.SubjectiveAnswer::class.java, "subjective")
        .create(SurveyAnswer::class.java, emptySet(), moshi) as JsonAdapter<SurveyAnswer>

    override fun fromJson(reader: JsonReader): SurveyAnswer? = runtimeAdapter.fromJson(reader)
    override fun toJson(writer: JsonWriter, value_: SurveyAnswer?) =
        runtimeAdapter.toJson(writer, value_)
}
