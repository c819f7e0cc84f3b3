/*
 * Converts TaskItemEntity to and from JSON, covering its six constructor properties plus id and
 * lastUpdatedMs, which are assigned after construction. fromJson accepts keys in any order and
 * skips unknown ones. It clears one mask bit for each constructor property it reads, and that mask
 * chooses between a direct constructor call and the reflective default-argument constructor.
 * toJson always writes all eight keys in one fixed order through the same child adapters.
 */
package com.lorberia.thrive.data.entity.journeys

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TaskItemEntityJsonAdapter(moshi: Moshi) : JsonAdapter<TaskItemEntity>() {
    /**
     * Positions in this list are the case numbers in the when of fromJson, so adding a key needs a
     * matching branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("durationMin", "rank", "title",
        "anchor", "variants", "voices", "id", "lastUpdatedMs")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!,
        emptySet(), "durationMin")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(),
        "rank")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "title")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!,
        emptySet(), "anchor")

    /**
     * One adapter serves both variants and voices because they share a type; Moshi reads untyped
     * JSON numbers inside these maps as Double.
     */
    private val listOfMapOfStringNullableAnyAdapter:
            JsonAdapter<List<Map<String, Any?>>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java)),
                    emptySet(), "variants")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "id")

    /**
     * Cached so the reflective lookup runs once per adapter; a race between threads only repeats
     * the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<TaskItemEntity>? = null

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("TaskItemEntity").append(')')
    }

    override fun fromJson(reader: JsonReader): TaskItemEntity {
        // Primitive locals start at zero or false so the reflective call can unbox them even when
        // the key was absent; the mask bit then makes the constructor use its own default.
        var durationMin: Long? = 0
        var rank: Int? = 0
        var title: String? = null
        var anchor: Boolean? = false
        var variants: List<Map<String, Any?>>? = null
        var voices: List<Map<String, Any?>>? = null
        var id: String? = null
        // id may legitimately be null, so this flag records whether the key appeared at all.
        var idSet = false
        var lastUpdatedMs: Long? = null
        // Each cleared bit marks a constructor parameter that was read from the JSON.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for any non-nullable property throws a JsonDataException naming
                    // the field instead of using the default.
                    durationMin = longAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("durationMin", "durationMin", reader)

                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    rank = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rank", "rank", reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    anchor = booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("anchor", "anchor", reader)

                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    variants = listOfMapOfStringNullableAnyAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("variants", "variants", reader)

                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    voices = listOfMapOfStringNullableAnyAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("voices", "voices", reader)

                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    id = nullableStringAdapter.fromJson(reader)
                    idSet = true
                }
                // lastUpdatedMs shares the Long adapter with durationMin and clears no mask bit
                // because it is not a constructor parameter.
                7 -> lastUpdatedMs = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("lastUpdatedMs", "lastUpdatedMs", reader)
            }
        }
        reader.endObject()
        // -64 is -1 with the low six bits cleared, meaning every constructor property appeared.
        // With only title present the mask is -1 and not 0x4, which is -5, so the reflective
        // branch runs.
        val result: TaskItemEntity = if (mask0 == -64) {
            TaskItemEntity(
                durationMin = durationMin!!,
                rank = rank!!,
                title = title!!,
                anchor = anchor!!,
                variants = variants!!,
                voices = voices!!,
            )
        } else {
            // The synthetic constructor takes the six values, the mask and a marker; each set bit
            // makes it ignore the passed value and use the declared default.
            val constructor = constructorRef
                    ?: TaskItemEntity::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType, String::class.java,
                            Boolean::class.javaPrimitiveType, List::class.java,
                            List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                            .also { constructorRef = it }

            constructor.newInstance(
                durationMin, rank, title, anchor, variants, voices, mask0, null)
        }

        // Only a present id key overwrites the value: an explicit null clears it, and a missing
        // key keeps the value from construction.
        if (idSet) {
            result.id = id
        }
        result.lastUpdatedMs = lastUpdatedMs ?: result.lastUpdatedMs
        return result
    }

    override fun toJson(writer: JsonWriter, value_: TaskItemEntity?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("durationMin")
        longAdapter.toJson(writer, value_.durationMin)
        writer.name("rank")
        intAdapter.toJson(writer, value_.rank)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("anchor")
        booleanAdapter.toJson(writer, value_.anchor)
        writer.name("variants")
        listOfMapOfStringNullableAnyAdapter.toJson(writer, value_.variants)
        writer.name("voices")
        listOfMapOfStringNullableAnyAdapter.toJson(writer, value_.voices)
        writer.name("id")
        // id goes through the nullable adapter, so a null id is written as a JSON null value.
        nullableStringAdapter.toJson(writer, value_.id)
        writer.name("lastUpdatedMs")
        longAdapter.toJson(writer, value_.lastUpdatedMs)
        writer.endObject()
    }
}
