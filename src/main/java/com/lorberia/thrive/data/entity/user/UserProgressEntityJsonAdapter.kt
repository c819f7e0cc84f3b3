/*
 * Converts between JSON objects and UserProgressEntity with Moshi, using the same scheme as the
 * user entity adapter. fromJson marks each of the five names it reads in a bit mask. With all five
 * present it calls the primary constructor; otherwise a cached reflective constructor fills in
 * defaults. Because uid defaults to FirebaseAuth's current uid, a missing uid key reads the
 * signed-in user, while an explicit null keeps null. toJson writes every property in options
 * order.
 */
package com.lorberia.thrive.data.entity.user

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UserProgressEntityJsonAdapter(moshi: Moshi) : JsonAdapter<UserProgressEntity>() {
    /**
     * Index order sets each property's mask bit: offset 0x1 through id 0x10.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("offset", "tasks",
            "uid", "lastUpdatedMs", "id")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
            emptySet(), "offset")

    /**
     * Tasks decode as a Map keyed by String; the UserProgressTaskEntity values go through whatever
     * adapter Moshi resolves for that type.
     */
    private val mapOfStringUserProgressTaskEntityAdapter:
            JsonAdapter<Map<String, UserProgressTaskEntity>> = moshi.adapter(Types.newParameterizedType(Map::class.java,
            String::class.java, UserProgressTaskEntity::class.java), emptySet(), "tasks")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "uid")

    @Volatile
    private var constructorRef: Constructor<UserProgressEntity>? = null

    /**
     * Capacity 40 equals the length of "GeneratedJsonAdapter(UserProgressEntity)": 21 + 18 + 1.
     */
    override fun toString(): String = buildString(40) {
            append("GeneratedJsonAdapter(").append("UserProgressEntity")
            append(')') }

    override fun fromJson(reader: JsonReader): UserProgressEntity {
        // offset and lastUpdatedMs start at 0L because they go into primitive long constructor
        // parameters, where null cannot unbox.
        var offset: Long? = 0L
        var tasks: Map<String, UserProgressTaskEntity>? = null
        var uid: String? = null
        var lastUpdatedMs: Long? = 0L
        var id: String? = null
        // One bit per property; a cleared bit means the property was read
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue() }
                0 -> {
                    offset = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("offset",
                            "offset", reader)
                    mask = mask and 0x1.inv() }
                1 -> {
                    tasks = mapOfStringUserProgressTaskEntityAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("tasks", "tasks", reader)
                    mask = mask and 0x2.inv() }
                2 -> {
                    // An explicit JSON null clears bit 0x4, so uid stays null instead of taking
                    // the FirebaseAuth default.
                    uid = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x4.inv() }
                3 -> {
                    lastUpdatedMs = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "lastUpdatedMs", "lastUpdatedMs", reader)
                    mask = mask and 0x8.inv() }
                4 -> {
                    id = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x10.inv() } } }
        reader.endObject()
        // All 5 properties were present, so no defaults are needed
        if (mask == -32) {
            return UserProgressEntity(offset = offset as Long, tasks = tasks as
                    Map<String, UserProgressTaskEntity>, uid = uid, lastUpdatedMs =
                    lastUpdatedMs as Long, id = id) }
        // Missing properties take the constructor's default values
        val localConstructor: Constructor<UserProgressEntity> = this.constructorRef
                ?: UserProgressEntity::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
                Map::class.java, String::class.java, Long::class.javaPrimitiveType,
                String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // Set bits in mask tell the synthetic constructor which of the five arguments to ignore in
        // favour of defaults; the final null fills the marker parameter.
        return localConstructor.newInstance(offset, tasks, uid, lastUpdatedMs, id, mask, null) }

    override fun toJson(writer: JsonWriter, value_: UserProgressEntity?) {
        // A null value is rejected; a nullSafe() wrapper writes JSON null without reaching this
        // method.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.") }
        writer.beginObject()
        writer.name("offset")
        longAdapter.toJson(writer, value_.offset)
        writer.name("tasks")
        mapOfStringUserProgressTaskEntityAdapter.toJson(writer, value_.tasks)
        writer.name("uid")
        nullableStringAdapter.toJson(writer, value_.uid)
        writer.name("lastUpdatedMs")
        longAdapter.toJson(writer, value_.lastUpdatedMs)
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.id)
        writer.endObject() }
}
