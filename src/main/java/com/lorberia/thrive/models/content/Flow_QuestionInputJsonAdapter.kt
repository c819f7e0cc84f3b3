/*
 * Reads and writes the four string properties of Flow.QuestionInput through Moshi. fromJson copies
 * the default instance once per known key. The result therefore holds defaults for absent keys and
 * the last value for repeated keys. toJson writes id, answer, content and inputHint in that order
 * with the same adapter.
 */
package com.lorberia.thrive.models.content

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/** Reads and writes Flow.QuestionInput by its JSON names; a missing key keeps the class's default. */
class Flow_QuestionInputJsonAdapter(moshi: Moshi) : JsonAdapter<Flow.QuestionInput>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "answer", "content", "inputHint")

    /**
     * One String adapter serves all four keys, inputHint included. The field name passed is used
     * by Moshi for its messages, not for matching JSON keys.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")

    override fun toString(): String = "GeneratedJsonAdapter(Flow.QuestionInput)"

    override fun fromJson(reader: JsonReader): Flow.QuestionInput {
        var value_ = Flow.QuestionInput()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> value_ = value_.copy(id = nullableStringAdapter.fromJson(reader))
                1 -> value_ = value_.copy(answer = nullableStringAdapter.fromJson(reader))
                2 -> value_ = value_.copy(content = nullableStringAdapter.fromJson(reader))
                3 -> value_ = value_.copy(inputHint = nullableStringAdapter.fromJson(reader))
                else -> {
                    // For a key such as "placeholder", selectName returns -1. Both name and value
                    // are then consumed, so the reader is positioned at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return value_
    }

    override fun toJson(writer: JsonWriter, value_: Flow.QuestionInput?) {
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
        writer.name("inputHint")
        nullableStringAdapter.toJson(writer, value_.inputHint)
        writer.endObject()
    }
}
