/*
 * Converts goal records for Moshi. fromJson assigns into a default GoalEntity as keys arrive.
 * toJson writes the seven keys, lastUpdatedMs included, in the same order as the options table.
 * Only targetQuantity and lastUpdatedMs reject a JSON null.
 */
package com.lorberia.thrive.data.entity.game

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.lorberia.thrive.models.game.GoalType
import com.lorberia.thrive.models.game.RewardType

/**
 * Reads and writes GoalEntity as a JSON object keyed by property name. Unknown keys are skipped; a
 * missing key keeps the default of the class, which is built first and then filled in.
 */
class GoalEntityJsonAdapter(moshi: Moshi) : JsonAdapter<GoalEntity>() {
    /**
     * selectName returns a name's index here, and the when branches in fromJson are numbered to
     * match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "title", "image", "targetQuantity", "targetRewardType", "id", "lastUpdatedMs")

    /**
     * type and targetRewardType use their own adapters for GoalType and RewardType; both fields
     * are nullable, so a JSON null leaves them null.
     */
    private val typeAdapter: JsonAdapter<GoalType?> = moshi.adapter(GoalType::class.java, emptySet(), "type")
    private val titleAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "title")
    private val imageAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "image")
    /**
     * Uses primitive long, so reading null fails instead of producing a value; see the throw in
     * branch 3.
     */
    private val targetQuantityAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "targetQuantity")
    private val targetRewardTypeAdapter: JsonAdapter<RewardType?> = moshi.adapter(RewardType::class.java, emptySet(), "targetRewardType")
    private val idAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")
    private val lastUpdatedMsAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "lastUpdatedMs")

    override fun toString(): String = "GeneratedJsonAdapter(GoalEntity)"

    /**
     * Each branch overwrites its field, so a key repeated in the input keeps its last value.
     */
    override fun fromJson(reader: JsonReader): GoalEntity {
        val value_ = GoalEntity()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> value_.type = typeAdapter.fromJson(reader)
                1 -> value_.title = titleAdapter.fromJson(reader)
                2 -> value_.image = imageAdapter.fromJson(reader)
                // targetQuantity is a non-nullable Long with default 0, so an absent key gives 0,
                // but a null throws.
                3 -> value_.targetQuantity = targetQuantityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("targetQuantity", "targetQuantity", reader)
                4 -> value_.targetRewardType = targetRewardTypeAdapter.fromJson(reader)
                // id may be null, unlike targetQuantity and lastUpdatedMs.
                5 -> value_.id = idAdapter.fromJson(reader)
                6 -> value_.lastUpdatedMs = lastUpdatedMsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastUpdatedMs", "lastUpdatedMs", reader)
                else -> {
                    // Consumes the unmatched name and then its value, keeping the reader aligned
                    // for the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return value_
    }

    /**
     * Throws on a null goal; wrap with nullSafe() to write null.
     */
    override fun toJson(writer: JsonWriter, value_: GoalEntity?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        typeAdapter.toJson(writer, value_.type)
        writer.name("title")
        titleAdapter.toJson(writer, value_.title)
        writer.name("image")
        imageAdapter.toJson(writer, value_.image)
        writer.name("targetQuantity")
        targetQuantityAdapter.toJson(writer, value_.targetQuantity)
        writer.name("targetRewardType")
        targetRewardTypeAdapter.toJson(writer, value_.targetRewardType)
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.name("lastUpdatedMs")
        lastUpdatedMsAdapter.toJson(writer, value_.lastUpdatedMs)
        writer.endObject()
    }
}
