/*
 * Converts MeditationCohortStatus to and from a JSON object keyed by currentPoints,
 * maximumAchievablePoints and maxMeditationPoints. All three properties are Int, so one int
 * delegate reads and writes every one of them. fromJson fills a default instance, so a missing
 * maximum keeps MeditationCohortUtils.defaultMedMaxPoints. toJson writes all three keys in order.
 */
package com.lorberia.thrive.domain.model.user

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Reads and writes MeditationCohortStatus as a JSON object keyed by property name. Unknown keys are skipped;
 * a missing key keeps the default of the class, which is built first and then filled in.
 */
class MeditationCohortStatusJsonAdapter(moshi: Moshi) : JsonAdapter<MeditationCohortStatus>() {
    /**
     * A name's index here is its branch number in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("currentPoints", "maximumAchievablePoints", "maxMeditationPoints")

    /**
     * One shared delegate is enough because every property is a non-null Int; the label passed
     * does not limit it to currentPoints.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "currentPoints")

    override fun toString(): String = "GeneratedJsonAdapter(MeditationCohortStatus)"

    override fun fromJson(reader: JsonReader): MeditationCohortStatus {
        // For example, {"currentPoints": 12} gives 12 points with both maxima at the default.
        val value_ = MeditationCohortStatus()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for any of the three keys throws rather than keeping the default.
                0 -> value_.currentPoints = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currentPoints", "currentPoints", reader)
                1 -> value_.maximumAchievablePoints = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("maximumAchievablePoints", "maximumAchievablePoints", reader)
                2 -> value_.maxMeditationPoints = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("maxMeditationPoints", "maxMeditationPoints", reader)
                else -> {
                    // Unknown keys are consumed with their values so that the loop stays aligned.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return value_
    }

    /**
     * A null status throws; use nullSafe for optional values.
     */
    override fun toJson(writer: JsonWriter, value_: MeditationCohortStatus?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("currentPoints")
        intAdapter.toJson(writer, value_.currentPoints)
        writer.name("maximumAchievablePoints")
        intAdapter.toJson(writer, value_.maximumAchievablePoints)
        writer.name("maxMeditationPoints")
        intAdapter.toJson(writer, value_.maxMeditationPoints)
        writer.endObject()
    }
}
