/*
 * Converts one multiple-choice survey answer to and from a JSON object. fromJson gathers the two
 * fields into locals in whatever order they come, checks them once the object is closed and then
 * builds the answer, while toJson writes question and then answers. Both sub-adapters are looked
 * up on the Moshi passed in, so adapters registered there for String or List<String> apply here
 * too.
 */
package com.lorberia.thrive.models.survey

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Reads and writes SurveyAnswer.QuizMultipleChoiceAnswer as a JSON object keyed by property name. Other keys (the
 * questionType label among them) are skipped; a missing or null property throws.
 */
class SurveyAnswer_QuizMultipleChoiceAnswerJsonAdapter(moshi: Moshi) : JsonAdapter<SurveyAnswer.QuizMultipleChoiceAnswer>() {
    /**
     * selectName gives 0 for question, 1 for answers and -1 for any other name, which falls to the
     * else branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("question", "answers")

    /**
     * The last argument only names the field in Moshi's error messages.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "question")
    private val listAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "answers")

    override fun toString(): String = "GeneratedJsonAdapter(SurveyAnswer.QuizMultipleChoiceAnswer)"

    override fun fromJson(reader: JsonReader): SurveyAnswer.QuizMultipleChoiceAnswer {
        var question: String? = null
        var answers: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key that appears twice keeps its later value; an explicit JSON null fails here
                // at once instead of at the end.
                0 -> question = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("question", "question", reader)
                1 -> answers = listAdapter.fromJson(reader) ?: throw Util.unexpectedNull("answers", "answers", reader)
                else -> {
                    // An unmatched name is not consumed by selectName, so both the key and its
                    // value are dropped here; for example, {"questionType":"quizMultipleChoice"}
                    // leaves no trace.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // The missing-field checks run after the whole object is read, so a field may come
        // anywhere in it.
        reader.endObject()
        return SurveyAnswer.QuizMultipleChoiceAnswer(
            question ?: throw Util.missingProperty("question", "question", reader),
            answers ?: throw Util.missingProperty("answers", "answers", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: SurveyAnswer.QuizMultipleChoiceAnswer?) {
        if (value_ == null) {
            // A null value cannot be written as JSON null by this method; nullSafe handles null
            // before it gets here.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Keys are written in a fixed order, and this method writes no questionType label.
        writer.name("question")
        stringAdapter.toJson(writer, value_.question)
        writer.name("answers")
        listAdapter.toJson(writer, value_.answers)
        writer.endObject()
    }
}
