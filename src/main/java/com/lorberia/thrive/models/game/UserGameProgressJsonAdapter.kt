/*
 * Converts UserGameProgress to and from JSON, building the object through its constructor instead
 * of assigning into a default instance. fromJson collects each of the thirteen constructor
 * properties into a local and records in a bit mask which ones were present. lastUpdatedMs, which
 * the constructor does not take, is read separately and set on the result afterwards. When every
 * constructor key was present, the primary constructor is called directly. Otherwise a cached
 * reflective constructor lets Kotlin fill in the absent ones from their declared defaults. toJson
 * writes all fourteen keys, lastUpdatedMs included.
 */
package com.lorberia.thrive.models.game

import com.lorberia.thrive.models.UserObject
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Apart from the adapters fixed at construction, the only state is constructorRef, which fromJson
 * fills on first need.
 */
class UserGameProgressJsonAdapter(moshi: Moshi) : JsonAdapter<UserGameProgress>() {
    /**
     * Indices 0 to 12 follow the constructor's parameter order, which is also the bit order in
     * mask0; index 13 is lastUpdatedMs. A new constructor property must go at its parameter
     * position, with the branches and masks renumbered.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("objects", "rewardQty",
        "userStreaks", "level", "levelID", "createdAtMs", "updatedAtMs", "xSaplingPos", "ySaplingPos",
        "subscriber", "saplingPlanted", "id", "uid", "lastUpdatedMs")

    private val nullableMutableListOfUserObjectAdapter: JsonAdapter<MutableList<UserObject>?> =
        moshi.adapter(Types.newParameterizedType(MutableList::class.java, UserObject::class.java),
            emptySet(), "objects")

    private val nullableMutableMapOfStringLongAdapter: JsonAdapter<MutableMap<String, Long>?> =
        moshi.adapter(Types.newParameterizedType(MutableMap::class.java, String::class.java,
            Long::class.javaObjectType), emptySet(), "rewardQty")

    private val nullableMutableMapOfStringUserStreakAdapter: JsonAdapter<MutableMap<String, UserStreak>?> =
        moshi.adapter(Types.newParameterizedType(MutableMap::class.java, String::class.java,
            UserStreak::class.java), emptySet(), "userStreaks")

    /**
     * One Int adapter serves level. The property name passed with each lookup only labels error
     * messages.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(),
        "level")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "levelID")

    /**
     * Shared by createdAtMs, updatedAtMs, xSaplingPos, ySaplingPos and lastUpdatedMs.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!,
        emptySet(), "createdAtMs")

    /**
     * Used for subscriber and uid, whose JSON nulls end in unexpectedNull; levelID and id use the
     * nullable adapter above.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "subscriber")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!,
        emptySet(), "saplingPlanted")

    /**
     * Volatile, so a constructor found by one thread is seen by others. If two threads look it up
     * at once, both store the same constructor and only the lookup is repeated.
     */
    @Volatile
    private var constructorRef: Constructor<UserGameProgress>? = null

