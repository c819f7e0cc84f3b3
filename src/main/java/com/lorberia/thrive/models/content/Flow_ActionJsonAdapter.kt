/*
 * Parses Flow.Action by starting from a default Action and replacing one property for each
 * recognized key through copy, so each key produces a new instance. Encoding writes all six JSON
 * names in declaration order, using the JSON names rather than the property names for the three
 * booleans.
 */
package com.lorberia.thrive.models.content

import com.lorberia.thrive.models.course.TaskEventType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/** Reads and writes Flow.Action by its JSON names; a missing key keeps the class's default. */
class Flow_ActionJsonAdapter(moshi: Moshi) : JsonAdapter<Flow.Action>() {
    /**
     * Order matters: selectName returns the index here, and the when below maps 0 to label through
     * 5 to launchFreeTrial.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("label", "next", "taskEventType", "tapToNavigate", "markCompletion", "launchFreeTrial")

    /**
     * One String adapter serves both label and next; the last argument only names the field in
     * error messages.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "label")
    private val nullableTaskEventTypeAdapter: JsonAdapter<TaskEventType?> =
        moshi.adapter(TaskEventType::class.java, emptySet(), "taskEventType")
    /**
     * An explicit JSON null for any of the three boolean keys ends in an exception rather than the
     * false default.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "isTapToNavigate")

    override fun toString(): String = "GeneratedJsonAdapter(Flow.Action)"

    override fun fromJson(reader: JsonReader): Flow.Action {
        // Starting from Action() is what lets absent keys keep their defaults. For example, a JSON
        // with only label yields next = null and all three booleans false.
        var value_ = Flow.Action()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key that appears twice takes its last value, since each copy replaces the
                // whole instance.
                0 -> value_ = value_.copy(label = nullableStringAdapter.fromJson(reader))
                1 -> value_ = value_.copy(next = nullableStringAdapter.fromJson(reader))
                2 -> value_ = value_.copy(taskEventType = nullableTaskEventTypeAdapter.fromJson(reader))
                3 -> value_ = value_.copy(isTapToNavigate = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("isTapToNavigate", "tapToNavigate", reader))
                4 -> value_ = value_.copy(isMarkCompletion = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("isMarkCompletion", "markCompletion", reader))
                5 -> value_ = value_.copy(launchFreeTrial = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("launchFreeTrial", "launchFreeTrial", reader))
                else -> {
                    // Keys outside the six names are dropped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return value_
    }

    override fun toJson(writer: JsonWriter, value_: Flow.Action?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property's name is written, including those with null values; whether a null value
        // appears in the output is left to the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("label")
        nullableStringAdapter.toJson(writer, value_.label)
        writer.name("next")
        nullableStringAdapter.toJson(writer, value_.next)
        writer.name("taskEventType")
        nullableTaskEventTypeAdapter.toJson(writer, value_.taskEventType)
        writer.name("tapToNavigate")
        booleanAdapter.toJson(writer, value_.isTapToNavigate)
        writer.name("markCompletion")
        booleanAdapter.toJson(writer, value_.isMarkCompletion)
        writer.name("launchFreeTrial")
        booleanAdapter.toJson(writer, value_.launchFreeTrial)
        writer.endObject()
    }
}
