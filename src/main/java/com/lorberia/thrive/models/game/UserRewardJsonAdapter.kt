/*
 * Converts UserReward to and from JSON with eleven per-property adapters resolved from Moshi when
 * this adapter is built. fromJson starts from the no-argument UserReward, so every property keeps
 * its declared default until its key arrives, and a repeated key overwrites the earlier value.
 * quantity and createdAtMs are the two non-null Long properties, and the only ones where a JSON
 * null aborts the read. toJson writes the eleven keys in declaration order, which is also their
 * order in options.
 */
package com.lorberia.thrive.models.game

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Reads and writes UserReward as a JSON object keyed by property name. Unknown keys are skipped; a
 * missing key keeps the default of the class, which is built first and then filled in.
 */
class UserRewardJsonAdapter(moshi: Moshi) : JsonAdapter<UserReward>() {
    /**
     * Branch numbers 0 to 10 in fromJson are positions in this list, with createdAtMs last at 10;
     * a new key must be appended with a matching branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "rewardID", "rewardType", "quantity", "rewardDescription", "rewardEventType", "rewardURI", "rewardTypeURI", "referenceID", "rewardReferenceType", "createdAtMs")

    private val idAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")
    private val rewardIDAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "rewardID")
    private val rewardTypeAdapter: JsonAdapter<RewardType?> = moshi.adapter(RewardType::class.java, emptySet(), "rewardType")
    /**
     * quantity is a non-null Long, so the primitive long adapter is used; createdAtMs gets its own
     * adapter of the same kind below.
     */
    private val quantityAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "quantity")
    private val rewardDescriptionAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "rewardDescription")
    private val rewardEventTypeAdapter: JsonAdapter<RewardEventType?> = moshi.adapter(RewardEventType::class.java, emptySet(), "rewardEventType")
    private val rewardURIAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "rewardURI")
    private val rewardTypeURIAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "rewardTypeURI")
    private val referenceIDAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "referenceID")
    private val rewardReferenceTypeAdapter: JsonAdapter<RewardReferenceType?> = moshi.adapter(RewardReferenceType::class.java, emptySet(), "rewardReferenceType")
    private val createdAtMsAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "createdAtMs")

    override fun toString(): String = "GeneratedJsonAdapter(UserReward)"

    override fun fromJson(reader: JsonReader): UserReward {
        // This uses the primary constructor's defaults, not the secondary one. id and rewardID
        // start as null and createdAtMs as 0 until their keys are read.
        val value_ = UserReward()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> value_.id = idAdapter.fromJson(reader)
                1 -> value_.rewardID = rewardIDAdapter.fromJson(reader)
                2 -> value_.rewardType = rewardTypeAdapter.fromJson(reader)
                // A JSON null for quantity is rejected with a JsonDataException rather than
                // keeping 0.
                3 -> value_.quantity = quantityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("quantity", "quantity", reader)
                4 -> value_.rewardDescription = rewardDescriptionAdapter.fromJson(reader)
                5 -> value_.rewardEventType = rewardEventTypeAdapter.fromJson(reader)
                6 -> value_.rewardURI = rewardURIAdapter.fromJson(reader)
                7 -> value_.rewardTypeURI = rewardTypeURIAdapter.fromJson(reader)
                8 -> value_.referenceID = referenceIDAdapter.fromJson(reader)
                9 -> value_.rewardReferenceType = rewardReferenceTypeAdapter.fromJson(reader)
                // The same null rule applies to createdAtMs, while a missing createdAtMs stays 0.
                10 -> value_.createdAtMs = createdAtMsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdAtMs", "createdAtMs", reader)
                else -> {
                    // For an unknown key, skipName consumes the name that selectName left unread,
                    // then skipValue drops the whole value, nested content included.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // After endObject the reader sits just past this object, ready for the next value of any
        // enclosing structure.
        reader.endObject()
        return value_
    }

    override fun toJson(writer: JsonWriter, value_: UserReward?) {
        // A null UserReward throws before anything is written; wrap the adapter in nullSafe to
        // write null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.name("rewardID")
        rewardIDAdapter.toJson(writer, value_.rewardID)
        writer.name("rewardType")
        // The enum adapters write constant names; a null enum goes through nullValue like the
        // nullable strings.
        rewardTypeAdapter.toJson(writer, value_.rewardType)
        writer.name("quantity")
        quantityAdapter.toJson(writer, value_.quantity)
        writer.name("rewardDescription")
        rewardDescriptionAdapter.toJson(writer, value_.rewardDescription)
        writer.name("rewardEventType")
        rewardEventTypeAdapter.toJson(writer, value_.rewardEventType)
        writer.name("rewardURI")
        // rewardURI and rewardTypeURI are written separately, each with its own String adapter.
        rewardURIAdapter.toJson(writer, value_.rewardURI)
        writer.name("rewardTypeURI")
        rewardTypeURIAdapter.toJson(writer, value_.rewardTypeURI)
        writer.name("referenceID")
        referenceIDAdapter.toJson(writer, value_.referenceID)
        writer.name("rewardReferenceType")
        rewardReferenceTypeAdapter.toJson(writer, value_.rewardReferenceType)
        writer.name("createdAtMs")
        // createdAtMs is always written as a number, 0 when it was never set.
        createdAtMsAdapter.toJson(writer, value_.createdAtMs)
        writer.endObject()
    }
}
