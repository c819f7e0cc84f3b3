/*
 * Converts Streak to and from JSON with adapters for its id, streak type and sync flag. fromJson
 * assigns into a default Streak as keys appear, so an object without isSyncToServer yields false.
 * toJson writes all three keys in the same order every time.
 */
package com.lorberia.thrive.models.game

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Reads and writes Streak as a JSON object keyed by property name. Unknown keys are skipped; a
 * missing key keeps the default of the class, which is built first and then filled in.
 */
class StreakJsonAdapter(moshi: Moshi) : JsonAdapter<Streak>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "streakType", "isSyncToServer")

    private val idAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")
    private val streakTypeAdapter: JsonAdapter<StreakType?> = moshi.adapter(StreakType::class.java, emptySet(), "streakType")
    /**
     * Primitive boolean adapter, matching the non-null isSyncToServer property.
     */
    private val isSyncToServerAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "isSyncToServer")

    override fun toString(): String = "GeneratedJsonAdapter(Streak)"

    override fun fromJson(reader: JsonReader): Streak {
        val value_ = Streak()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> value_.id = idAdapter.fromJson(reader)
                1 -> value_.streakType = streakTypeAdapter.fromJson(reader)
                // A JSON null for isSyncToServer is rejected rather than read as false.
                2 -> value_.isSyncToServer = isSyncToServerAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isSyncToServer", "isSyncToServer", reader)
                else -> {
                    reader.skipName()
                    // The value of an unknown key is skipped whole, whatever its type.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return value_
    }

    override fun toJson(writer: JsonWriter, value_: Streak?) {
        // A null Streak throws at once; the nullSafe wrapper is the way to write null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.name("streakType")
        // StreakType is written through the enum adapter as its constant name, for example
        // "MEDITATION".
        streakTypeAdapter.toJson(writer, value_.streakType)
        writer.name("isSyncToServer")
        isSyncToServerAdapter.toJson(writer, value_.isSyncToServer)
        writer.endObject()
    }
}
