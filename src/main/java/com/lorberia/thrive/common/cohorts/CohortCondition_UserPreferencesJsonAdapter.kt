/*
 * Converts CohortCondition.UserPreferences to and from a JSON object whose three keys,
 * conditionOperator, userParameter and value, are all strings handled by one shared Moshi String
 * adapter. fromJson fills one nullable local per key, rejects explicit nulls and absent keys, and
 * builds the object after the closing brace. toJson writes the keys in the same order.
 */
package com.lorberia.thrive.common.cohorts

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CohortCondition_UserPreferencesJsonAdapter(moshi: Moshi) : JsonAdapter<CohortCondition.UserPreferences>() {
    /**
     * selectName maps conditionOperator to 0, userParameter to 1 and value to 2, and any name
     * outside this list gives -1.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("conditionOperator", "userParameter", "value")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "conditionOperator")

    override fun toString(): String = buildString(53) {
        append("GeneratedJsonAdapter(CohortCondition.UserPreferences)")
    }

    override fun fromJson(reader: JsonReader): CohortCondition.UserPreferences {
        reader.beginObject()
        var conditionOperator: String? = null
        var userParameter: String? = null
        var value_: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> conditionOperator = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("conditionOperator", "conditionOperator", reader)
                1 -> userParameter = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("userParameter", "userParameter", reader)
                // An explicit null under the JSON key value throws through unexpectedNull, which
                // names value as the JSON key.
                2 -> value_ = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("value__", "value", reader)
                -1 -> {
                    // Unknown name: skip it together with its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The arguments are passed by position, so this order has to follow the parameter order of
        // the UserPreferences constructor.
        return CohortCondition.UserPreferences(
            conditionOperator ?: throw Util.missingProperty("conditionOperator", "conditionOperator", reader),
            userParameter ?: throw Util.missingProperty("userParameter", "userParameter", reader),
            value_ ?: throw Util.missingProperty("value__", "value", reader)
        )
    }

    /**
     * Here value_ is the whole UserPreferences object, and value_.value is its value property,
     * written under the key value.
     */
    override fun toJson(writer: JsonWriter, value_: CohortCondition.UserPreferences?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("conditionOperator")
        stringAdapter.toJson(writer, value_.conditionOperator)
        writer.name("userParameter")
        stringAdapter.toJson(writer, value_.userParameter)
        writer.name("value")
        stringAdapter.toJson(writer, value_.value)
        writer.endObject()
    }
}
