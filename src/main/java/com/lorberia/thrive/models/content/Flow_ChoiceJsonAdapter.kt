/*
 * Parses Flow.Choice by starting from a default Choice and replacing one property for each
 * recognized key with copy. It then encodes all seven properties under their JSON names in
 * declaration order.
 */
package com.lorberia.thrive.models.content

import com.lorberia.thrive.models.course.TaskEventType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/** Reads and writes Flow.Choice by its JSON names; a missing key keeps the class's default. */
class Flow_ChoiceJsonAdapter(moshi: Moshi) : JsonAdapter<Flow.Choice>() {
    /**
     * Indices 0 to 6 here map to label, value, icon, next, taskEventType, contentTextAlignment and
     * correct in the when below.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("label", "value", "icon", "next", "taskEventType", "contentTextAlignment", "correct")

    /**
     * The five String properties share this adapter; the name passed only affects error messages.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "label")
    /**
     * taskEventType is parsed by whatever adapter the given Moshi supplies for TaskEventType.
     */
    private val nullableTaskEventTypeAdapter: JsonAdapter<TaskEventType?> = moshi.adapter(TaskEventType::class.java, emptySet(), "taskEventType")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "isCorrect")

    override fun toString(): String = "GeneratedJsonAdapter(Flow.Choice)"

    override fun fromJson(reader: JsonReader): Flow.Choice {
        // For example, {"label":"Yes","correct":true} gives label "Yes", isCorrect true, and the
        // other five properties null.
        var value_ = Flow.Choice()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> value_ = value_.copy(label = nullableStringAdapter.fromJson(reader))
                1 -> value_ = value_.copy(value = nullableStringAdapter.fromJson(reader))
                2 -> value_ = value_.copy(icon = nullableStringAdapter.fromJson(reader))
                3 -> value_ = value_.copy(next = nullableStringAdapter.fromJson(reader))
                4 -> value_ = value_.copy(taskEventType = nullableTaskEventTypeAdapter.fromJson(reader))
                5 -> value_ = value_.copy(contentTextAlignment = nullableStringAdapter.fromJson(reader))
                // correct is the JSON key for isCorrect, and an explicit null there throws rather
                // than keeping false.
                6 -> value_ = value_.copy(isCorrect = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("isCorrect", "correct", reader))
                else -> {
                    // Unknown keys are read past, so parsing continues with the next name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return value_
    }

    /**
     * Refuses a null Choice, then writes every key, so a round trip keeps all seven fields.
     */
    override fun toJson(writer: JsonWriter, value_: Flow.Choice?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("label")
        nullableStringAdapter.toJson(writer, value_.label)
        writer.name("value")
        nullableStringAdapter.toJson(writer, value_.value)
        writer.name("icon")
        nullableStringAdapter.toJson(writer, value_.icon)
        writer.name("next")
        nullableStringAdapter.toJson(writer, value_.next)
        writer.name("taskEventType")
        nullableTaskEventTypeAdapter.toJson(writer, value_.taskEventType)
        writer.name("contentTextAlignment")
        nullableStringAdapter.toJson(writer, value_.contentTextAlignment)
        writer.name("correct")
        booleanAdapter.toJson(writer, value_.isCorrect)
        writer.endObject()
    }
}
