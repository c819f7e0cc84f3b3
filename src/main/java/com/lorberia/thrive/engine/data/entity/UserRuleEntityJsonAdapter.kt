/*
 * Maps UserRuleEntity to and from a JSON object with eleven named fields, using Moshi adapters
 * fetched once at construction for String, Long, Boolean and nullable String values. fromJson
 * matches each incoming name against the options table by position. It keeps each value in a local
 * that stays null until its name is seen, and builds the entity only after the whole object is
 * read. toJson writes all eleven names in one fixed order from the entity's properties. The fields
 * are set once and never changed, so calls do not affect one another.
 */
package com.lorberia.thrive.engine.data.entity

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * A [com.squareup.moshi.JsonAdapter] for [UserRuleEntity].
 */
@StabilityInferred(parameters = 8)
class UserRuleEntityJsonAdapter(moshi: Moshi) : JsonAdapter<UserRuleEntity>() {
    /**
     * The position of each name here is the index selectName returns, so branches 0 to 10 in
     * fromJson depend on this order; for example "status" is sixth and maps to branch 5. Inserting
     * a name in the middle shifts every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
    "ruleId",
    "targetID",
    "triggerTime",
    "expiryTime",
    "shown",
    "status",
    "uid",
    "type",
    "extras",
    "id",
    "lastUpdatedMs",
    )

    /**
     * One adapter serves all six required text fields (ruleId, targetID, status, uid, type,
     * extras) on both read and write.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "ruleId")

    /**
     * Built for the primitive long type and shared by triggerTime, expiryTime and lastUpdatedMs.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(),
            "triggerTime")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!,
            emptySet(), "shown")

    /**
     * Used for id alone, the one field whose read result is kept even when it is null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "id")

    /**
     * The capacity 36 is the exact length of the result: 21 characters of prefix, 14 of the type
     * name and the closing parenthesis.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("UserRuleEntity").append(')')
    }

    /**
     * Reads one JSON object and returns a new entity, throwing if a required field carries an
     * explicit null. Trace: {"ruleId":"r1","shown":true} sets two locals and leaves the rest null,
     * so the other seven constructor arguments fall back to defaults.
     */
    override fun fromJson(reader: JsonReader): UserRuleEntity {
        var ruleId: String? = null
        var targetID: String? = null
        var triggerTime: Long? = null
        var expiryTime: Long? = null
        var shown: Boolean? = null
        var status: String? = null
        var uid: String? = null
        var type: String? = null
        var extras: String? = null
        var id: String? = null
        // Separates an id that was absent from one sent as null: {"id":null} sets this flag and
        // later writes null over the default, while a missing id leaves the default in place.
        var id_set: Boolean = false
        var lastUpdatedMs: Long? = null

        reader.beginObject()
        // Names may arrive in any order and may repeat; a repeated name overwrites the earlier
        // value, since each branch simply reassigns its local.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit null fails here at once. A field that is simply absent takes its
                // default after endObject.
                0 -> ruleId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ruleId", "ruleId",
                        reader)
                1 -> targetID = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("targetID",
                        "targetID", reader)
                2 -> triggerTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("triggerTime",
                        "triggerTime", reader)
                3 -> expiryTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("expiryTime",
                        "expiryTime", reader)
                4 -> shown = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shown", "shown",
                        reader)
                5 -> status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
                        reader)
                6 -> uid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uid", "uid", reader)
                7 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                8 -> extras = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("extras", "extras",
                        reader)
                9 -> {
                    id = nullableStringAdapter.fromJson(reader)
                    id_set = true
                }
                10 -> lastUpdatedMs = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastUpdatedMs",
                        "lastUpdatedMs", reader)
                else -> {
                }
            }
        }
        reader.endObject()
        // Only these nine properties go through the constructor, each taking the entity's default
        // when absent. id and lastUpdatedMs are assigned afterwards, so their constructor defaults
        // apply when they are absent.
        val defaults = UserRuleEntity()
        val result = UserRuleEntity(
            ruleId = ruleId ?: defaults.ruleId,
            targetID = targetID ?: defaults.targetID,
            triggerTime = triggerTime ?: defaults.triggerTime,
            expiryTime = expiryTime ?: defaults.expiryTime,
            shown = shown ?: defaults.shown,
            status = status ?: defaults.status,
            uid = uid ?: defaults.uid,
            type = type ?: defaults.type,
            extras = extras ?: defaults.extras
        )
        if (id_set) {
            result.id = id
        }
        // Unlike id, a null here can only mean the name was absent, because an explicit null
        // already threw in branch 10.
        result.lastUpdatedMs = lastUpdatedMs ?: result.lastUpdatedMs
        return result
    }

    /**
     * The parameter is nullable to match the JsonAdapter signature, but only a non-null entity is
     * accepted.
     */
    override fun toJson(writer: JsonWriter, value_: UserRuleEntity?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ruleId")
        stringAdapter.toJson(writer, value_.ruleId)
        writer.name("targetID")
        stringAdapter.toJson(writer, value_.targetID)
        writer.name("triggerTime")
        longAdapter.toJson(writer, value_.triggerTime)
        writer.name("expiryTime")
        longAdapter.toJson(writer, value_.expiryTime)
        writer.name("shown")
        booleanAdapter.toJson(writer, value_.shown)
        writer.name("status")
        stringAdapter.toJson(writer, value_.status)
        writer.name("uid")
        stringAdapter.toJson(writer, value_.uid)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("extras")
        stringAdapter.toJson(writer, value_.extras)
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.id)
        writer.name("lastUpdatedMs")
        longAdapter.toJson(writer, value_.lastUpdatedMs)
        writer.endObject()
    }
}
