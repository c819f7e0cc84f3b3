/*
 * Reads and writes UserGameItems as a JSON object with the keys objects, lastUpdatedMs and id. The
 * two constructor values are tracked in a two-bit mask, so JSON missing either key is built
 * through a cached reflective default-argument constructor. id is set on the finished object, and
 * only when its key appeared.
 */
package com.lorberia.thrive.models.forest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.lorberia.thrive.models.GameItem
import java.lang.reflect.Constructor

class UserGameItemsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UserGameItems>() {

    /**
     * id has index 2 but no mask bit, because it is assigned after construction rather than passed
     * in.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "objects",
        "lastUpdatedMs",
        "id"
    )

    private val mutableListOfGameItemAdapter: JsonAdapter<MutableList<GameItem>> =
        moshi.adapter(Types.newParameterizedType(MutableList::class.java, GameItem::class.java), emptySet(), "objects")

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "lastUpdatedMs")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "id")

    @Volatile
    private var constructorRef: Constructor<UserGameItems>? = null

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("UserGameItems").append(')')
    }

    override fun fromJson(reader: JsonReader): UserGameItems {
        var mask0 = -1
        reader.beginObject()

        var objects: MutableList<GameItem>? = null
        // The placeholder 0 is passed only when the key is missing, and then bit 1 makes the
        // constructor use its own default instead.
        var lastUpdatedMs: Long = 0
        var id: String? = null
        // Separates "id absent" from "id present as null", since both leave id null.
        var id_isSet = false
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A null list is an error rather than a default: Util.unexpectedNull builds a
                    // JsonDataException naming the property and the reader's path.
                    objects = mutableListOfGameItemAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("objects", "objects", reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    lastUpdatedMs = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("lastUpdatedMs", "lastUpdatedMs", reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    id = nullableStringAdapter.fromJson(reader)
                    id_isSet = true
                }
            }
        }
        reader.endObject()

        val result: UserGameItems
        // 0xFFFFFFFC means bits 0 and 1 were both cleared. For example, {"lastUpdatedMs":5} leaves
        // 0xFFFFFFFD, so objects gets its default empty list through the reflective constructor.
        if (mask0 == 0xFFFFFFFC.toInt()) {
            // Bit 0 is cleared only after objects received a non-null list, so this cast holds
            // here.
            result = UserGameItems(objects as MutableList<GameItem>, lastUpdatedMs)
        } else {
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<UserGameItems> =
                this.constructorRef ?: UserGameItems::class.java.getDeclaredConstructor(
                    MutableList::class.java,
                    Long::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }
            result = localConstructor.newInstance(
                objects,
                lastUpdatedMs,
                mask0,
                null
            )
        }
        // Only an id key in the JSON overwrites the id that the newly built object holds.
        if (id_isSet) {
            result.id = id
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value_: UserGameItems?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("objects")
        // toMutableList copies objects so it matches the adapter's MutableList type.
        mutableListOfGameItemAdapter.toJson(writer, value_.objects.toMutableList())
        writer.name("lastUpdatedMs")
        longAdapter.toJson(writer, value_.lastUpdatedMs)
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.id)
        writer.endObject()
    }
}
