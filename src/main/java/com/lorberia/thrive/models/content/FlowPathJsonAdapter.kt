/*
 * Decodes a FlowPath by building an empty one and assigning each recognized key as it is read.
 * Encoding writes both keys in a fixed order. The list and map parts are delegated to adapters
 * obtained from the given Moshi.
 */
package com.lorberia.thrive.models.content

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Reads and writes FlowPath as a JSON object keyed by property name. Unknown keys are skipped; a
 * missing key keeps the default of the class, which is built first and then filled in.
 */
class FlowPathJsonAdapter(moshi: Moshi) : JsonAdapter<FlowPath>() {
    /**
     * selectName returns the index in this list: 0 for paths, 1 for nodePathIDMap, and -1 for
     * anything else.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("paths", "nodePathIDMap")

    private val pathsAdapter: JsonAdapter<List<FlowPath.Path>> = moshi.adapter(Types.newParameterizedType(List::class.java, FlowPath.Path::class.java), emptySet(), "paths")
    /**
     * Int::class.javaObjectType requests the boxed Integer, since map values cannot be primitives.
     */
    private val nodePathIDMapAdapter: JsonAdapter<Map<String,Int>> = moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, Int::class.javaObjectType), emptySet(), "nodePathIDMap")

    override fun toString(): String = "GeneratedJsonAdapter(FlowPath)"

    override fun fromJson(reader: JsonReader): FlowPath {
        val value_ = FlowPath()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null here throws instead of keeping the default, and a repeated
                // key overwrites the earlier value.
                0 -> value_.paths = pathsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("paths", "paths", reader)
                1 -> value_.nodePathIDMap = nodePathIDMapAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nodePathIDMap", "nodePathIDMap", reader)
                else -> {
                    // skipName and then skipValue drop an unknown key together with its whole
                    // value, nested or not.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return value_
    }

    override fun toJson(writer: JsonWriter, value_: FlowPath?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("paths")
        pathsAdapter.toJson(writer, value_.paths)
        writer.name("nodePathIDMap")
        nodePathIDMapAdapter.toJson(writer, value_.nodePathIDMap)
        writer.endObject()
    }
}
