/*
 * Converts Sounds to and from a JSON object holding storageFolderRef and the list of Sound
 * entries. Each element is read and written by the Sound adapter inside the list adapter Moshi
 * builds. Both properties are non-null, so each may be missing but neither may be null.
 */
package com.lorberia.thrive.models.preferences

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Reads and writes Sounds as a JSON object keyed by property name. Unknown keys are skipped; a
 * missing key keeps the default of the class, which is built first and then filled in.
 */
class SoundsJsonAdapter(moshi: Moshi) : JsonAdapter<Sounds>() {
    private val options: JsonReader.Options = JsonReader.Options.of("storageFolderRef", "list")

    private val storageFolderRefAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "storageFolderRef")
    /**
     * An empty JSON array gives an empty list, which is also what a missing key leaves.
     */
    private val listAdapter: JsonAdapter<List<Sound>> = moshi.adapter(Types.newParameterizedType(List::class.java, Sound::class.java), emptySet(), "list")

    override fun toString(): String = "GeneratedJsonAdapter(Sounds)"

    override fun fromJson(reader: JsonReader): Sounds {
        val value_ = Sounds()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> value_.storageFolderRef = storageFolderRefAdapter.fromJson(reader) ?: throw Util.unexpectedNull("storageFolderRef", "storageFolderRef", reader)
                // A null list throws, for example {"list":null}, so no Sounds read here holds a
                // null list.
                1 -> value_.list = listAdapter.fromJson(reader) ?: throw Util.unexpectedNull("list", "list", reader)
                else -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return value_
    }

    override fun toJson(writer: JsonWriter, value_: Sounds?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("storageFolderRef")
        // storageFolderRef is written even when it is still the empty default.
        storageFolderRefAdapter.toJson(writer, value_.storageFolderRef)
        writer.name("list")
        listAdapter.toJson(writer, value_.list)
        writer.endObject()
    }
}
