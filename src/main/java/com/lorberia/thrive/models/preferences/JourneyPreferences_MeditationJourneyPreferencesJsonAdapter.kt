/*
 * Converts JourneyPreferences.MeditationJourneyPreferences to and from a JSON object holding one
 * sounds object, which is delegated to the Moshi adapter for Sounds.
 * MeditationJourneyPreferences.createFromJson reaches this adapter through a freshly built Moshi.
 * It catches whatever fromJson throws and falls back to an empty instance.
 */
package com.lorberia.thrive.models.preferences

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Reads and writes JourneyPreferences.MeditationJourneyPreferences as a JSON object keyed by property name. Unknown keys are skipped; a
 * missing key keeps the default of the class, which is built first and then filled in.
 */
class JourneyPreferences_MeditationJourneyPreferencesJsonAdapter(moshi: Moshi) : JsonAdapter<JourneyPreferences.MeditationJourneyPreferences>() {
    private val options: JsonReader.Options = JsonReader.Options.of("sounds")

    /**
     * Fetched once at construction, so each fromJson call reuses the same Sounds adapter.
     */
    private val soundsAdapter: JsonAdapter<Sounds> = moshi.adapter(Sounds::class.java, emptySet(), "sounds")

    override fun toString(): String = "GeneratedJsonAdapter(MeditationJourneyPreferences)"

    override fun fromJson(reader: JsonReader): JourneyPreferences.MeditationJourneyPreferences {
        val value_ = JourneyPreferences.MeditationJourneyPreferences()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null sounds value throws here, and createFromJson turns that into a default
                // instance; for example, {"sounds":null} yields empty sounds just as a blank
                // string does.
                0 -> value_.sounds = soundsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sounds", "sounds", reader)
                else -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return value_
    }

    override fun toJson(writer: JsonWriter, value_: JourneyPreferences.MeditationJourneyPreferences?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("sounds")
        soundsAdapter.toJson(writer, value_.sounds)
        writer.endObject()
    }
}
