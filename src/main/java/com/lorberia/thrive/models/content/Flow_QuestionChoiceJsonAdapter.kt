/*
 * Maps a JSON object to Flow.QuestionChoice and back using Moshi. The three string keys share one
 * nullable String adapter. choices is read as a list whose elements Moshi converts with the
 * adapter it resolves for Flow.Choice. fromJson folds each recognised key into a copy of the
 * default instance, so a repeated key overwrites the earlier value. toJson emits the four keys in
 * the order of the options table.
 */
package com.lorberia.thrive.models.content

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/** Reads and writes Flow.QuestionChoice by its JSON names; a missing key keeps the class's default. */
class Flow_QuestionChoiceJsonAdapter(moshi: Moshi) : JsonAdapter<Flow.QuestionChoice>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "answer", "content", "choices")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")
    /**
     * Types.newParameterizedType builds the List<Flow.Choice> type at run time, so that Moshi
     * knows each array element must become a Flow.Choice.
     */
    private val nullableListOfChoiceAdapter: JsonAdapter<List<Flow.Choice>?> = moshi.adapter(Types.newParameterizedType(List::class.java, Flow.Choice::class.java), emptySet(), "choices")

    override fun toString(): String = "GeneratedJsonAdapter(Flow.QuestionChoice)"

    override fun fromJson(reader: JsonReader): Flow.QuestionChoice {
        var value_ = Flow.QuestionChoice()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null sets id to null. This differs from leaving the key out,
                // which keeps the default.
                0 -> value_ = value_.copy(id = nullableStringAdapter.fromJson(reader))
                1 -> value_ = value_.copy(answer = nullableStringAdapter.fromJson(reader))
                2 -> value_ = value_.copy(content = nullableStringAdapter.fromJson(reader))
                3 -> value_ = value_.copy(choices = nullableListOfChoiceAdapter.fromJson(reader))
                else -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return value_
    }

    override fun toJson(writer: JsonWriter, value_: Flow.QuestionChoice?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.id)
        writer.name("answer")
        nullableStringAdapter.toJson(writer, value_.answer)
        writer.name("content")
        nullableStringAdapter.toJson(writer, value_.content)
        writer.name("choices")
        nullableListOfChoiceAdapter.toJson(writer, value_.choices)
        writer.endObject()
    }
}
