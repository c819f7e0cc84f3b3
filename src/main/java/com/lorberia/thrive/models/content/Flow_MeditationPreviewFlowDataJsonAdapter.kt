/*
 * Converts between a JSON object and Flow.MeditationPreviewFlowData using Moshi. fromJson starts
 * from a default instance and replaces one property for each recognised key through copy. The
 * value goes to a String or Flow.Action adapter that was obtained once from the Moshi passed to
 * the constructor. toJson writes the same four keys in the order of the options table. The two
 * methods share only those adapters and the options table, so the adapter holds no per-call state.
 */
package com.lorberia.thrive.models.content

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/** Reads and writes Flow.MeditationPreviewFlowData by its JSON names; a missing key keeps the class's default. */
class Flow_MeditationPreviewFlowDataJsonAdapter(moshi: Moshi) : JsonAdapter<Flow.MeditationPreviewFlowData>() {
    /**
     * The order here sets the indexes selectName returns: contentTitle is 0 and action is 3,
     * matching the when branches in fromJson. Reordering one list without the other would put
     * values into the wrong property.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("contentTitle", "meditationStartText", "rewardText", "action")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "contentTitle")
    private val nullableActionAdapter: JsonAdapter<Flow.Action?> = moshi.adapter(Flow.Action::class.java, emptySet(), "action")

    override fun toString(): String = "GeneratedJsonAdapter(Flow.MeditationPreviewFlowData)"

    override fun fromJson(reader: JsonReader): Flow.MeditationPreviewFlowData {
        var value_ = Flow.MeditationPreviewFlowData()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> value_ = value_.copy(contentTitle = nullableStringAdapter.fromJson(reader))
                1 -> value_ = value_.copy(meditationStartText = nullableStringAdapter.fromJson(reader))
                2 -> value_ = value_.copy(rewardText = nullableStringAdapter.fromJson(reader))
                3 -> value_ = value_.copy(action = nullableActionAdapter.fromJson(reader))
                else -> {
                    // selectName gives -1 for a key that is not in options. The name and its whole
                    // value, even a nested object such as {"extra":{"a":1}}, are skipped so that
                    // parsing goes on with the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return value_
    }

    override fun toJson(writer: JsonWriter, value_: Flow.MeditationPreviewFlowData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("contentTitle")
        nullableStringAdapter.toJson(writer, value_.contentTitle)
        writer.name("meditationStartText")
        nullableStringAdapter.toJson(writer, value_.meditationStartText)
        writer.name("rewardText")
        nullableStringAdapter.toJson(writer, value_.rewardText)
        writer.name("action")
        nullableActionAdapter.toJson(writer, value_.action)
        writer.endObject()
    }
}
