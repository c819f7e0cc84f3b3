/*
 * Converts Flow.QuizInputFlowData to and from a JSON object with a content string and an action
 * object. fromJson starts from the default instance and swaps in each recognised key's value with
 * copy, skipping anything else. toJson needs a non-null instance and writes both keys; how a null
 * value appears is left to the writer.
 */
package com.lorberia.thrive.models.content

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/** Reads and writes Flow.QuizInputFlowData by its JSON names; a missing key keeps the class's default. */
class Flow_QuizInputFlowDataJsonAdapter(moshi: Moshi) : JsonAdapter<Flow.QuizInputFlowData>() {
    /**
     * content is index 0 and action is index 1, the numbers matched in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("content", "action")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "content")
    private val nullableActionAdapter: JsonAdapter<Flow.Action?> = moshi.adapter(Flow.Action::class.java, emptySet(), "action")

    override fun toString(): String = "GeneratedJsonAdapter(Flow.QuizInputFlowData)"

    override fun fromJson(reader: JsonReader): Flow.QuizInputFlowData {
        var value_ = Flow.QuizInputFlowData()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> value_ = value_.copy(content = nullableStringAdapter.fromJson(reader))
                // The nested object goes to the adapter Moshi resolved for Flow.Action, so its
                // fields are parsed there, not here.
                1 -> value_ = value_.copy(action = nullableActionAdapter.fromJson(reader))
                else -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return value_
    }

    override fun toJson(writer: JsonWriter, value_: Flow.QuizInputFlowData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("content")
        nullableStringAdapter.toJson(writer, value_.content)
        writer.name("action")
        nullableActionAdapter.toJson(writer, value_.action)
        writer.endObject()
    }
}
