/*
 * Converts a UserStreak to and from a JSON object with five fields. fromJson starts from a default
 * UserStreak, walks the object's names, matches each against options by position and hands the
 * value to that property's adapter. toJson writes the same five names in a fixed order. The
 * per-property adapters are looked up from the Moshi instance once, when this adapter is built,
 * and every call reuses them. Four properties go through boxed or nullable types and accept JSON
 * null; isSyncToServer does not.
 */
package com.lorberia.thrive.models.game

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Reads and writes UserStreak as a JSON object keyed by property name. Unknown keys are skipped; a
 * missing key keeps the default of the class, which is built first and then filled in.
 */
class UserStreakJsonAdapter(moshi: Moshi) : JsonAdapter<UserStreak>() {
    /**
     * The position of each name here is the index selectName returns, so the branches in fromJson
     * must follow this same order; adding or reordering a name means changing both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("counter", "streakTrailingDateMs", "referenceID", "isSyncToServer", "streakStartDateMs")

    private val counterAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "counter")
    private val streakTrailingDateMsAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "streakTrailingDateMs")
    private val referenceIDAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "referenceID")
    private val streakStartDateMsAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "streakStartDateMs")
    /**
     * Built on the primitive boolean, so only a JSON true or false reads here, while the three
     * Long? adapters above use the boxed type and let null through.
     */
    private val isSyncToServerAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "isSyncToServer")

    override fun toString(): String = "GeneratedJsonAdapter(UserStreak)"

    override fun fromJson(reader: JsonReader): UserStreak {
        val value_ = UserStreak()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Keys may arrive in any order, and a repeated key is assigned again, so
                // {"counter":1,"counter":2} leaves counter at 2.
                0 -> value_.counter = counterAdapter.fromJson(reader)
                1 -> value_.streakTrailingDateMs = streakTrailingDateMsAdapter.fromJson(reader)
                2 -> value_.referenceID = referenceIDAdapter.fromJson(reader)
                // A null result here throws through Util.unexpectedNull instead of clearing the
                // flag.
                3 -> value_.isSyncToServer = isSyncToServerAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isSyncToServer", "isSyncToServer", reader)
                4 -> value_.streakStartDateMs = streakStartDateMsAdapter.fromJson(reader)
                else -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return value_
    }

    override fun toJson(writer: JsonWriter, value_: UserStreak?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("counter")
        counterAdapter.toJson(writer, value_.counter)
        writer.name("streakTrailingDateMs")
        streakTrailingDateMsAdapter.toJson(writer, value_.streakTrailingDateMs)
        writer.name("referenceID")
        referenceIDAdapter.toJson(writer, value_.referenceID)
        writer.name("isSyncToServer")
        isSyncToServerAdapter.toJson(writer, value_.isSyncToServer)
        writer.name("streakStartDateMs")
        streakStartDateMsAdapter.toJson(writer, value_.streakStartDateMs)
        writer.endObject()
    }
}
