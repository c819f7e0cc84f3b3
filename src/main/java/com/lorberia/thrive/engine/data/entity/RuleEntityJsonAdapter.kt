/*
 * Converts RuleEntity to and from JSON with Moshi. fromJson reads five constructor fields and
 * records which ones appeared in a bit mask. It also reads id and lastUpdatedMs, which are not
 * constructor parameters and are assigned to the built object afterwards. The mask chooses between
 * the plain constructor and a cached reflective one that applies defaults for absent fields, and
 * toJson writes all seven fields.
 */
package com.lorberia.thrive.engine.data.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RuleEntityJsonAdapter(moshi: Moshi) : JsonAdapter<RuleEntity>() {
    /**
     * Indexes 0 to 4 are constructor fields with mask bits 0 to 4; indexes 5 and 6 are properties
     * set after construction and have no mask bit.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("expression",
            "targetID", "expiryTime", "segment", "type", "id", "lastUpdatedMs")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "expression")

    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
            emptySet(), "expiryTime")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "segment")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
            "lastUpdatedMs")

    @Volatile
    private var constructorRef: Constructor<RuleEntity>? = null

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("RuleEntity").append(')')
    }

    override fun fromJson(reader: JsonReader): RuleEntity {
        var mask0 = -1
        var expression: String? = null
        var targetID: String? = null
        var expiryTime: Long? = null
        var segment: String? = null
        var type: String? = null
        // hasId tells an explicit JSON null id apart from a missing one: only a present id, even
        // null, overwrites the id the built object starts with.
        var hasId = false
        var id: String? = null
        var lastUpdatedMs: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    expression = stringAdapter.fromJson(reader)
                    if (expression == null) {
                        throw Util.unexpectedNull("expression", "expression", reader)
                    }
                    mask0 = mask0 and (1 shl 0).inv()
                }
                1 -> {
                    targetID = stringAdapter.fromJson(reader)
                    if (targetID == null) {
                        throw Util.unexpectedNull("targetID", "targetID", reader)
                    }
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> {
                    // expiryTime and segment accept JSON null, which is stored and still clears
                    // the field's bit.
                    expiryTime = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }
                3 -> {
                    segment = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 3).inv()
                }
                4 -> {
                    type = stringAdapter.fromJson(reader)
                    if (type == null) {
                        throw Util.unexpectedNull("type", "type", reader)
                    } else  {
                        mask0 = mask0 and (1 shl 4).inv()
                    }
                }
                5 -> {
                    id = nullableStringAdapter.fromJson(reader)
                    hasId = true
                }
                6 -> {
                    // A present lastUpdatedMs must be a non-null number; when the key is absent
                    // the variable stays null.
                    lastUpdatedMs = longAdapter.fromJson(reader)
                    if (lastUpdatedMs == null) {
                        throw Util.unexpectedNull("lastUpdatedMs", "lastUpdatedMs", reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -32 is -1 with bits 0 to 4 cleared, so all five constructor fields were read. For an
        // object holding only expression and type, bits 0 and 4 are cleared, giving -18, and the
        // reflective constructor fills targetID, expiryTime and segment from their defaults.
        val ruleEntity = if (mask0 == -32) {
            RuleEntity(
                    expression = expression as String,
                    targetID = targetID as String,
                    expiryTime = expiryTime,
                    segment = segment,
                    type = type as String
            )
        } else {
            // The mask is looked up as a primitive int and expiryTime as a boxed Long to match the
            // signature of the constructor that applies defaults; the result is cached in
            // constructorRef.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<RuleEntity> = this.constructorRef ?:
                RuleEntity::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                    Long::class.javaObjectType, String::class.java, String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                        .also { this.constructorRef = it }
            // Arguments for absent fields are null placeholders, and their set mask bits make the
            // constructor substitute defaults.
            localConstructor.newInstance(
                    expression,
                    targetID,
                    expiryTime,
                    segment,
                    type,
                    mask0,
                    /* DefaultConstructorMarker */ null)
        }
        if (hasId) {
            ruleEntity.id = id
        }
        // A missing lastUpdatedMs keeps whatever value the new object already had instead of
        // overwriting it with null.
        ruleEntity.lastUpdatedMs = lastUpdatedMs ?: ruleEntity.lastUpdatedMs
        return ruleEntity
    }

    override fun toJson(writer: JsonWriter, value: RuleEntity?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("expression")
        stringAdapter.toJson(writer, value.expression)
        writer.name("targetID")
        stringAdapter.toJson(writer, value.targetID)
        writer.name("expiryTime")
        nullableLongAdapter.toJson(writer, value.expiryTime)
        writer.name("segment")
        nullableStringAdapter.toJson(writer, value.segment)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        // id and lastUpdatedMs are written too, so fromJson can restore them on the object it
        // builds.
        writer.name("id")
        nullableStringAdapter.toJson(writer, value.id)
        writer.name("lastUpdatedMs")
        longAdapter.toJson(writer, value.lastUpdatedMs)
        writer.endObject()
    }
}
