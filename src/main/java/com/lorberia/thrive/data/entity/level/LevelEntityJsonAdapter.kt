/*
 * Converts a LevelEntity to and from a JSON object with the keys number, title, rewardQuantity, id
 * and lastUpdatedMs. Reading starts from a default LevelEntity, matches each key against the name
 * table and assigns the value through that property's adapter, so absent keys keep their defaults.
 * Writing emits the five keys in the table's order.
 */
package com.lorberia.thrive.data.entity.level

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Reads and writes LevelEntity as a JSON object keyed by property name. Unknown keys are skipped; a
 * missing key keeps the default of the class, which is built first and then filled in.
 */
class LevelEntityJsonAdapter(moshi: Moshi) : JsonAdapter<LevelEntity>() {
    /**
     * Each name's index is its case number in fromJson. For example, "rewardQuantity" is at index
     * 2 and is read by case 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("number", "title", "rewardQuantity", "id", "lastUpdatedMs")

    /**
     * The primitive Int and Long lookups give adapters that reject a JSON null.
     */
    private val numberAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "number")
    private val titleAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "title")
    private val rewardQuantityAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "rewardQuantity")
    private val idAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")
    private val lastUpdatedMsAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "lastUpdatedMs")

    override fun toString(): String = "GeneratedJsonAdapter(LevelEntity)"

    /**
     * A missing number stays 0 and a missing title stays "". If a key is repeated, its last value
     * wins.
     */
    override fun fromJson(reader: JsonReader): LevelEntity {
        val value_ = LevelEntity()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null on number, title, rewardQuantity or lastUpdatedMs throws the error
                // that Util.unexpectedNull builds. Only id may be null.
                0 -> value_.number = numberAdapter.fromJson(reader) ?: throw Util.unexpectedNull("number", "number", reader)
                1 -> value_.title = titleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                2 -> value_.rewardQuantity = rewardQuantityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rewardQuantity", "rewardQuantity", reader)
                3 -> value_.id = idAdapter.fromJson(reader)
                4 -> value_.lastUpdatedMs = lastUpdatedMsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastUpdatedMs", "lastUpdatedMs", reader)
                else -> {
                    // An unknown key is dropped together with its whole value, so the reader moves
                    // on to the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return value_
    }

    /**
     * Writing a null level throws instead of producing a JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: LevelEntity?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("number")
        numberAdapter.toJson(writer, value_.number)
        writer.name("title")
        titleAdapter.toJson(writer, value_.title)
        writer.name("rewardQuantity")
        rewardQuantityAdapter.toJson(writer, value_.rewardQuantity)
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.name("lastUpdatedMs")
        lastUpdatedMsAdapter.toJson(writer, value_.lastUpdatedMs)
        writer.endObject()
    }
}
