/*
 * Converts Goal to and from JSON with one Moshi adapter per property, each chosen at construction
 * from the property's declared type. Reading walks the object key by key and assigns into a
 * default Goal, so a repeated key keeps its last value. Writing emits all four keys in declaration
 * order.
 */
package com.lorberia.thrive.models.game

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Reads and writes Goal as a JSON object keyed by property name. Unknown keys are skipped; a
 * missing key keeps the default of the class, which is built first and then filled in.
 */
class GoalJsonAdapter(moshi: Moshi) : JsonAdapter<Goal>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "type", "targetQuantity", "targetRewardType")

    private val idAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")
    private val typeAdapter: JsonAdapter<GoalType?> = moshi.adapter(GoalType::class.java, emptySet(), "type")
    /**
     * targetQuantity is a non-null Long, so the primitive long adapter is used.
     */
    private val targetQuantityAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "targetQuantity")
    private val targetRewardTypeAdapter: JsonAdapter<RewardType?> = moshi.adapter(RewardType::class.java, emptySet(), "targetRewardType")

    override fun toString(): String = "GeneratedJsonAdapter(Goal)"

    override fun fromJson(reader: JsonReader): Goal {
        val value_ = Goal()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> value_.id = idAdapter.fromJson(reader)
                1 -> value_.type = typeAdapter.fromJson(reader)
                // A JSON null for targetQuantity is rejected through unexpectedNull rather than
                // leaving it at 0.
                2 -> value_.targetQuantity = targetQuantityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("targetQuantity", "targetQuantity", reader)
                3 -> value_.targetRewardType = targetRewardTypeAdapter.fromJson(reader)
                else -> {
                    reader.skipName()
                    // skipValue discards the whole value, nested objects or arrays included, so
                    // unknown keys of any shape are passed over.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return value_
    }

    override fun toJson(writer: JsonWriter, value_: Goal?) {
        // toJson refuses a null Goal; callers that may hold null must use the nullSafe wrapper the
        // message names.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.name("type")
        // GoalType goes through Moshi's enum adapter, which writes the constant name, e.g.
        // "DAILY". A null is written with nullValue, so whether the key appears depends on the
        // writer's serializeNulls setting.
        typeAdapter.toJson(writer, value_.type)
        writer.name("targetQuantity")
        targetQuantityAdapter.toJson(writer, value_.targetQuantity)
        writer.name("targetRewardType")
        targetRewardTypeAdapter.toJson(writer, value_.targetRewardType)
        writer.endObject()
    }
}
