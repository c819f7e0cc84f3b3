/*
 * Converts a UserStateEntity to and from a JSON object with the keys uid, state, id and
 * lastUpdatedMs. Reading starts from a default entity and fills in each matched key, and writing
 * emits the four keys in order. The state map is read with Moshi's adapter for untyped values, so
 * its entries come back as plain JSON types.
 */
package com.lorberia.thrive.data.entity.stateStore

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Reads and writes UserStateEntity as a JSON object keyed by property name. Unknown keys are skipped; a
 * missing key keeps the default of the class, which is built first and then filled in.
 */
class UserStateEntityJsonAdapter(moshi: Moshi) : JsonAdapter<UserStateEntity>() {
    /**
     * Each name's index is its case number in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("uid", "state", "id", "lastUpdatedMs")

    private val uidAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "uid")
    /**
     * With Any as the value type, numbers come back as Double. For example, {"state":{"age":3}}
     * stores 3.0, which userStateMap then turns into the text "3.0".
     */
    private val stateAdapter: JsonAdapter<Map<String,Any?>> = moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java), emptySet(), "state")
    private val idAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")
    private val lastUpdatedMsAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "lastUpdatedMs")

    override fun toString(): String = "GeneratedJsonAdapter(UserStateEntity)"

    /**
     * Absent keys leave uid as "" and state as an empty map.
     */
    override fun fromJson(reader: JsonReader): UserStateEntity {
        val value_ = UserStateEntity()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> value_.uid = uidAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uid", "uid", reader)
                // A JSON null for the whole state map throws, while a null value inside the map is
                // kept.
                1 -> value_.state = stateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("state", "state", reader)
                2 -> value_.id = idAdapter.fromJson(reader)
                3 -> value_.lastUpdatedMs = lastUpdatedMsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastUpdatedMs", "lastUpdatedMs", reader)
                else -> {
                    // An unknown key is dropped together with its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return value_
    }

    /**
     * Writing a null entity throws instead of producing a JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: UserStateEntity?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("uid")
        uidAdapter.toJson(writer, value_.uid)
        writer.name("state")
        stateAdapter.toJson(writer, value_.state)
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.name("lastUpdatedMs")
        lastUpdatedMsAdapter.toJson(writer, value_.lastUpdatedMs)
        writer.endObject()
    }
}
