/*
 * Converts PersonalizedNotificationState to and from a JSON object with an Int notificationId and
 * a Long timeSent. Both use primitive adapters, so a JSON null, a string or a number that does not
 * fit the type throws, while a missing key keeps 0.
 */
package com.lorberia.thrive.models.ritual

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Reads and writes PersonalizedNotificationState as a JSON object keyed by property name. Unknown keys are skipped; a
 * missing key keeps the default of the class, which is built first and then filled in.
 */
class PersonalizedNotificationStateJsonAdapter(moshi: Moshi) : JsonAdapter<PersonalizedNotificationState>() {
    private val options: JsonReader.Options = JsonReader.Options.of("notificationId", "timeSent")

    /**
     * The Int adapter rejects numbers with a fraction or outside Int range, so 3000000000 fails
     * here, though the Long adapter for timeSent would accept it.
     */
    private val notificationIdAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "notificationId")
    private val timeSentAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "timeSent")

    override fun toString(): String = "GeneratedJsonAdapter(PersonalizedNotificationState)"

    override fun fromJson(reader: JsonReader): PersonalizedNotificationState {
        val value_ = PersonalizedNotificationState()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> value_.notificationId = notificationIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("notificationId", "notificationId", reader)
                // timeSent holds milliseconds, so it needs the Long range; a value such as
                // 5000000000 fits a Long but would not fit an Int.
                1 -> value_.timeSent = timeSentAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timeSent", "timeSent", reader)
                else -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return value_
    }

    override fun toJson(writer: JsonWriter, value_: PersonalizedNotificationState?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("notificationId")
        notificationIdAdapter.toJson(writer, value_.notificationId)
        writer.name("timeSent")
        timeSentAdapter.toJson(writer, value_.timeSent)
        writer.endObject()
    }
}
