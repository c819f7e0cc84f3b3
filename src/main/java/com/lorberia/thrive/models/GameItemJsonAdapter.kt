/*
 * Maps GameItem to and from JSON through one Moshi delegate adapter per property. fromJson fills a
 * default GameItem as keys arrive, so key order in the input does not matter; toJson always writes
 * the same four names in a fixed order. Whether null fields appear in the output depends on the
 * writer's serializeNulls setting.
 */
package com.lorberia.thrive.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Reads and writes GameItem as a JSON object keyed by property name. Unknown keys are skipped; a
 * missing key keeps the default of the class, which is built first and then filled in.
 */
class GameItemJsonAdapter(moshi: Moshi) : JsonAdapter<GameItem>() {
    /**
     * A name's position in this list is its branch number in fromJson (id 0, name 1, unlockCost 2,
     * lastUpdatedMs 3); reordering one without the other mixes up fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "unlockCost", "lastUpdatedMs")

    private val idAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")
    private val nameAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "name")
    private val unlockCostAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "unlockCost")
    /**
     * The primitive long type makes this field non-nullable, unlike the boxed Long used for
     * unlockCost above.
     */
    private val lastUpdatedMsAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "lastUpdatedMs")

    override fun toString(): String = "GeneratedJsonAdapter(GameItem)"

    override fun fromJson(reader: JsonReader): GameItem {
        // Starts with id, name and unlockCost null and lastUpdatedMs 0, so {"name":"Oak"} yields
        // GameItem(null, "Oak", null, 0).
        val value_ = GameItem()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> value_.id = idAdapter.fromJson(reader)
                1 -> value_.name = nameAdapter.fromJson(reader)
                2 -> value_.unlockCost = unlockCostAdapter.fromJson(reader)
                // Only this field rejects a JSON null, throwing a JsonDataException that names it.
                3 -> value_.lastUpdatedMs = lastUpdatedMsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastUpdatedMs", "lastUpdatedMs", reader)
                else -> {
                    // selectName returns -1 for a name not in options without consuming it, so the
                    // name and then its value are skipped to reach the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return value_
    }

    override fun toJson(writer: JsonWriter, value_: GameItem?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.name("name")
        nameAdapter.toJson(writer, value_.name)
        writer.name("unlockCost")
        unlockCostAdapter.toJson(writer, value_.unlockCost)
        writer.name("lastUpdatedMs")
        lastUpdatedMsAdapter.toJson(writer, value_.lastUpdatedMs)
        writer.endObject()
    }
}
