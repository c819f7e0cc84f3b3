/*
 * Maps GamificationFlags to and from a JSON object with two boolean keys through one shared Moshi
 * boolean adapter. Reading starts from the class defaults and copies in each known key as it
 * appears. Writing always emits both keys.
 */
package com.lorberia.thrive.store

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Reads and writes SharedPrefManager.GamificationFlags as a JSON object keyed by property name. Unknown keys are
 * skipped; a missing key keeps the default of the class.
 */
class SharedPrefManager_GamificationFlagsJsonAdapter(moshi: Moshi) : JsonAdapter<SharedPrefManager.GamificationFlags>() {
    /**
     * Index 0 and index 1 here are the when branches in fromJson. The order of names must stay in
     * step with them.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("treeDialog", "sunshineDialog")

    /**
     * The field name passed here is only used by Moshi in its error messages.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "treeDialog")

    override fun toString(): String = "GeneratedJsonAdapter(SharedPrefManager.GamificationFlags)"

    /**
     * For example, {"treeDialog":true,"x":1} gives treeDialog true with sunshineDialog at its
     * default. A repeated key keeps its last value.
     */
    override fun fromJson(reader: JsonReader): SharedPrefManager.GamificationFlags {
        var value_ = SharedPrefManager.GamificationFlags()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null here throws instead of falling back to the default.
                0 -> value_ = value_.copy(treeDialog = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("treeDialog", "treeDialog", reader))
                1 -> value_ = value_.copy(sunshineDialog = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("sunshineDialog", "sunshineDialog", reader))
                else -> {
                    // Both the name and the value of an unknown key must be skipped to move on to
                    // the next one.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return value_
    }

    /**
     * A null value throws here. Nullable values need the nullSafe wrapper.
     */
    override fun toJson(writer: JsonWriter, value_: SharedPrefManager.GamificationFlags?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("treeDialog")
        booleanAdapter.toJson(writer, value_.treeDialog)
        writer.name("sunshineDialog")
        booleanAdapter.toJson(writer, value_.sunshineDialog)
        writer.endObject()
    }
}
