/*
 * One Options table turns each key into the index that picks a branch in fromJson, and one typed
 * adapter per property reads and writes its value. toJson writes all six properties, lastUpdatedMs
 * included, in a fixed order.
 */
package com.lorberia.thrive.domain.model.alarm

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Reads and writes AlarmModel as a JSON object keyed by property name. Unknown keys are skipped; a
 * missing key keeps the default of the class, which is built first and then filled in.
 */
class AlarmModelJsonAdapter(moshi: Moshi) : JsonAdapter<AlarmModel>() {
    /**
     * selectName returns the position in this list, so branches 0 to 5 in fromJson depend on this
     * exact order. A new key must be appended here and given a branch there.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "uid", "alarmActive", "timeHours", "timeMinutes", "lastUpdatedMs")

    /**
     * Only id may be JSON null; for the other five properties a null ends in an error naming the
     * property.
     */
    private val idAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")
    private val uidAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "uid")
    private val alarmActiveAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "alarmActive")
    private val timeHoursAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "timeHours")
    private val timeMinutesAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "timeMinutes")
    private val lastUpdatedMsAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "lastUpdatedMs")

    override fun toString(): String = "GeneratedJsonAdapter(AlarmModel)"

    /**
     * Keys are applied as they arrive, so a repeated key keeps its last value. For example,
     * {"timeHours":7,"x":1} yields an active alarm at 7:00 with an empty uid and a null id.
     */
    override fun fromJson(reader: JsonReader): AlarmModel {
        val value_ = AlarmModel()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> value_.id = idAdapter.fromJson(reader)
                1 -> value_.uid = uidAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uid", "uid", reader)
                2 -> value_.alarmActive = alarmActiveAdapter.fromJson(reader) ?: throw Util.unexpectedNull("alarmActive", "alarmActive", reader)
                3 -> value_.timeHours = timeHoursAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timeHours", "timeHours", reader)
                4 -> value_.timeMinutes = timeMinutesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timeMinutes", "timeMinutes", reader)
                5 -> value_.lastUpdatedMs = lastUpdatedMsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastUpdatedMs", "lastUpdatedMs", reader)
                else -> {
                    // selectName leaves an unmatched name unread, so both the name and its value
                    // are skipped to reach the next pair.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return value_
    }

    override fun toJson(writer: JsonWriter, value_: AlarmModel?) {
        // This adapter cannot write a null model itself; wrapping it in nullSafe() writes JSON
        // null instead.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.name("uid")
        uidAdapter.toJson(writer, value_.uid)
        writer.name("alarmActive")
        alarmActiveAdapter.toJson(writer, value_.alarmActive)
        writer.name("timeHours")
        timeHoursAdapter.toJson(writer, value_.timeHours)
        writer.name("timeMinutes")
        timeMinutesAdapter.toJson(writer, value_.timeMinutes)
        writer.name("lastUpdatedMs")
        lastUpdatedMsAdapter.toJson(writer, value_.lastUpdatedMs)
        writer.endObject()
    }
}
