/*
 * Converts ActionLog to and from a JSON object keyed by action, timeStamp and dayNumber.
 * ActionLog's properties are read-only, so fromJson starts from a default instance and replaces it
 * with a copy for each key it reads. Absent keys keep the defaults: UPGRADE, 0 and 0. toJson
 * writes all three keys in order.
 */
package com.lorberia.thrive.domain.model.user

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Reads and writes ActionLog as a JSON object keyed by property name. Unknown keys are skipped; a missing key
 * takes the default of the class.
 */
class ActionLogJsonAdapter(moshi: Moshi) : JsonAdapter<ActionLog>() {
    /**
     * Each name's position is its branch number in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("action", "timeStamp", "dayNumber")

    /**
     * CohortAction is read through Moshi's enum support, so the JSON value must name one of its
     * constants; any other string fails.
     */
    private val actionAdapter: JsonAdapter<CohortAction> = moshi.adapter(CohortAction::class.java, emptySet(), "action")
    private val timeStampAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "timeStamp")
    private val dayNumberAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "dayNumber")

    override fun toString(): String = "GeneratedJsonAdapter(ActionLog)"

    override fun fromJson(reader: JsonReader): ActionLog {
        // This is a var because each key replaces the whole instance with a copy.
        var value_ = ActionLog()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null action throws instead of keeping UPGRADE.
                0 -> value_ = value_.copy(action = actionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("action", "action", reader))
                1 -> value_ = value_.copy(timeStamp = timeStampAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timeStamp", "timeStamp", reader))
                // For example, {"dayNumber": 4} yields ActionLog(UPGRADE, 0, 4).
                2 -> value_ = value_.copy(dayNumber = dayNumberAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dayNumber", "dayNumber", reader))
                else -> {
                    // Unknown keys are dropped with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return value_
    }

    /**
     * A null log throws; use nullSafe for optional values.
     */
    override fun toJson(writer: JsonWriter, value_: ActionLog?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("action")
        actionAdapter.toJson(writer, value_.action)
        writer.name("timeStamp")
        timeStampAdapter.toJson(writer, value_.timeStamp)
        writer.name("dayNumber")
        dayNumberAdapter.toJson(writer, value_.dayNumber)
        writer.endObject()
    }
}