    /**
     * 38 is the exact length of GeneratedJsonAdapter(UserGameProgress): 21 + 16 + 1 characters.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("UserGameProgress").append(')')
    }

    override fun fromJson(reader: JsonReader): UserGameProgress {
        var objects: MutableList<UserObject>? = null
        var rewardQty: MutableMap<String, Long>? = null
        var userStreaks: MutableMap<String, UserStreak>? = null
        // Locals for primitive properties start at their declared defaults rather than null, so
        // passing them boxed to the reflective constructor never puts null into a primitive
        // parameter. The mask, not these values, decides whether a default is used.
        var level: Int? = 0
        var levelID: String? = null
        var createdAtMs: Long? = 0L
        var updatedAtMs: Long? = 0L
        var xSaplingPos: Long? = 0L
        var ySaplingPos: Long? = 0L
        var subscriber: String? = null
        var saplingPlanted: Boolean? = false
        var id: String? = null
        var uid: String? = null
        // Null here means the key was absent, which leaves the result's own lastUpdatedMs
        // untouched.
        var lastUpdatedMs: Long? = null
        // All bits set: bit n stands for constructor parameter n and stays set until that key is
        // seen.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    objects = nullableMutableListOfUserObjectAdapter.fromJson(reader)
                    // Clears bit 0. A JSON null still counts as present and is passed to the
                    // constructor as null.
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    rewardQty = nullableMutableMapOfStringLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    userStreaks = nullableMutableMapOfStringUserStreakAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    // level is assigned only a non-null value, so the later level!! cannot fail.
                    level = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("level", "level", reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    levelID = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    createdAtMs = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("createdAtMs", "createdAtMs", reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    updatedAtMs = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("updatedAtMs", "updatedAtMs", reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    xSaplingPos = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("xSaplingPos", "xSaplingPos", reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    ySaplingPos = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("ySaplingPos", "ySaplingPos", reader)
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    subscriber = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("subscriber", "subscriber", reader)
                    mask0 = mask0 and 0x200.inv()
                }
                10 -> {
                    saplingPlanted = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("saplingPlanted", "saplingPlanted", reader)
                    mask0 = mask0 and 0x400.inv()
                }
                11 -> {
                    id = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x800.inv()
                }
                12 -> {
                    // uid clears bit 12, the last constructor bit.
                    uid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uid", "uid", reader)
                    mask0 = mask0 and 0x1000.inv()
                }
                // lastUpdatedMs touches no mask bit because it is not a constructor parameter.
                13 -> lastUpdatedMs = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("lastUpdatedMs", "lastUpdatedMs", reader)
            }
        }
        reader.endObject()
        // -8192 is -1 with bits 0 to 12 (0x1FFF) cleared, meaning all thirteen constructor keys
        // were read. For JSON holding only level and uid, mask0 is -1 & ~0x8 & ~0x1000 = -4105, so
        // the reflective path runs.
        val result = if (mask0 == -8192) {
            // Each !! holds, because a bit is cleared only after a non-null value was stored in
            // its local.
            UserGameProgress(objects, rewardQty, userStreaks, level!!, levelID, createdAtMs!!,
                updatedAtMs!!, xSaplingPos!!, ySaplingPos!!, subscriber!!, saplingPlanted!!, id, uid!!)
        } else {
            // The lookup matches Kotlin's synthetic defaults constructor: the thirteen parameters
            // with erased List and Map types, then one Int mask, then the marker type.
            val localConstructor: Constructor<UserGameProgress> = constructorRef
                ?: UserGameProgress::class.java
                    .getDeclaredConstructor(List::class.java, Map::class.java, Map::class.java,
                        Int::class.javaPrimitiveType, String::class.java, Long::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType, String::class.java, Boolean::class.javaPrimitiveType,
                        String::class.java, String::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { constructorRef = it }

            // For each set bit, Kotlin ignores the passed value and uses the default. So a null
            // still held by subscriber or uid because its key was missing becomes the empty-string
            // default. The trailing null fills the marker argument.
            localConstructor.newInstance(objects, rewardQty, userStreaks, level, levelID, createdAtMs,
                updatedAtMs, xSaplingPos, ySaplingPos, subscriber, saplingPlanted, id, uid, mask0, null)
        }
        // lastUpdatedMs is set on the built object because the constructor cannot take it. When
        // the key was absent, the object keeps the value it was built with.
        result.lastUpdatedMs = lastUpdatedMs ?: result.lastUpdatedMs
        return result
    }

    override fun toJson(writer: JsonWriter, value_: UserGameProgress?) {
        // A null UserGameProgress throws before any output; the nullSafe wrapper handles null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("objects")
        nullableMutableListOfUserObjectAdapter.toJson(writer, value_.objects)
        writer.name("rewardQty")
        nullableMutableMapOfStringLongAdapter.toJson(writer, value_.rewardQty)
        writer.name("userStreaks")
        nullableMutableMapOfStringUserStreakAdapter.toJson(writer, value_.userStreaks)
        writer.name("level")
        intAdapter.toJson(writer, value_.level)
        writer.name("levelID")
        nullableStringAdapter.toJson(writer, value_.levelID)
        writer.name("createdAtMs")
        longAdapter.toJson(writer, value_.createdAtMs)
        writer.name("updatedAtMs")
        longAdapter.toJson(writer, value_.updatedAtMs)
        writer.name("xSaplingPos")
        longAdapter.toJson(writer, value_.xSaplingPos)
        writer.name("ySaplingPos")
        longAdapter.toJson(writer, value_.ySaplingPos)
        writer.name("subscriber")
        stringAdapter.toJson(writer, value_.subscriber)
        writer.name("saplingPlanted")
        booleanAdapter.toJson(writer, value_.saplingPlanted)
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.id)
        writer.name("uid")
        stringAdapter.toJson(writer, value_.uid)
        writer.name("lastUpdatedMs")
        // Written so that fromJson can restore it later through branch 13, even though the
        // constructor does not take it.
        longAdapter.toJson(writer, value_.lastUpdatedMs)
        writer.endObject()
    }
}
