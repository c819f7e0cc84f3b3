/*
 * Reads and writes CohortCondition.Subscriber as a JSON object with the string keys subscriber and
 * conditionOperator, via Moshi. Both fields share one String adapter. fromJson requires both keys
 * with non-null values, and toJson writes subscriber before conditionOperator.
 */
package com.lorberia.thrive.common.cohorts

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CohortCondition_SubscriberJsonAdapter(moshi: Moshi) : JsonAdapter<CohortCondition.Subscriber>() {
    /**
     * The key order here sets the selectName indexes: 0 is subscriber and 1 is conditionOperator,
     * unlike the other cohort adapters, where conditionOperator comes first.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("subscriber", "conditionOperator")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "subscriber")

    /**
     * The capacity of 48 equals the length of the returned text: 21 characters of prefix, 26 for
     * the type name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter(CohortCondition.Subscriber)")
    }

    override fun fromJson(reader: JsonReader): CohortCondition.Subscriber {
        reader.beginObject()
        var subscriber: String? = null
        var conditionOperator: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key that is present with a JSON null value throws immediately instead of being
                // treated as absent.
                0 -> subscriber = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("subscriber", "subscriber", reader)
                1 -> conditionOperator = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("conditionOperator", "conditionOperator", reader)
                -1 -> {
                    // Unknown name: skip it together with its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CohortCondition.Subscriber(
            subscriber ?: throw Util.missingProperty("subscriber", "subscriber", reader),
            conditionOperator ?: throw Util.missingProperty("conditionOperator", "conditionOperator", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: CohortCondition.Subscriber?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("subscriber")
        stringAdapter.toJson(writer, value_.subscriber)
        writer.name("conditionOperator")
        stringAdapter.toJson(writer, value_.conditionOperator)
        writer.endObject()
    }
}
