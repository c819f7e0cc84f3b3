package com.lorberia.thrive.models.content

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Reads and writes FlowPath.Path as a JSON object keyed by property name. Unknown keys are skipped; a
 * missing key keeps the default of the class, which is built first and then filled in.
 */
class FlowPath_PathJsonAdapter(moshi: Moshi) : JsonAdapter<FlowPath.Path>() {
    private val options: JsonReader.Options = JsonReader.Options.of("nodes")

    private val nodesAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "nodes")

    override fun toString(): String = "GeneratedJsonAdapter(Path)"

    override fun fromJson(reader: JsonReader): FlowPath.Path {
        val value_ = FlowPath.Path()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> value_.nodes = nodesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nodes", "nodes", reader)
                else -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return value_
    }

    override fun toJson(writer: JsonWriter, value_: FlowPath.Path?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("nodes")
        nodesAdapter.toJson(writer, value_.nodes)
        writer.endObject()
    }
}
