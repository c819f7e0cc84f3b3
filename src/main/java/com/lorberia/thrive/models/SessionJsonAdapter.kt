/*
 * Converts Session objects to and from JSON objects with the keys sessionId, habitId,
 * sessionDurationMs, startTimeMs and date, using Moshi. Reading matches each key through the
 * options table and parses its value with the shared String or Long adapter. It clears one mask
 * bit per key seen, and the mask then chooses between the plain constructor and Session's defaults
 * constructor, which is looked up by reflection and cached. Writing emits all five keys in that
 * fixed order.
 */
package com.lorberia.thrive.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SessionJsonAdapter(moshi: Moshi) : JsonAdapter<Session>() {
    /**
     * The key order here sets the index selectName returns, which the when branches in fromJson
     * depend on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("sessionId", "habitId",
            "sessionDurationMs", "startTimeMs", "date")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "sessionId")

    private val longAdapter: JsonAdapter<Long> =
            moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "sessionDurationMs")

    /**
     * Volatile so a lookup made on one thread is seen by others; a race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<Session>? = null

    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("Session").append(')')
    }

    override fun fromJson(reader: JsonReader): Session {
        var sessionId: String? = null
        var habitId: String? = null
        // If the key is absent, the defaults constructor ignores this placeholder because its mask
        // bit stays set.
        var sessionDurationMs: Long? = 0L
        var startTimeMs: Long? = 0L
        var date: String? = null
        // Bit i stays set while the key at options index i has not been read.
        var mask = -1
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped with their values, so extra fields do not fail
                    // parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    sessionId = nullableStringAdapter.fromJson(reader)
                    mask = mask and (0xfffffffe).toInt()
                }
                1 -> {
                    habitId = nullableStringAdapter.fromJson(reader)
                    mask = mask and (0xfffffffd).toInt()
                }
                2 -> {
                    // A JSON null for a Long field throws rather than falling back to a default.
                    sessionDurationMs = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sessionDurationMs",
                            "sessionDurationMs", reader)
                    mask = mask and (0xfffffffb).toInt()
                }
                3 -> {
                    startTimeMs = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("startTimeMs",
                            "startTimeMs", reader)
                    mask = mask and (0xfffffff7).toInt()
                }
                4 -> {
                    date = nullableStringAdapter.fromJson(reader)
                    mask = mask and (0xffffffef).toInt()
                }
            }
        }
        reader.endObject()

        // 0xffffffe0 is -1 with bits 0 to 4 cleared, meaning all five keys appeared.
        if (mask == (0xffffffe0).toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return Session(
                sessionId = sessionId,
                habitId = habitId,
                sessionDurationMs = sessionDurationMs!!,
                startTimeMs = startTimeMs!!,
                date = date
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<Session> = this.constructorRef ?:
                    Session::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, Long::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // With only sessionId and date present the mask is 0xffffffee, so habitId and both
            // times take Session's defaults.
            return localConstructor.newInstance(
                sessionId,
                habitId,
                sessionDurationMs,
                startTimeMs,
                date,
                mask,
                /* DefaultConstructorMarker */ null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: Session?) {
        if (value_ == null) {
            // Wrapping the adapter with nullSafe() writes JSON null instead of reaching this
            // throw.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("sessionId")
        nullableStringAdapter.toJson(writer, value_.sessionId)

        writer.name("habitId")
        nullableStringAdapter.toJson(writer, value_.habitId)

        writer.name("sessionDurationMs")
        longAdapter.toJson(writer, value_.sessionDurationMs)

        writer.name("startTimeMs")
        longAdapter.toJson(writer, value_.startTimeMs)

        writer.name("date")
        nullableStringAdapter.toJson(writer, value_.date)

        writer.endObject()
    }
}
