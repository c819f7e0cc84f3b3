/*
 * Reads and writes Questionnaire values by handing each call to a Moshi polymorphic adapter that
 * picks the subtype from the object's questionType field, so an object carrying an unregistered
 * label decodes to Questionnaire.Incompatible instead of failing.
 */
package com.lorberia.thrive.models.survey

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory

class QuestionnaireJsonAdapter(moshi: Moshi) : JsonAdapter<Questionnaire>() {
    /**
     * Label "quizMultipleChoice" selects QuestionQuizMultipleChoice and "quizSingleChoice" selects
     * QuestionQuizSingle; the cast is needed because create returns a wildcard adapter type.
     */
    private val runtimeAdapter = PolymorphicJsonAdapterFactory.of(
        Questionnaire::class.java, "questionType"
    )
        .withSubtype(Questionnaire.QuestionQuizMultipleChoice::class.java, "quizMultipleChoice")
        .withSubtype(Questionnaire.QuestionQuizSingle::class.java, "quizSingleChoice")
        .withDefaultValue(Questionnaire.Incompatible)
        .create(Questionnaire::class.java, emptySet(), moshi) as JsonAdapter<Questionnaire>

    override fun fromJson(reader: JsonReader): Questionnaire? =
        runtimeAdapter.fromJson(reader)

    override fun toJson(writer: JsonWriter, value_: Questionnaire?) =
        runtimeAdapter.toJson(writer, value_)
}
