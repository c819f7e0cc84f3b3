/*
 * Converts between JSON objects and UserProgressTaskEntityRealm with Moshi's streaming API. Here
 * all nine properties, including id and lastUpdatedMs, are constructor parameters, and each one
 * has its own bit in the mask fromJson builds. When every property is present, fromJson calls the
 * constructor directly; otherwise it calls a cached reflective default-argument constructor, which
 * fills in the missing ones. toJson writes the same nine keys back in a fixed order.
 */
package com.lorberia.thrive.data.entity.user

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UserProgressTaskEntityRealmJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UserProgressTaskEntityRealm>() {
    /**
     * selectName maps these names to indices 0 to 8. Here id is index 7 and lastUpdatedMs is 8, so
     * the branch numbers in fromJson are specific to this list.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "journeyId",
        "journeySectionId",
        "durationMin",
        "rank",
        "title",
        "type",
        "journeySectionRank",
        "id",
        "lastUpdatedMs"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "journeyId"
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType!!, emptySet(), "durationMin"
    )

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.javaPrimitiveType!!, emptySet(), "journeySectionRank"
    )

    /**
     * Filled on the first fromJson call that lacks some property, then reused by later calls.
     */
    @Volatile
    private var constructorRef: Constructor<UserProgressTaskEntityRealm>? = null

    /**
     * Only id may be null, so it alone is read and written through an adapter that accepts JSON
     * null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "id"
    )

    /**
     * Capacity 49 is the exact result length: 21 characters of prefix, 27 for the type name and 1
     * for the closing parenthesis.
     */
    override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(")
        append("UserProgressTaskEntityRealm")
        append(')')
    }

    /**
     * Nothing is assigned after construction, because every property is passed to one of the two
     * constructors.
     */
    override fun fromJson(reader: JsonReader): UserProgressTaskEntityRealm {
        var journeyId: String? = null
        var journeySectionId: String? = null
        var durationMin: Int? = 0
        var rank: Int? = 0
        var title: String? = null
        var type: String? = null
        var journeySectionRank: Long? = 0L
        var id: String? = null
        // Unlike the other entity's adapter, lastUpdatedMs starts as a 0L placeholder, because
        // here it fills a primitive constructor parameter where null could not be unboxed.
        var lastUpdatedMs: Long? = 0L
        reader.beginObject()
        // Bits 1 through 256 stand for the nine properties in list order. A cleared bit means the
        // value was read from the JSON.
        var mask: Int = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    journeyId = stringAdapter.fromJson(reader)
                    if (journeyId == null) {
                        throw Util.unexpectedNull(
                            "journeyId", "journeyId", reader
                        )
                    }
                    mask = mask and 1.inv()
                }

                1 -> {
                    journeySectionId = stringAdapter.fromJson(reader)
                    if (journeySectionId == null) {
                        throw Util.unexpectedNull(
                            "journeySectionId", "journeySectionId", reader
                        )
                    }
                    mask = mask and 2.inv()
                }

                2 -> {
                    durationMin = intAdapter.fromJson(reader)
                    if (durationMin == null) {
                        throw Util.unexpectedNull(
                            "durationMin", "durationMin", reader
                        )
                    }
                    mask = mask and 4.inv()
                }

                3 -> {
                    rank = intAdapter.fromJson(reader)
                    if (rank == null) {
                        throw Util.unexpectedNull(
                            "rank", "rank", reader
                        )
                    }
                    mask = mask and 8.inv()
                }

                4 -> {
                    title = stringAdapter.fromJson(reader)
                    if (title == null) {
                        throw Util.unexpectedNull(
                            "title", "title", reader
                        )
                    }
                    mask = mask and 16.inv()
                }

                5 -> {
                    type = stringAdapter.fromJson(reader)
                    if (type == null) {
                        throw Util.unexpectedNull(
                            "type", "type", reader
                        )
                    }
                    mask = mask and 32.inv()
                }

                6 -> {
                    journeySectionRank = longAdapter.fromJson(reader)
                    if (journeySectionRank == null) {
                        throw Util.unexpectedNull(
                            "journeySectionRank", "journeySectionRank", reader
                        )
                    }
                    mask = mask and 64.inv()
                }

                7 -> {
                    id = nullableStringAdapter.fromJson(reader)
                    // The id bit is cleared even when the value is JSON null, so an explicit null
                    // reaches the constructor instead of being replaced by id's default.
                    mask = mask and 128.inv()
                }

                8 -> {
                    lastUpdatedMs = longAdapter.fromJson(reader)
                    if (lastUpdatedMs == null) {
                        throw Util.unexpectedNull(
                            "lastUpdatedMs", "lastUpdatedMs", reader
                        )
                    }
                    // Missing lastUpdatedMs leaves bit 256 set, which forces the reflective path
                    // so the constructor's default applies.
                    mask = mask and 256.inv()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFE00 is -1 with the low nine bits cleared, meaning every property was read. For
        // example, JSON that lacks only id leaves bit 128 set, giving 0xFFFFFE80, so the
        // reflective constructor supplies id's default.
        return if (mask == 0xFFFFFE00.toInt()) {
            UserProgressTaskEntityRealm(
                journeyId = journeyId!!,
                journeySectionId = journeySectionId!!,
                durationMin = durationMin!!,
                rank = rank!!,
                title = title!!,
                type = type!!,
                journeySectionRank = journeySectionRank!!,
                id = id,
                lastUpdatedMs = lastUpdatedMs!!
            )
        } else {
            // The nine property types in constructor order, then the Int mask and the marker
            // class. This list must change whenever the entity's constructor parameters change.
            val localConstructorRef = constructorRef
                ?: UserProgressTaskEntityRealm::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, String::class.java, String::class.java,
                    Long::class.javaPrimitiveType, String::class.java, Long::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }
            // Arguments follow the same order as the parameter types above. Unset properties carry
            // placeholders that the mask tells the constructor to ignore, and the final null fills
            // the marker slot.
            localConstructorRef.newInstance(
                journeyId,
                journeySectionId,
                durationMin,
                rank,
                title,
                type,
                journeySectionRank,
                id,
                lastUpdatedMs,
                mask,
                null
            )
        }
    }

    /**
     * A null entity is rejected rather than written as JSON null, so callers needing null output
     * must wrap this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: UserProgressTaskEntityRealm?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("journeyId")
        stringAdapter.toJson(writer, value_.journeyId)

        writer.name("journeySectionId")
        stringAdapter.toJson(writer, value_.journeySectionId)

        writer.name("durationMin")
        intAdapter.toJson(writer, value_.durationMin)

        writer.name("rank")
        intAdapter.toJson(writer, value_.rank)

        writer.name("title")
        stringAdapter.toJson(writer, value_.title)

        writer.name("type")
        stringAdapter.toJson(writer, value_.type)

        writer.name("journeySectionRank")
        longAdapter.toJson(writer, value_.journeySectionRank)

        writer.name("id")
        // A null id is handed to the writer as a JSON null value instead of the key being skipped
        // here.
        nullableStringAdapter.toJson(writer, value_.id)

        writer.name("lastUpdatedMs")
        longAdapter.toJson(writer, value_.lastUpdatedMs)
        writer.endObject()
    }
}
