/*
 * Converts one single-choice survey answer to and from a JSON object. fromJson collects question
 * and answer into locals in any order, checks both after the object closes and only then builds
 * the answer; toJson writes the two keys in that order. One String adapter from the given Moshi
 * serves both fields.
 */
package com.lorberia.thrive.models.survey

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Reads and writes SurveyAnswer.QuizSingleChoiceAnswer as a JSON object keyed by property name. Other keys (the
 * questionType label among them) are skipped; a missing or null property throws.
 */
class SurveyAnswer_QuizSingleChoiceAnswerJsonAdapter(moshi: Moshi) : JsonAdapter<SurveyAnswer.QuizSingleChoiceAnswer>() {
    /**
     * Index 0 matches question and 1 matches answer; any other name yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("question", "answer")

    /**
     * Shared by both fields; the field name given only labels Moshi's error messages.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "question")

    override fun toString(): String = "GeneratedJsonAdapter(SurveyAnswer.QuizSingleChoiceAnswer)"

    override fun fromJson(reader: JsonReader): SurveyAnswer.QuizSingleChoiceAnswer {
        var question: String? = null
        var answer: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated key overwrites the earlier value, and a JSON null throws at once.
                0 -> question = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("question", "question", reader)
                1 -> answer = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("answer", "answer", reader)
                else -> {
                    // skipName is needed because an unmatched name is left unread, and skipValue
                    // then drops its value, such as the questionType label.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Checks for absent fields come after the object is closed, so key order never matters.
        reader.endObject()
        return SurveyAnswer.QuizSingleChoiceAnswer(
            question ?: throw Util.missingProperty("question", "question", reader),
            answer ?: throw Util.missingProperty("answer", "answer", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: SurveyAnswer.QuizSingleChoiceAnswer?) {
        // A null answer is rejected here; nullSafe deals with null before this is called.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // The label is not written by this method, only the two fields.
        writer.name("question")
        stringAdapter.toJson(writer, value_.question)
        writer.name("answer")
        stringAdapter.toJson(writer, value_.answer)
        writer.endObject()
    }
}
