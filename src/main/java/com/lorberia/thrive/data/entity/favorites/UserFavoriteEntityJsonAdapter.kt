/*
 * Converts UserFavoriteEntity to and from a five-key JSON object, handing each value to an adapter
 * from the supplied Moshi instance. Reading tracks in a bit mask which properties were present. If
 * all five appear, the public constructor is called directly; otherwise a reflected
 * default-filling constructor is looked up once and cached. Writing emits every property in a
 * fixed order and rejects a null entity.
 */
package com.lorberia.thrive.data.entity.favorites

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.lorberia.thrive.domain.model.favorites.FavoriteTask
import java.lang.reflect.Constructor

class UserFavoriteEntityJsonAdapter(moshi: Moshi) : JsonAdapter<UserFavoriteEntity>() {

    /**
     * Key order here fixes the indexes selectName returns in fromJson, so the when branches must
     * match this list.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("uid", "id", "articleTasks", "meditationTasks", "lastUpdatedMs")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "uid")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")
    private val mutableMapOfStringFavoriteTaskAdapter: JsonAdapter<MutableMap<String, FavoriteTask>> =
        moshi.adapter(
            Types.newParameterizedType(Map::class.java, String::class.java, FavoriteTask::class.java),
            emptySet(),
            "articleTasks"
            )
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "lastUpdatedMs")

    /**
     * Filled on the first read that lacks a property and reused afterwards; volatile so other
     * threads see the stored constructor.
     */
    @Volatile
    private var constructorRef: Constructor<UserFavoriteEntity>? = null

    override fun toString(): String =
        StringBuilder(40).apply {
            append("GeneratedJsonAdapter(")
            append("UserFavoriteEntity")
            append(')')
        }.toString()

    override fun fromJson(reader: JsonReader): UserFavoriteEntity {
        reader.beginObject()
        // Bit mask: it starts with all bits set, and bits 0 to 4 are cleared as uid, id,
        // articleTasks, meditationTasks and lastUpdatedMs are read.
        var i = -1
        var uid: String? = null
        var id: String? = null
        var articleTasks: MutableMap<String, FavoriteTask>? = null
        var meditationTasks: MutableMap<String, FavoriteTask>? = null
        // Stays 0 when lastUpdatedMs is absent; the bit still set in i then selects the default.
        var j = 0L
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for a non-null property throws instead of falling back
                    // to the default.
                    uid = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("uid", "uid", reader)
                    i = i and -2
                }
                1 -> {
                    // id accepts null, and reading an explicit null still counts as present.
                    id = nullableStringAdapter.fromJson(reader)
                    i = i and -3
                }
                2 -> {
                    articleTasks = mutableMapOfStringFavoriteTaskAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("articleTasks", "articleTasks", reader)
                    i = i and -5
                }
                3 -> {
                    meditationTasks = mutableMapOfStringFavoriteTaskAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("meditationTasks", "meditationTasks", reader)
                    i = i and -9
                }
                4 -> {
                    j = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("lastUpdatedMs", "lastUpdatedMs", reader)
                    i = i and -17
                }
                -1 -> {
                    // Unknown keys are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
                else -> {}
            }
        }
        reader.endObject()
        // -32 means the low five bits are all clear, so every property appeared; for example,
        // reading only uid and articleTasks leaves -1 & -2 & -5 = -6.
        return if (i == -32) {
            UserFavoriteEntity(
                uid as String,
                id,
                articleTasks as MutableMap<String, FavoriteTask>,
                meditationTasks as MutableMap<String, FavoriteTask>,
                j
            )
        } else {
            // Some properties were absent: use the synthetic constructor that fills in defaults
            val localConstructor =
                constructorRef ?: UserFavoriteEntity::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                Map::class.java,
                Map::class.java,
                java.lang.Long.TYPE,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }

            // Bits still set in i tell the synthetic constructor which arguments to replace with
            // defaults, so the nulls and 0 passed for missing values are ignored; the trailing
            // null fills the marker parameter.
            localConstructor.newInstance(uid, id, articleTasks, meditationTasks, j, i, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: UserFavoriteEntity?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("uid")
        stringAdapter.toJson(writer, value_.uid)
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.id)
        writer.name("articleTasks")
        mutableMapOfStringFavoriteTaskAdapter.toJson(writer, value_.articleTasks)
        writer.name("meditationTasks")
        mutableMapOfStringFavoriteTaskAdapter.toJson(writer, value_.meditationTasks)
        writer.name("lastUpdatedMs")
        longAdapter.toJson(writer, value_.lastUpdatedMs)
        writer.endObject()
    }
}
