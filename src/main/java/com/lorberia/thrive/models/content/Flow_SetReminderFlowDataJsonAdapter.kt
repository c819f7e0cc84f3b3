/*
 * Converts Flow.SetReminderFlowData using Moshi. The object holds three nullable strings, a
 * primitive tapToNavigate flag, and an action key whose value is a JSON array of Flow.Action,
 * unlike the single object in the neighbouring flow adapters. fromJson folds known keys into a
 * copy of the default instance and skips the rest. toJson writes title, content, nextSound,
 * tapToNavigate and action in that order from a non-null instance.
 */
package com.lorberia.thrive.models.content

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/** Reads and writes Flow.SetReminderFlowData by its JSON names; a missing key keeps the class's default. */
class Flow_SetReminderFlowDataJsonAdapter(moshi: Moshi) : JsonAdapter<Flow.SetReminderFlowData>() {
    /**
     * The indexes are title 0, content 1, nextSound 2, tapToNavigate 3 and action 4.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("title", "content", "nextSound", "tapToNavigate", "action")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "title")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "isTapToNavigate")
    /**
     * Expects action as an array, so an array of two objects gives a two-element list. A single
     * object in that place does not match the list type and fails parsing.
     */
    private val nullableListOfActionAdapter: JsonAdapter<List<Flow.Action>?> = moshi.adapter(Types.newParameterizedType(List::class.java, Flow.Action::class.java), emptySet(), "action")

    override fun toString(): String = "GeneratedJsonAdapter(Flow.SetReminderFlowData)"

    override fun fromJson(reader: JsonReader): Flow.SetReminderFlowData {
        var value_ = Flow.SetReminderFlowData()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> value_ = value_.copy(title = nullableStringAdapter.fromJson(reader))
                1 -> value_ = value_.copy(content = nullableStringAdapter.fromJson(reader))
                2 -> value_ = value_.copy(nextSound = nullableStringAdapter.fromJson(reader))
                // {"tapToNavigate": null} throws with both isTapToNavigate and tapToNavigate
                // named, while an absent key keeps the default.
                3 -> value_ = value_.copy(isTapToNavigate = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("isTapToNavigate", "tapToNavigate", reader))
                4 -> value_ = value_.copy(action = nullableListOfActionAdapter.fromJson(reader))
                else -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return value_
    }

    override fun toJson(writer: JsonWriter, value_: Flow.SetReminderFlowData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("content")
        nullableStringAdapter.toJson(writer, value_.content)
        writer.name("nextSound")
        nullableStringAdapter.toJson(writer, value_.nextSound)
        writer.name("tapToNavigate")
        booleanAdapter.toJson(writer, value_.isTapToNavigate)
        writer.name("action")
        // Written as a JSON array by the list adapter, with each element going through the adapter
        // Moshi resolved for Flow.Action.
        nullableListOfActionAdapter.toJson(writer, value_.action)
        writer.endObject()
    }
}
