/*
 * Converts Reward to and from JSON. Nine per-property adapters are resolved from the Moshi
 * instance when the adapter is built. Five of them are String adapters that differ only in the
 * property name passed with the lookup. fromJson fills a default Reward field by field as keys
 * arrive, and toJson writes all nine keys in declaration order. quantity is the only property that
 * can never be null.
 */
package com.lorberia.thrive.models.game

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Reads and writes Reward as a JSON object keyed by property name. Unknown keys are skipped; a
 * missing key keeps the default of the class, which is built first and then filled in.
 */
class RewardJsonAdapter(moshi: Moshi) : JsonAdapter<Reward>() {
    /**
     * The numeric branches in fromJson rely on these positions. Adding a property means appending
     * its name here and adding a branch with the matching number, plus a write in toJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "type", "quantity", "description", "eventType", "referenceType", "referenceID", "rewardURI", "rewardTypeURI")

    private val idAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")
    private val typeAdapter: JsonAdapter<RewardType?> = moshi.adapter(RewardType::class.java, emptySet(), "type")
    /**
     * quantity is a non-null Long, so it gets the primitive long adapter rather than a nullable
     * one.
     */
    private val quantityAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "quantity")
    private val descriptionAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "description")
    private val eventTypeAdapter: JsonAdapter<RewardEventType?> = moshi.adapter(RewardEventType::class.java, emptySet(), "eventType")
    private val referenceTypeAdapter: JsonAdapter<RewardReferenceType?> = moshi.adapter(RewardReferenceType::class.java, emptySet(), "referenceType")
    private val referenceIDAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "referenceID")
    private val rewardURIAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "rewardURI")
    private val rewardTypeURIAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "rewardTypeURI")

    override fun toString(): String = "GeneratedJsonAdapter(Reward)"

    override fun fromJson(reader: JsonReader): Reward {
        val value_ = Reward()
        reader.beginObject()
        // hasNext turns false at the closing brace, so an empty object {} returns a Reward with
        // every default.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> value_.id = idAdapter.fromJson(reader)
                1 -> value_.type = typeAdapter.fromJson(reader)
                // A JSON null for quantity stops the read with a JsonDataException naming quantity
                // and its path, e.g. $.quantity for a top-level object. A partly filled Reward is
                // not returned.
                2 -> value_.quantity = quantityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("quantity", "quantity", reader)
                3 -> value_.description = descriptionAdapter.fromJson(reader)
                4 -> value_.eventType = eventTypeAdapter.fromJson(reader)
                5 -> value_.referenceType = referenceTypeAdapter.fromJson(reader)
                6 -> value_.referenceID = referenceIDAdapter.fromJson(reader)
                7 -> value_.rewardURI = rewardURIAdapter.fromJson(reader)
                8 -> value_.rewardTypeURI = rewardTypeURIAdapter.fromJson(reader)
                else -> {
                    // An unknown name is still pending after selectName returns -1, so it is
                    // consumed first, then its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // endObject consumes the closing brace, leaving the reader just past this object for
        // whatever reads next.
        reader.endObject()
        return value_
    }

    override fun toJson(writer: JsonWriter, value_: Reward?) {
        // A null Reward throws at once, before anything is written to the writer.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.name("type")
        typeAdapter.toJson(writer, value_.type)
        writer.name("quantity")
        // quantity is always written as a JSON number, 0 included, since it has no null state.
        quantityAdapter.toJson(writer, value_.quantity)
        writer.name("description")
        // Nullable strings are passed as they are. For null, the writer emits null or drops the
        // key, depending on serializeNulls.
        descriptionAdapter.toJson(writer, value_.description)
        writer.name("eventType")
        eventTypeAdapter.toJson(writer, value_.eventType)
        writer.name("referenceType")
        referenceTypeAdapter.toJson(writer, value_.referenceType)
        writer.name("referenceID")
        referenceIDAdapter.toJson(writer, value_.referenceID)
        writer.name("rewardURI")
        rewardURIAdapter.toJson(writer, value_.rewardURI)
        writer.name("rewardTypeURI")
        rewardTypeURIAdapter.toJson(writer, value_.rewardTypeURI)
        writer.endObject()
    }
}
