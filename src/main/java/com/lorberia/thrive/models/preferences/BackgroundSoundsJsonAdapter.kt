/*
 * Converts BackgroundSounds to and from JSON: the sounds and voices lists plus the id and
 * lastUpdatedMs members from BaseEntity. Both lists are nullable, so a JSON null or a missing key
 * leaves them null, while lastUpdatedMs must be a number. Each element goes through whatever
 * adapter Moshi resolves for Sound or Voice, fetched once when this adapter is built.
 */
package com.lorberia.thrive.models.preferences

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.lorberia.thrive.models.Voice

/**
 * Reads and writes BackgroundSounds as a JSON object keyed by property name. Unknown keys are skipped; a
 * missing key keeps the default of the class, which is built first and then filled in.
 */
class BackgroundSoundsJsonAdapter(moshi: Moshi) : JsonAdapter<BackgroundSounds>() {
    private val options: JsonReader.Options = JsonReader.Options.of("sounds", "voices", "id", "lastUpdatedMs")

    /**
     * The parameterized type tells Moshi the element type, so the Sound adapter reads the elements
     * rather than leaving them as maps; the same holds for Voice below.
     */
    private val soundsAdapter: JsonAdapter<List<Sound>?> = moshi.adapter(Types.newParameterizedType(List::class.java, Sound::class.java), emptySet(), "sounds")
    private val voicesAdapter: JsonAdapter<List<Voice>?> = moshi.adapter(Types.newParameterizedType(List::class.java, Voice::class.java), emptySet(), "voices")
    private val idAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")
    private val lastUpdatedMsAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "lastUpdatedMs")

    override fun toString(): String = "GeneratedJsonAdapter(BackgroundSounds)"

    override fun fromJson(reader: JsonReader): BackgroundSounds {
        val value_ = BackgroundSounds()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> value_.sounds = soundsAdapter.fromJson(reader)
                1 -> value_.voices = voicesAdapter.fromJson(reader)
                2 -> value_.id = idAdapter.fromJson(reader)
                // Only lastUpdatedMs is non-null here, so a null for it throws, unlike the two
                // lists.
                3 -> value_.lastUpdatedMs = lastUpdatedMsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastUpdatedMs", "lastUpdatedMs", reader)
                else -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return value_
    }

    override fun toJson(writer: JsonWriter, value_: BackgroundSounds?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("sounds")
        // Whether a null list is written as null or left out with its name depends on the writer's
        // serializeNulls setting.
        soundsAdapter.toJson(writer, value_.sounds)
        writer.name("voices")
        voicesAdapter.toJson(writer, value_.voices)
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.name("lastUpdatedMs")
        lastUpdatedMsAdapter.toJson(writer, value_.lastUpdatedMs)
        writer.endObject()
    }
}
