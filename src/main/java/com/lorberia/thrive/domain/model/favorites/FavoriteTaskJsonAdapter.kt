/*
 * Turns JSON objects into FavoriteTask values and back without reflection. Reading walks the
 * object's keys once and matches each one against options by position. It then assigns the
 * matching property on an instance that already holds its defaults. Writing emits every property
 * under the same key names, in declaration order. The nine delegate adapters are fetched from the
 * Moshi instance once, when this adapter is built, so building it needs a Moshi that can supply
 * String, Int and Long adapters.
 */
package com.lorberia.thrive.domain.model.favorites

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Reads and writes FavoriteTask as a JSON object keyed by property name. Unknown keys are skipped; a
 * missing key keeps the default of the class, which is built first and then filled in.
 */
class FavoriteTaskJsonAdapter(moshi: Moshi) : JsonAdapter<FavoriteTask>() {
    /**
     * The index each name gets here is its branch number in fromJson, so adding or reordering a
     * key means changing both together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("taskId", "journeyId", "journeySectionId", "journeySectionRank", "journeyTitle", "title", "type", "meditationDay", "favoriteVariantUri")

    private val taskIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "taskId")
    private val journeyIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "journeyId")
    private val journeySectionIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "journeySectionId")
    private val journeySectionRankAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "journeySectionRank")
    private val journeyTitleAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "journeyTitle")
    private val titleAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "title")
    private val typeAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "type")
    private val meditationDayAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "meditationDay")
    /**
     * Unlike the other eight properties, favoriteVariantUri stores a JSON null instead of
     * rejecting it.
     */
    private val favoriteVariantUriAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "favoriteVariantUri")

    override fun toString(): String = "GeneratedJsonAdapter(FavoriteTask)"

    override fun fromJson(reader: JsonReader): FavoriteTask {
        val value_ = FavoriteTask()
        reader.beginObject()
        // Duplicate keys are not rejected: each occurrence reassigns the property, so the last one
        // in the object wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for any of the eight non-null properties stops the read with the
                // JsonDataException from Util.unexpectedNull, which names both the property and
                // the reader's path.
                0 -> value_.taskId = taskIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("taskId", "taskId", reader)
                1 -> value_.journeyId = journeyIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("journeyId", "journeyId", reader)
                2 -> value_.journeySectionId = journeySectionIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("journeySectionId", "journeySectionId", reader)
                3 -> value_.journeySectionRank = journeySectionRankAdapter.fromJson(reader) ?: throw Util.unexpectedNull("journeySectionRank", "journeySectionRank", reader)
                4 -> value_.journeyTitle = journeyTitleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("journeyTitle", "journeyTitle", reader)
                5 -> value_.title = titleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                6 -> value_.type = typeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                7 -> value_.meditationDay = meditationDayAdapter.fromJson(reader) ?: throw Util.unexpectedNull("meditationDay", "meditationDay", reader)
                8 -> value_.favoriteVariantUri = favoriteVariantUriAdapter.fromJson(reader)
                else -> {
                    // selectName returns -1 for a name outside options without consuming it, so
                    // the name and then its value must both be skipped before the loop can read
                    // the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return value_
    }

    override fun toJson(writer: JsonWriter, value_: FavoriteTask?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("taskId")
        taskIdAdapter.toJson(writer, value_.taskId)
        writer.name("journeyId")
        journeyIdAdapter.toJson(writer, value_.journeyId)
        writer.name("journeySectionId")
        journeySectionIdAdapter.toJson(writer, value_.journeySectionId)
        writer.name("journeySectionRank")
        journeySectionRankAdapter.toJson(writer, value_.journeySectionRank)
        writer.name("journeyTitle")
        journeyTitleAdapter.toJson(writer, value_.journeyTitle)
        writer.name("title")
        titleAdapter.toJson(writer, value_.title)
        writer.name("type")
        typeAdapter.toJson(writer, value_.type)
        writer.name("meditationDay")
        meditationDayAdapter.toJson(writer, value_.meditationDay)
        // A null favoriteVariantUri still gets its name written; whether the pair comes out as
        // null or is dropped depends on the writer's serializeNulls setting.
        writer.name("favoriteVariantUri")
        favoriteVariantUriAdapter.toJson(writer, value_.favoriteVariantUri)
        writer.endObject()
    }
}
