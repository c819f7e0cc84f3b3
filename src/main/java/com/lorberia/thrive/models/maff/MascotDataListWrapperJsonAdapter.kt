/*
 * Converts MascotDataListWrapper to and from JSON, covering its own data list plus the id and
 * lastUpdatedMs members it gets from BaseEntity. The list adapter Moshi builds for
 * List<MascotData> reads and writes each element with the adapter Moshi resolves for MascotData.
 * Because id and lastUpdatedMs sit outside the data class constructor, they take part in this JSON
 * but not in the data class's equals or hashCode.
 */
package com.lorberia.thrive.models.maff

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Reads and writes MascotDataListWrapper as a JSON object keyed by property name. Unknown keys are skipped; a
 * missing key keeps the default of the class, which is built first and then filled in.
 */
class MascotDataListWrapperJsonAdapter(moshi: Moshi) : JsonAdapter<MascotDataListWrapper>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data", "id", "lastUpdatedMs")

    /**
     * Types.newParameterizedType keeps the element type, so the list is read as MascotData objects
     * rather than as untyped maps.
     */
    private val dataAdapter: JsonAdapter<List<MascotData>> = moshi.adapter(Types.newParameterizedType(List::class.java, MascotData::class.java), emptySet(), "data")
    private val idAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")
    private val lastUpdatedMsAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "lastUpdatedMs")

    override fun toString(): String = "GeneratedJsonAdapter(MascotDataListWrapper)"

    override fun fromJson(reader: JsonReader): MascotDataListWrapper {
        val value_ = MascotDataListWrapper()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> value_.data = dataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data", "data", reader)
                1 -> value_.id = idAdapter.fromJson(reader)
                // lastUpdatedMs is a primitive Long, so a JSON null or a number with a fraction
                // fails rather than storing zero.
                2 -> value_.lastUpdatedMs = lastUpdatedMsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastUpdatedMs", "lastUpdatedMs", reader)
                else -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return value_
    }

    override fun toJson(writer: JsonWriter, value_: MascotDataListWrapper?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        dataAdapter.toJson(writer, value_.data)
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.name("lastUpdatedMs")
        lastUpdatedMsAdapter.toJson(writer, value_.lastUpdatedMs)
        writer.endObject()
    }
}
