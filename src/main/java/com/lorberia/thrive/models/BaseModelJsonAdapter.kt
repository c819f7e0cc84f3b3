/*
 * Reads and writes BaseModel as a JSON object with the keys id and lastUpdatedMs, using a nullable
 * String adapter and a primitive Long adapter. fromJson records which keys were present in a bit
 * mask. With both present, it calls the constructor directly. Otherwise it goes through Kotlin's
 * synthetic defaults constructor, so absent properties keep their defaults. A JSON null for
 * lastUpdatedMs fails the read instead of defaulting.
 */
package com.lorberia.thrive.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class BaseModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BaseModel>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "lastUpdatedMs"
    )
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "id")
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "lastUpdatedMs")

    @Volatile
    private var constructorRef: Constructor<BaseModel>? = null

    /**
     * The capacity 31 matches GeneratedJsonAdapter(BaseModel): 21 + 9 + 1 characters.
     */
    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("BaseModel").append(')')
    }

    override fun fromJson(reader: JsonReader): BaseModel {
        var id: String? = null
        // Starts at 0L; if the key is absent, this value is still passed, but the constructor
        // ignores it because its mask bit stays set and the default applies.
        var lastUpdatedMs: Long? = 0L
        // One bit is cleared per property read; -4 means every property was present.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1.inv())
                }
                1 -> {
                    lastUpdatedMs = longAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("lastUpdatedMs", "lastUpdatedMs", reader)
                    mask0 = mask0 and (2.inv())
                }
            }
        }
        reader.endObject()
        // Example: {"lastUpdatedMs":5} gives -1 and not 2 = -3, so the reflective call runs and id
        // is left to its default.
        if (mask0 == -4) {
            return BaseModel(
                id = id,
                lastUpdatedMs = lastUpdatedMs!!
            )
        }
        val localConstructor: Constructor<BaseModel> = this.constructorRef ?:
        BaseModel::class.java.getDeclaredConstructor(String::class.java, Long::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorRef = it }
        return localConstructor.newInstance(
            id,
            lastUpdatedMs,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: BaseModel?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value.id)
        writer.name("lastUpdatedMs")
        longAdapter.toJson(writer, value.lastUpdatedMs)
        writer.endObject()
    }
}
