/*
 * Converts a SubscriptionRecordEntity to and from a JSON object with one key per property, plus
 * the inherited lastUpdatedMs. Reading starts from a default record and matches each key against
 * the name table to assign the value through that property's adapter. Absent keys keep their
 * defaults and unknown keys are skipped. Writing emits the eleven keys in the table's order.
 */
package com.lorberia.thrive.data.entity.subscriptions

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Reads and writes SubscriptionRecordEntity as a JSON object keyed by property name. Unknown keys are skipped; a
 * missing key keeps the default of the class, which is built first and then filled in.
 */
class SubscriptionRecordEntityJsonAdapter(moshi: Moshi) : JsonAdapter<SubscriptionRecordEntity>() {
    /**
     * A name's index here is its case number in fromJson, so a new key must take the same position
     * in both places. For example, "purchaseState" is at index 5 and is read by case 5.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("uid", "orderId", "productIds", "purchaseToken", "purchaseTime", "purchaseState", "autoRenewing", "acknowledged", "packageName", "id", "lastUpdatedMs")

    private val uidAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "uid")
    /**
     * orderId is the only nullable field besides id, so a record without one reads and writes as
     * null.
     */
    private val orderIdAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "orderId")
    /**
     * A List<String> is looked up by the parameterized type that Types builds.
     */
    private val productIdsAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "productIds")
    private val purchaseTokenAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "purchaseToken")
    /**
     * The primitive Long, Int and Boolean lookups give adapters that reject a JSON null.
     */
    private val purchaseTimeAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "purchaseTime")
    private val purchaseStateAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "purchaseState")
    private val autoRenewingAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "autoRenewing")
    private val acknowledgedAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "acknowledged")
    private val packageNameAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "packageName")
    private val idAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")
    private val lastUpdatedMsAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "lastUpdatedMs")

    override fun toString(): String = "GeneratedJsonAdapter(SubscriptionRecordEntity)"

    /**
     * A missing key keeps the default, such as 0 for purchaseTime, false for acknowledged or an
     * empty list for productIds. If a key is repeated, its last value wins.
     */
    override fun fromJson(reader: JsonReader): SubscriptionRecordEntity {
        val value_ = SubscriptionRecordEntity()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null on any non-null property throws the error that Util.unexpectedNull
                // builds. For example, {"purchaseToken": null} fails, while {} leaves it as "".
                0 -> value_.uid = uidAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uid", "uid", reader)
                1 -> value_.orderId = orderIdAdapter.fromJson(reader)
                2 -> value_.productIds = productIdsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("productIds", "productIds", reader)
                3 -> value_.purchaseToken = purchaseTokenAdapter.fromJson(reader) ?: throw Util.unexpectedNull("purchaseToken", "purchaseToken", reader)
                4 -> value_.purchaseTime = purchaseTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("purchaseTime", "purchaseTime", reader)
                5 -> value_.purchaseState = purchaseStateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("purchaseState", "purchaseState", reader)
                6 -> value_.autoRenewing = autoRenewingAdapter.fromJson(reader) ?: throw Util.unexpectedNull("autoRenewing", "autoRenewing", reader)
                7 -> value_.acknowledged = acknowledgedAdapter.fromJson(reader) ?: throw Util.unexpectedNull("acknowledged", "acknowledged", reader)
                8 -> value_.packageName = packageNameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("packageName", "packageName", reader)
                9 -> value_.id = idAdapter.fromJson(reader)
                10 -> value_.lastUpdatedMs = lastUpdatedMsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastUpdatedMs", "lastUpdatedMs", reader)
                else -> {
                    // An unknown key is dropped together with its whole value, so the reader moves
                    // on to the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return value_
    }

    /**
     * Every property is written. Whether a null orderId or id appears as a key depends on the
     * writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: SubscriptionRecordEntity?) {
        // Writing a null record throws instead of producing a JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("uid")
        uidAdapter.toJson(writer, value_.uid)
        writer.name("orderId")
        orderIdAdapter.toJson(writer, value_.orderId)
        writer.name("productIds")
        productIdsAdapter.toJson(writer, value_.productIds)
        writer.name("purchaseToken")
        purchaseTokenAdapter.toJson(writer, value_.purchaseToken)
        writer.name("purchaseTime")
        purchaseTimeAdapter.toJson(writer, value_.purchaseTime)
        writer.name("purchaseState")
        purchaseStateAdapter.toJson(writer, value_.purchaseState)
        writer.name("autoRenewing")
        autoRenewingAdapter.toJson(writer, value_.autoRenewing)
        writer.name("acknowledged")
        acknowledgedAdapter.toJson(writer, value_.acknowledged)
        writer.name("packageName")
        packageNameAdapter.toJson(writer, value_.packageName)
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.name("lastUpdatedMs")
        lastUpdatedMsAdapter.toJson(writer, value_.lastUpdatedMs)
        writer.endObject()
    }
}
