package com.lorberia.thrive.models.game

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

class UserStreakJsonAdapter(moshi: Moshi) : JsonAdapter<UserStreak>() {
    private val options: JsonReader.Options = JsonReader.Options.of("counter", "streakTrailingDateMs")

    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
        emptySet(), "counter")

    @Volatile
    private var constructorRef: Constructor<UserStreak>? = null

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("UserStreak").append(')')
    }

    override fun fromJson(reader: JsonReader): UserStreak {
        var counter: Long? = null
        var streakTrailingDateMs: Long? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    counter = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    streakTrailingDateMs = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
            }
        }
        reader.endObject()
        if (mask0 == -4) {
            return UserStreak(counter, streakTrailingDateMs)
        } else {
            val localConstructor: Constructor<UserStreak> = constructorRef
                ?: UserStreak::class.java.getDeclaredConstructor(Long::class.javaObjectType,
                    Long::class.javaObjectType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            return localConstructor.newInstance(counter, streakTrailingDateMs, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: UserStreak?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("counter")
        nullableLongAdapter.toJson(writer, value_.counter)
        writer.name("streakTrailingDateMs")
        nullableLongAdapter.toJson(writer, value_.streakTrailingDateMs)
        writer.endObject()
    }
}
