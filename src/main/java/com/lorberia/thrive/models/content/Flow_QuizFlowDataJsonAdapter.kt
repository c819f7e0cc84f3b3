/*
 * Converts Flow.QuizFlowData, a ten-key JSON object, using Moshi. Most keys are nullable strings
 * that share one adapter. questionFontSize and tapToNavigate are primitives that reject JSON null,
 * choices is a list of Flow.Choice and action is a single Flow.Action. fromJson builds the result
 * by repeated copy of a default instance. toJson writes every key in the order of the options
 * table, using the JSON name tapToNavigate although the Kotlin property is isTapToNavigate.
 */
package com.lorberia.thrive.models.content

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/** Reads and writes Flow.QuizFlowData by its JSON names; a missing key keeps the class's default. */
class Flow_QuizFlowDataJsonAdapter(moshi: Moshi) : JsonAdapter<Flow.QuizFlowData>() {
    /**
     * Positions in this list are the branch numbers in fromJson: questionFontSize is 2,
     * tapToNavigate is 8 and action is 9. A key added here needs a branch carrying its index.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("question", "subHeader", "questionFontSize", "imageId", "choices", "userPreferencesKey", "analyticsEventName", "nextSound", "tapToNavigate", "action")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "question")
    /**
     * This adapter is created from the primitive int type, so it yields Int. A JSON null for
     * questionFontSize ends in an exception rather than a stored null.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "questionFontSize")
    private val nullableListOfChoiceAdapter: JsonAdapter<List<Flow.Choice>?> = moshi.adapter(Types.newParameterizedType(List::class.java, Flow.Choice::class.java), emptySet(), "choices")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "isTapToNavigate")
    private val nullableActionAdapter: JsonAdapter<Flow.Action?> = moshi.adapter(Flow.Action::class.java, emptySet(), "action")

    override fun toString(): String = "GeneratedJsonAdapter(Flow.QuizFlowData)"

    override fun fromJson(reader: JsonReader): Flow.QuizFlowData {
        var value_ = Flow.QuizFlowData()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> value_ = value_.copy(question = nullableStringAdapter.fromJson(reader))
                1 -> value_ = value_.copy(subHeader = nullableStringAdapter.fromJson(reader))
                // Because of the elvis throw, {"questionFontSize": null} fails the whole parse
                // with an error that names both the property and the JSON key. A missing key keeps
                // the default.
                2 -> value_ = value_.copy(questionFontSize = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("questionFontSize", "questionFontSize", reader))
                3 -> value_ = value_.copy(imageId = nullableStringAdapter.fromJson(reader))
                4 -> value_ = value_.copy(choices = nullableListOfChoiceAdapter.fromJson(reader))
                5 -> value_ = value_.copy(userPreferencesKey = nullableStringAdapter.fromJson(reader))
                6 -> value_ = value_.copy(analyticsEventName = nullableStringAdapter.fromJson(reader))
                7 -> value_ = value_.copy(nextSound = nullableStringAdapter.fromJson(reader))
                // The JSON key is tapToNavigate but the property is isTapToNavigate, which is why
                // unexpectedNull receives two different names.
                8 -> value_ = value_.copy(isTapToNavigate = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("isTapToNavigate", "tapToNavigate", reader))
                9 -> value_ = value_.copy(action = nullableActionAdapter.fromJson(reader))
                else -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return value_
    }

    override fun toJson(writer: JsonWriter, value_: Flow.QuizFlowData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("question")
        nullableStringAdapter.toJson(writer, value_.question)
        writer.name("subHeader")
        nullableStringAdapter.toJson(writer, value_.subHeader)
        writer.name("questionFontSize")
        intAdapter.toJson(writer, value_.questionFontSize)
        writer.name("imageId")
        nullableStringAdapter.toJson(writer, value_.imageId)
        writer.name("choices")
        nullableListOfChoiceAdapter.toJson(writer, value_.choices)
        writer.name("userPreferencesKey")
        nullableStringAdapter.toJson(writer, value_.userPreferencesKey)
        writer.name("analyticsEventName")
        nullableStringAdapter.toJson(writer, value_.analyticsEventName)
        writer.name("nextSound")
        nullableStringAdapter.toJson(writer, value_.nextSound)
        // Written under tapToNavigate rather than the property name, so output read back by
        // fromJson reaches branch 8.
        writer.name("tapToNavigate")
        booleanAdapter.toJson(writer, value_.isTapToNavigate)
        writer.name("action")
        nullableActionAdapter.toJson(writer, value_.action)
        writer.endObject()
    }
}
