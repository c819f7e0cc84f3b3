/*
 * Converts AtomApp to and from JSON, with a separate String adapter for each property. fromJson
 * starts from AtomApp() and overwrites each property whose key appears, and toJson writes name,
 * hexCode and link in that order. All three properties are non-null, so a JSON null for any of
 * them throws a JsonDataException naming the key.
 */
package com.lorberia.thrive.models.accounts

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Reads and writes AtomApp as a JSON object keyed by property name. Unknown keys are skipped; a
 * missing key keeps the default of the class, which is built first and then filled in.
 */
class AtomAppJsonAdapter(moshi: Moshi) : JsonAdapter<AtomApp>() {
    /**
     * Indices 0 to 2 here select the branches in fromJson, so both must change together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "hexCode", "link")

    private val nameAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")
    private val hexCodeAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "hexCode")
    private val linkAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "link")

    override fun toString(): String = "GeneratedJsonAdapter(AtomApp)"

    override fun fromJson(reader: JsonReader): AtomApp {
        // The defaults are name "", hexCode "#FFFFFF" and link "", so {"name":"Notes"} keeps the
        // white colour and an empty link, and its packageName comes out empty.
        val value_ = AtomApp()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> value_.name = nameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                1 -> value_.hexCode = hexCodeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hexCode", "hexCode", reader)
                2 -> value_.link = linkAdapter.fromJson(reader) ?: throw Util.unexpectedNull("link", "link", reader)
                else -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Returns the same instance that was created above and filled in, not a copy.
        return value_
    }

    override fun toJson(writer: JsonWriter, value_: AtomApp?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        nameAdapter.toJson(writer, value_.name)
        writer.name("hexCode")
        hexCodeAdapter.toJson(writer, value_.hexCode)
        writer.name("link")
        linkAdapter.toJson(writer, value_.link)
        writer.endObject()
    }
}
