/*
 * Converts CohortCondition.SubscriptionStatusChange, which carries one SubscriptionStatus, to and
 * from a JSON object with the single key subscriptionStatus. The nested value is read and written
 * by the adapter that Moshi supplies for SubscriptionStatus, so its JSON form is decided there.
 */
package com.lorberia.thrive.common.cohorts

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CohortCondition_SubscriptionStatusChangeJsonAdapter(moshi: Moshi) : JsonAdapter<CohortCondition.SubscriptionStatusChange>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("subscriptionStatus")
    /**
     * This adapter is obtained once at construction and reused for every read and write.
     */
    private val subscriptionStatusAdapter: JsonAdapter<SubscriptionStatus> =
        moshi.adapter(SubscriptionStatus::class.java, emptySet(), "subscriptionStatus")

    override fun toString(): String = buildString(62) {
        append("GeneratedJsonAdapter(CohortCondition.SubscriptionStatusChange)")
    }

    override fun fromJson(reader: JsonReader): CohortCondition.SubscriptionStatusChange {
        reader.beginObject()
        var subscriptionStatus: SubscriptionStatus? = null

        // Keys other than subscriptionStatus are skipped, so {"subscriptionStatus":X,"extra":1}
        // reads the same as {"subscriptionStatus":X}. An object without the key throws after
        // endObject.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> subscriptionStatus = subscriptionStatusAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("subscriptionStatus", "subscriptionStatus", reader)
                -1 -> {
                    // Unknown name: skip it together with its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CohortCondition.SubscriptionStatusChange(
            subscriptionStatus ?: throw Util.missingProperty("subscriptionStatus", "subscriptionStatus", reader)
        )
    }

    /**
     * A null value throws NullPointerException instead of writing JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: CohortCondition.SubscriptionStatusChange?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("subscriptionStatus")
        subscriptionStatusAdapter.toJson(writer, value_.subscriptionStatus)
        writer.endObject()
    }
}
