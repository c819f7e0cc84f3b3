/*
 * Converts between JSON objects and UserProgressTaskEntity using Moshi's streaming reader and
 * writer, with one shared sub-adapter per value type. fromJson clears one bit in a mask for each
 * of the eight constructor properties it finds. If all eight are present, it calls the constructor
 * directly; otherwise it calls a cached reflective default-argument constructor. id and
 * lastUpdatedMs are not constructor parameters, so they are assigned on the built object
 * afterwards. toJson writes all ten properties back under the same key names.
 */
package com.lorberia.thrive.data.entity.user

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

class UserProgressTaskEntityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UserProgressTaskEntity>() {
    /**
     * selectName returns a name's position in this list (0 to 9), or -1 for an unknown name. The
     * branch numbers in fromJson depend on this order, so inserting or reordering a name means
     * renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "journeyId", "journeySectionId", "durationMin", "rank", "title", "type",
        "journeySectionRank", "completedAt", "id", "lastUpdatedMs"
    )
    /**
     * One adapter per value type is shared by every property of that type. The name argument only
     * labels errors from the adapter lookup.
     */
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
     * completedAt is read and written through whatever Date adapter the given Moshi instance
     * supplies, so that adapter decides its JSON format.
     */
    private val dateAdapter: JsonAdapter<Date> = moshi.adapter<Date>(
        Date::class.java, emptySet(), "completedAt"
    )
    /**
     * Looked up by reflection only on the first fromJson call that lacks some constructor
     * property, then reused. Concurrent first calls may each look it up and store an equivalent
     * value.
     */
    @Volatile
    private var constructorRef: Constructor<UserProgressTaskEntity>? = null
    /**
     * id is the only property read through an adapter that may return null, so a JSON null id is
     * accepted instead of rejected.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "id"
    )

    /**
     * Capacity 44 is the exact result length: 21 characters of "GeneratedJsonAdapter(", 22 for the
     * type name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(")
        append("UserProgressTaskEntity")
        append(')')
    }

    override fun fromJson(reader: JsonReader): UserProgressTaskEntity {
        var journeyId: String? = null
        var journeySectionId: String? = null
        // Non-null zero placeholders are needed because the reflective path passes these into
        // primitive parameters, where a null could not be unboxed. The constructor ignores them
        // while their mask bit is still set.
        var durationMin: Int? = 0
        var rank: Int? = 0
        var title: String? = null
        var type: String? = null
        var journeySectionRank: Long? = 0L
        var completedAt: Date? = null
        var id: String? = null
        // Separates an absent id from "id": null. Any present key, even with a null value,
        // overwrites the id the constructor produced.
        var id_set = false
        var lastUpdatedMs: Long? = null
        reader.beginObject()
        // Starts with every bit set. Each constructor property that is found clears its own bit,
        // from 1 for journeyId up to 128 for completedAt.
        var mask: Int = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields in the
                    // input do not fail the read.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    journeyId = stringAdapter.fromJson(reader)
                    if (journeyId == null) {
                        // A key that is present but null throws a JsonDataException naming the
                        // property and the reader path, rather than falling back to a default.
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
                    completedAt = dateAdapter.fromJson(reader)
                    if (completedAt == null) {
                        throw Util.unexpectedNull(
                            "completedAt", "completedAt", reader
                        )
                    }
                    mask = mask and 128.inv()
                }

                8 -> {
                    id = nullableStringAdapter.fromJson(reader)
                    id_set = true
                }

                9 -> {
                    // lastUpdatedMs clears no mask bit because it is not a constructor parameter.
                    // It stays null when absent, so the assignment after construction keeps the
                    // value the object already has.
                    lastUpdatedMs = longAdapter.fromJson(reader)
                    if (lastUpdatedMs == null) {
                        throw Util.unexpectedNull(
                            "lastUpdatedMs", "lastUpdatedMs", reader
                        )
                    }
                }
            }
        }
        reader.endObject()
        // 0xFFFFFF00 is -1 with the low eight bits cleared, meaning all eight constructor
        // properties were read, so the !! conversions below cannot fail. For example, if only rank
        // is missing, bit 8 stays set, the mask is 0xFFFFFF08, and the reflective path runs
        // instead.
        if (mask == 0xFFFFFF00.toInt()) {
            val _result = UserProgressTaskEntity(
                journeyId = journeyId!!,
                journeySectionId = journeySectionId!!,
                durationMin = durationMin!!,
                rank = rank!!,
                title = title!!,
                type = type!!,
                journeySectionRank = journeySectionRank!!,
                completedAt = completedAt!!
            )
            if (id_set) { _result.id = id }
            _result.lastUpdatedMs = lastUpdatedMs ?: _result.lastUpdatedMs
            return _result
        }
        // This parameter list must match the default-argument constructor Kotlin generates: the
        // eight property types in declaration order, then an Int mask, then the marker class. Any
        // change to the entity's constructor parameters has to be mirrored here.
        val localConstructorRef = constructorRef
            ?: UserProgressTaskEntity::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, String::class.java, String::class.java,
                Long::class.javaPrimitiveType, Date::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
        // Each bit still set in the mask makes the constructor use that parameter's declared
        // default instead of the placeholder passed here. The trailing null fills the marker slot.
        val _result = localConstructorRef.newInstance(
            journeyId,
            journeySectionId,
            durationMin,
            rank,
            title,
            type,
            journeySectionRank,
            completedAt,
            mask,
            null
        )
        // Same post-construction handling as the direct path, so both paths yield identical id and
        // lastUpdatedMs behaviour.
        if (id_set) { (_result as UserProgressTaskEntity).id = id }
        (_result as UserProgressTaskEntity).lastUpdatedMs = lastUpdatedMs ?: _result.lastUpdatedMs
        return _result
    }

    /**
     * Writes all ten keys in a fixed order, whatever order they were read in. A null entity is
     * rejected, so callers needing null output must wrap this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: UserProgressTaskEntity?) {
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
        writer.name("completedAt")
        dateAdapter.toJson(writer, value_.completedAt)
        writer.name("id")
        // id goes through the nullable adapter, so a null id reaches the writer as a JSON null
        // value.
        nullableStringAdapter.toJson(writer, value_.id)
        writer.name("lastUpdatedMs")
        longAdapter.toJson(writer, value_.lastUpdatedMs)
        writer.endObject()
    }
}
