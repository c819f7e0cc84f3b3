/*
 * Converts ReminderState to and from a JSON object with its four fields: notificationCode,
 * scheduledAt, lastShownAt and status. Every field is a primitive, so each may be absent and keep
 * the constructor default, but none may be null. toJson writes all four fields each time,
 * whichever of them the class's own methods last changed.
 */
package com.lorberia.thrive.models.ritual

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Reads and writes ReminderState as a JSON object keyed by property name. Unknown keys are skipped; a
 * missing key keeps the default of the class, which is built first and then filled in.
 */
class ReminderStateJsonAdapter(moshi: Moshi) : JsonAdapter<ReminderState>() {
    private val options: JsonReader.Options = JsonReader.Options.of("notificationCode", "scheduledAt", "lastShownAt", "status")

    private val notificationCodeAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "notificationCode")
    private val scheduledAtAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "scheduledAt")
    /**
     * Both time fields use the primitive Long adapter, so a JSON number with a fraction, such as
     * 1.5, is rejected.
     */
    private val lastShownAtAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "lastShownAt")
    private val statusAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "status")

    override fun toString(): String = "GeneratedJsonAdapter(ReminderState)"

    override fun fromJson(reader: JsonReader): ReminderState {
        // Starting from ReminderState() means notificationCode, scheduledAt and lastShownAt
        // default to 0 when absent.
        val value_ = ReminderState()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> value_.notificationCode = notificationCodeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("notificationCode", "notificationCode", reader)
                1 -> value_.scheduledAt = scheduledAtAdapter.fromJson(reader) ?: throw Util.unexpectedNull("scheduledAt", "scheduledAt", reader)
                2 -> value_.lastShownAt = lastShownAtAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastShownAt", "lastShownAt", reader)
                // A missing status keeps true from the constructor, so a stored object without it
                // reads as switched on, while a null status throws.
                3 -> value_.status = statusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
                else -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return value_
    }

    override fun toJson(writer: JsonWriter, value_: ReminderState?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("notificationCode")
        notificationCodeAdapter.toJson(writer, value_.notificationCode)
        writer.name("scheduledAt")
        scheduledAtAdapter.toJson(writer, value_.scheduledAt)
        writer.name("lastShownAt")
        lastShownAtAdapter.toJson(writer, value_.lastShownAt)
        writer.name("status")
        statusAdapter.toJson(writer, value_.status)
        writer.endObject()
    }
}
