/*
 * Reads and writes Area as a JSON object with the keys id and name, both through one nullable
 * String adapter. fromJson records which keys were present in a bit mask. With both present, it
 * calls the constructor directly. Otherwise it builds Area through Kotlin's synthetic defaults
 * constructor, so absent properties keep their declared defaults, and it caches that reflective
 * lookup.
 */
package com.lorberia.thrive.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class AreaJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Area>() {
    /**
     * selectName returns the index of a matching key here (0 for id, 1 for name), or -1 for an
     * unknown key, which is then skipped.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "name"
    )
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "id")

    @Volatile
    private var constructorRef: Constructor<Area>? = null

    /**
     * The capacity 26 is the exact length of GeneratedJsonAdapter(Area): 21 + 4 + 1 characters.
     */
    override fun toString(): String = buildString(26) {
        append("GeneratedJsonAdapter(").append("Area").append(')')
    }

    override fun fromJson(reader: JsonReader): Area {
        var id: String? = null
        var name: String? = null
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
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (2.inv())
                }
            }
        }
        reader.endObject()
        // Example: {"id":"a"} leaves mask0 at -1 and not 1 = -2, so the reflective path runs with
        // bit 1 still set and name takes its default.
        if (mask0 == -4) {
            return Area(
                id = id,
                name = name
            )
        }
        val localConstructor: Constructor<Area> = this.constructorRef ?:
        Area::class.java.getDeclaredConstructor(String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorRef = it }
        return localConstructor.newInstance(
            id,
            name,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: Area?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value.id)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.endObject()
    }
}
