/*
 * Converts JourneysSectionEntity to and from a JSON object with the keys rank, tasks, id and
 * lastUpdatedMs. Each value goes through a Moshi adapter fetched once in the constructor. fromJson
 * accepts keys in any order and marks each constructor parameter it reads in a bit mask. The mask
 * picks either a direct constructor call or the reflective default-argument constructor.
 * lastUpdatedMs is set on the built object afterwards, and toJson writes all four keys in a fixed
 * order.
 */
package com.lorberia.thrive.data.entity.journeys

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class JourneysSectionEntityJsonAdapter(moshi: Moshi) : JsonAdapter<JourneysSectionEntity>() {
    /**
     * Each position here is a case number in the when of fromJson, so reordering these names means
     * reordering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("rank", "tasks", "id",
        "lastUpdatedMs")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(),
        "rank")

    private val mapOfStringTaskItemEntityAdapter:
            JsonAdapter<Map<String, TaskItemEntity>> =
            moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, TaskItemEntity::class.java),
                    emptySet(), "tasks")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "id")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!,
        emptySet(), "lastUpdatedMs")

    /**
     * Cached after the first reflective lookup; a race between threads only repeats the same
     * lookup.
     */
    @Volatile
    private var constructorRef: Constructor<JourneysSectionEntity>? = null

    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("JourneysSectionEntity").append(')')
    }

    override fun fromJson(reader: JsonReader): JourneysSectionEntity {
        var rank: Int? = 0
        var tasks: Map<String, TaskItemEntity>? = null
        var id: String? = null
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
                    // A JSON null for rank or tasks throws instead of falling back to a default;
                    // only id accepts null.
                    rank = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rank", "rank", reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    tasks = mapOfStringTaskItemEntityAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("tasks", "tasks", reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    id = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> lastUpdatedMs = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("lastUpdatedMs", "lastUpdatedMs", reader)
            }
        }
        reader.endObject()
        // -8 is -1 with bits 0x1, 0x2 and 0x4 cleared, so all three parameters were read. With
        // only rank and id present the mask is -6 and the reflective branch runs.
        val result = if (mask0 == -8) {
            JourneysSectionEntity(rank!!, tasks!!, id)
        } else {
            // The synthetic constructor takes the mask and a marker after the real parameters;
            // each set bit makes it ignore the passed value, such as a null tasks, and use the
            // declared default.
            val localConstructor: Constructor<JourneysSectionEntity> = constructorRef
                    ?: JourneysSectionEntity::class.java
                        .getDeclaredConstructor(Int::class.javaPrimitiveType, Map::class.java,
                                String::class.java, Int::class.javaPrimitiveType,
                                Util.DEFAULT_CONSTRUCTOR_MARKER)
                        .also { constructorRef = it }

            localConstructor.newInstance(rank, tasks, id, mask0, null)
        }

        // When the key was absent, the value set during construction stays.
        result.lastUpdatedMs = lastUpdatedMs ?: result.lastUpdatedMs
        return result
    }

    override fun toJson(writer: JsonWriter, value_: JourneysSectionEntity?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("rank")
        intAdapter.toJson(writer, value_.rank)
        writer.name("tasks")
        mapOfStringTaskItemEntityAdapter.toJson(writer, value_.tasks)
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.id)
        writer.name("lastUpdatedMs")
        longAdapter.toJson(writer, value_.lastUpdatedMs)
        writer.endObject()
    }
}
