/*
 * Converts UserProgressEntityRealm to and from a JSON object with the keys offset, tasks, uid, id
 * and lastUpdatedMs, passing each value to a Moshi adapter fetched once when the adapter is built.
 * While reading, it clears one bit of a mask per key found. If all five keys were present, it
 * calls the primary constructor directly. Otherwise it calls Kotlin's defaults-filling constructor
 * through a cached reflective lookup, so that missing properties take their declared defaults.
 * Writing emits the five properties in one fixed order.
 */
package com.lorberia.thrive.data.entity.user

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import io.realm.kotlin.types.RealmDictionary

import java.lang.reflect.Constructor

public class UserProgressEntityRealmJsonAdapter(moshi: Moshi) :
        JsonAdapter<UserProgressEntityRealm>() {
    /**
     * The position of each key sets the index that selectName returns, and the when branches and
     * mask bits in fromJson depend on those indices: offset 0, tasks 1, uid 2, id 3, lastUpdatedMs
     * 4.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("offset", "tasks", "uid", "id",
            "lastUpdatedMs")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "offset")

    /**
     * The dictionary adapter is requested for the parameterized RealmDictionary type, so the
     * supplied Moshi instance must be able to provide one, or moshi.adapter throws here.
     */
    private val realmDictionaryOfNullableUserProgressTaskEntityRealmAdapter: JsonAdapter<RealmDictionary<UserProgressTaskEntityRealm?>> =
            moshi.adapter(Types.newParameterizedType(RealmDictionary::class.java, UserProgressTaskEntityRealm::class.java), emptySet(), "tasks")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "uid")

    /**
     * It differs from stringAdapter only in being nullable, because id is the one property that
     * keeps an explicit JSON null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "id")

    @Volatile
    private var constructorRef: Constructor<UserProgressEntityRealm>? = null

    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("UserProgressEntityRealm").append(')')
    }

    public override fun fromJson(reader: JsonReader): UserProgressEntityRealm {
        // Zero is a placeholder for the primitive parameter, and the constructor ignores it
        // whenever the mask marks offset as absent.
        var offset: Long? = 0L
        var tasks: RealmDictionary<UserProgressTaskEntityRealm?>? = null
        var uid: String? = null
        var id: String? = null
        var lastUpdatedMs: Long? = 0L
        // All bits start set and each key read clears its own bit, so any bit still set at the end
        // marks a missing property.
        var mask: Int = -1
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are consumed and ignored, so extra fields in the input do not
                    // fail the read.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null throws here rather than falling back to the default,
                    // because only an absent key gets the default.
                    offset = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("offset", "offset", reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    tasks = realmDictionaryOfNullableUserProgressTaskEntityRealmAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tasks", "tasks", reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    uid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uid", "uid", reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    id = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    lastUpdatedMs = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastUpdatedMs", "lastUpdatedMs", reader)
                    mask = mask and 0xffffffef.toInt()
                }
            }
        }
        reader.endObject()
        // The value 0xffffffe0 has the low five bits cleared, meaning every key was seen. For
        // example, input with only uid and tasks leaves 0xfffffff9, with bits 0, 3 and 4 still
        // set, and takes the reflective path.
        if (mask == 0xffffffe0.toInt()) {
            @Suppress("UNCHECKED_CAST")
            return UserProgressEntityRealm(
                offset = offset!!,
                tasks = tasks as RealmDictionary<UserProgressTaskEntityRealm?>,
                uid = uid as String,
                id = id,
                lastUpdatedMs = lastUpdatedMs!!,
            )
        } else {
            // The parameter list is the property types followed by the int mask and a marker type.
            // If it does not match the defaults-filling constructor, getDeclaredConstructor throws
            // NoSuchMethodException.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<UserProgressEntityRealm> =
                this.constructorRef ?:
                    UserProgressEntityRealm::class.java.getDeclaredConstructor(
                        Long::class.javaPrimitiveType, RealmDictionary::class.java, String::class.java,
                        String::class.java, Long::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it }
            // The trailing null fills the marker slot. The null or placeholder values passed for
            // properties whose bit is still set are replaced by their defaults.
            return localConstructor.newInstance(offset, tasks, uid, id, lastUpdatedMs, mask,
                    null)
        }
    }

    public override fun toJson(writer: JsonWriter, value_: UserProgressEntityRealm?) {
        // A null value is rejected here, so callers that need to write null must wrap this adapter
        // with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("offset")
        longAdapter.toJson(writer, value_.offset)
        writer.name("tasks")
        realmDictionaryOfNullableUserProgressTaskEntityRealmAdapter.toJson(writer, value_.tasks)
        writer.name("uid")
        stringAdapter.toJson(writer, value_.uid)
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.id)
        writer.name("lastUpdatedMs")
        longAdapter.toJson(writer, value_.lastUpdatedMs)
        writer.endObject()
    }
}
