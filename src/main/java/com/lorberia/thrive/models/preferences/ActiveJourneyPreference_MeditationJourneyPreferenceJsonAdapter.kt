/*
 * Converts ActiveJourneyPreference.MeditationJourneyPreference to and from a JSON object whose
 * only field is sounds, a nested object handed whole to the Moshi adapter for Sounds. Moshi finds
 * this class for the nested type by taking the binary class name, turning $ into _ and adding
 * JsonAdapter. Renaming this class or the nested one breaks that lookup.
 */
package com.lorberia.thrive.models.preferences

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Reads and writes ActiveJourneyPreference.MeditationJourneyPreference as a JSON object keyed by property name. Unknown keys are skipped; a
 * missing key keeps the default of the class, which is built first and then filled in.
 */
class ActiveJourneyPreference_MeditationJourneyPreferenceJsonAdapter(moshi: Moshi) : JsonAdapter<ActiveJourneyPreference.MeditationJourneyPreference>() {
    private val options: JsonReader.Options = JsonReader.Options.of("sounds")

    /**
     * Resolved once here, so every fromJson and toJson call reuses the same Sounds adapter.
     */
    private val soundsAdapter: JsonAdapter<Sounds> = moshi.adapter(Sounds::class.java, emptySet(), "sounds")

    override fun toString(): String = "GeneratedJsonAdapter(MeditationJourneyPreference)"

    override fun fromJson(reader: JsonReader): ActiveJourneyPreference.MeditationJourneyPreference {
        val value_ = ActiveJourneyPreference.MeditationJourneyPreference()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for sounds throws; leaving the key out keeps the empty Sounds from
                // the constructor.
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

    override fun toJson(writer: JsonWriter, value_: ActiveJourneyPreference.MeditationJourneyPreference?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("sounds")
        soundsAdapter.toJson(writer, value_.sounds)
        writer.endObject()
    }
}
