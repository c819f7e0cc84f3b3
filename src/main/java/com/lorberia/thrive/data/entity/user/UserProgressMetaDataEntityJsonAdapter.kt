/*
 * Converts UserProgressMetaDataEntity to and from a JSON object keyed uid, dayCompletionMap,
 * startDate, id and lastUpdatedMs, delegating each value to a Moshi adapter obtained once at
 * construction. fromJson clears one mask bit per key it reads. A complete set of keys goes to the
 * primary constructor. Any gap goes through Kotlin's defaults-filling constructor, found by
 * reflection and cached, so the data class defaults fill the missing properties. toJson writes the
 * five properties in the same order and rejects a null value.
 */
package com.lorberia.thrive.data.entity.user

import com.google.firebase.Timestamp
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

public class UserProgressMetaDataEntityJsonAdapter(moshi: Moshi) :
        JsonAdapter<UserProgressMetaDataEntity>() {
    /**
     * Index order matters because each when branch in fromJson and each mask bit match a key by
     * its position: uid 0, dayCompletionMap 1, startDate 2, id 3, lastUpdatedMs 4.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("uid", "dayCompletionMap",
            "startDate", "id", "lastUpdatedMs")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "uid")

    /**
     * The type is built as a nested parameterized Map. Float::class.javaObjectType requests boxed
     * Float because a primitive float cannot be a type argument.
     */
    private val mapOfStringMapOfStringFloatAdapter:
            JsonAdapter<Map<String, Map<String, Float>>> =
            moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
            Types.newParameterizedType(Map::class.java, String::class.java, Float::class.javaObjectType)),
            emptySet(), "dayCompletionMap")

    private val timestampAdapter: JsonAdapter<Timestamp> = moshi.adapter(Timestamp::class.java,
            emptySet(), "startDate")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "id")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
            "lastUpdatedMs")

    @Volatile
    private var constructorRef: Constructor<UserProgressMetaDataEntity>? = null

    override fun toString(): String = buildString(48) {
            append("GeneratedJsonAdapter(").append("UserProgressMetaDataEntity").append(')') }

    public override fun fromJson(reader: JsonReader): UserProgressMetaDataEntity {
        var uid: String? = null
        var dayCompletionMap: Map<String, Map<String, Float>>? = null
        var startDate: Timestamp? = null
        var id: String? = null
        // This is a placeholder for the primitive parameter, ignored when the mask marks
        // lastUpdatedMs as absent.
        var lastUpdatedMs: Long? = 0L
        // Starting at -1 sets every bit, and each key read clears its own bit, so a set bit means
        // that property was missing.
        var mask: Int = -1
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unrecognised keys are skipped along with their values instead of failing the
                    // read.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    uid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uid", "uid", reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    // A JSON null map throws instead of becoming the empty default map.
                    dayCompletionMap = mapOfStringMapOfStringFloatAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("dayCompletionMap", "dayCompletionMap", reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    startDate = timestampAdapter.fromJson(reader) ?: throw Util.unexpectedNull("startDate",
                            "startDate", reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    // Only id keeps an explicit JSON null. An absent id takes the class default
                    // instead, so {"id":null} and a missing id produce different objects.
                    id = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    lastUpdatedMs = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastUpdatedMs",
                            "lastUpdatedMs", reader)
                    mask = mask and 0xffffffef.toInt()
                }
            }
        }
        reader.endObject()
        // For input with only uid and startDate, mask ends as 0xfffffffa, with bits 1, 3 and 4
        // still set. The reflective path then supplies the default empty hash map, the default id
        // and lastUpdatedMs 0.
        if (mask == 0xffffffe0.toInt()) {
            @Suppress("UNCHECKED_CAST")
            return UserProgressMetaDataEntity(
                uid = uid as String,
                dayCompletionMap = dayCompletionMap as Map<String, Map<String, Float>>,
                startDate = startDate as Timestamp,
                id = id,
                lastUpdatedMs = lastUpdatedMs!!,
            )
        } else {
            // Map::class.java stands for the nested map parameter because generic types are erased
            // at runtime. The primitive long and int entries must match the defaults-filling
            // constructor exactly, or the lookup throws NoSuchMethodException.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<UserProgressMetaDataEntity> =
                this.constructorRef ?:
                    UserProgressMetaDataEntity::class.java.getDeclaredConstructor(String::class.java,
                        Map::class.java, Timestamp::class.java, String::class.java,
                        Long::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Arguments whose mask bit is still set, such as a null map for a missing key, are
            // replaced by defaults. The trailing null fills the marker parameter.
            return localConstructor.newInstance(uid, dayCompletionMap, startDate, id, lastUpdatedMs,
                    mask, null)
        }
    }

    public override fun toJson(writer: JsonWriter, value_: UserProgressMetaDataEntity?) {
        // Writing null requires the nullSafe() wrapper, which handles null before this method
        // runs.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("uid")
        stringAdapter.toJson(writer, value_.uid)
        writer.name("dayCompletionMap")
        mapOfStringMapOfStringFloatAdapter.toJson(writer, value_.dayCompletionMap)
        writer.name("startDate")
        timestampAdapter.toJson(writer, value_.startDate)
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.id)
        writer.name("lastUpdatedMs")
        longAdapter.toJson(writer, value_.lastUpdatedMs)
        writer.endObject()
    }
}
