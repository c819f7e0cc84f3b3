/*
 * Parses Flow.ContextualText by copying a default instance once for each recognized key. Encoding
 * writes all six properties, answer included, under their JSON names.
 */
package com.lorberia.thrive.models.content

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/** Reads and writes Flow.ContextualText by its JSON names; a missing key keeps the class's default. */
class Flow_ContextualTextJsonAdapter(moshi: Moshi) : JsonAdapter<Flow.ContextualText>() {
    /**
     * selectName indices: 0 is id, 1 title, 2 inputHint, 3 errorText, 4 optional and 5 answer.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "title", "inputHint", "errorText", "optional", "answer")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")
    /**
     * Only optional is boolean; the other five properties go through the String adapter.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "optional")

    override fun toString(): String = "GeneratedJsonAdapter(Flow.ContextualText)"

    override fun fromJson(reader: JsonReader): Flow.ContextualText {
        // A JSON with only id yields optional = false, so isNotOptional() returns true for it.
        var value_ = Flow.ContextualText()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> value_ = value_.copy(id = nullableStringAdapter.fromJson(reader))
                1 -> value_ = value_.copy(title = nullableStringAdapter.fromJson(reader))
                2 -> value_ = value_.copy(inputHint = nullableStringAdapter.fromJson(reader))
                3 -> value_ = value_.copy(errorText = nullableStringAdapter.fromJson(reader))
                // optional keeps its JSON name unchanged, unlike the is-prefixed booleans of
                // Action and Choice, and an explicit null throws.
                4 -> value_ = value_.copy(optional = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("optional", "optional", reader))
                // answer is read like the other strings, so a stored answer survives being parsed
                // back.
                5 -> value_ = value_.copy(answer = nullableStringAdapter.fromJson(reader))
                else -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // endObject expects the whole object to have been consumed, which the loop and the skips
        // ensure.
        reader.endObject()
        return value_
    }

    /**
     * toJson writes answer as well, so text stored in the var answer is carried in the JSON.
     */
    override fun toJson(writer: JsonWriter, value_: Flow.ContextualText?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.id)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("inputHint")
        nullableStringAdapter.toJson(writer, value_.inputHint)
        writer.name("errorText")
        nullableStringAdapter.toJson(writer, value_.errorText)
        writer.name("optional")
        booleanAdapter.toJson(writer, value_.optional)
        writer.name("answer")
        nullableStringAdapter.toJson(writer, value_.answer)
        writer.endObject()
    }
}
