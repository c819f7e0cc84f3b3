/*
 * Maps SectionVariant to and from a flat JSON object of seven keys. fromJson starts from a default
 * SectionVariant, so a missing active stays true and a missing default stays false, and then
 * overwrites each property whose key it meets. toJson writes all seven keys in declaration order.
 * The delegate adapters come from the Moshi instance once, when this adapter is built.
 */
package com.lorberia.thrive.domain.model.home

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Reads and writes SectionVariant as a JSON object keyed by property name. Unknown keys are skipped; a
 * missing key keeps the default of the class, which is built first and then filled in.
 */
class SectionVariantJsonAdapter(moshi: Moshi) : JsonAdapter<SectionVariant>() {
    /**
     * Each name's position here is its branch number in fromJson: id is 0 and default is 6.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "skillLevel", "silenceLevel", "duration", "uri", "active", "default")

    private val idAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")
    private val skillLevelAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "skillLevel")
    private val silenceLevelAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "silenceLevel")
    private val durationAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "duration")
    private val uriAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "uri")
    private val activeAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "active")
    private val defaultAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "default")

    override fun toString(): String = "GeneratedJsonAdapter(SectionVariant)"

    override fun fromJson(reader: JsonReader): SectionVariant {
        val value_ = SectionVariant()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // The five string properties accept JSON null and store it; for example
                // {"duration":"15min","uri":null,"extra":1} yields duration "15min", uri null,
                // extra skipped, active true and default false.
                0 -> value_.id = idAdapter.fromJson(reader)
                1 -> value_.skillLevel = skillLevelAdapter.fromJson(reader)
                2 -> value_.silenceLevel = silenceLevelAdapter.fromJson(reader)
                3 -> value_.duration = durationAdapter.fromJson(reader)
                4 -> value_.uri = uriAdapter.fromJson(reader)
                // The two flags must not be JSON null: such a value ends the read with the
                // exception built by Util.unexpectedNull instead of falling back to the default.
                5 -> value_.active = activeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("active", "active", reader)
                6 -> value_.default = defaultAdapter.fromJson(reader) ?: throw Util.unexpectedNull("default", "default", reader)
                else -> {
                    // An unmatched name is still pending after selectName, so it is skipped before
                    // its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return value_
    }

    override fun toJson(writer: JsonWriter, value_: SectionVariant?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.name("skillLevel")
        skillLevelAdapter.toJson(writer, value_.skillLevel)
        writer.name("silenceLevel")
        silenceLevelAdapter.toJson(writer, value_.silenceLevel)
        writer.name("duration")
        durationAdapter.toJson(writer, value_.duration)
        writer.name("uri")
        uriAdapter.toJson(writer, value_.uri)
        // The flags are always written, even when they equal the defaults, so reading the output
        // back restores the same values.
        writer.name("active")
        activeAdapter.toJson(writer, value_.active)
        writer.name("default")
        defaultAdapter.toJson(writer, value_.default)
        writer.endObject()
    }
}
