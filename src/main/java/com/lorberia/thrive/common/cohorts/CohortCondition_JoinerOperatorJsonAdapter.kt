/*
 * Reads and writes the joiner-operator condition as a JSON object whose only required field is the
 * string "conditionOperator". fromJson skips every other key and fails if the operator is null or
 * absent. toJson writes an object containing just that one key.
 */
package com.lorberia.thrive.common.cohorts

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CohortCondition_JoinerOperatorJsonAdapter(moshi: Moshi) :
    JsonAdapter<CohortCondition.JoinerOperator>() {
    /**
     * Only one name is recognised, so selectName returns either 0 or -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("conditionOperator")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "conditionOperator")

    /**
     * The capacity of 52 matches the 21-character prefix, the 30-character type name and the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(52) {
        append("GeneratedJsonAdapter(").append("CohortCondition.JoinerOperator").append(')')
    }

    override fun fromJson(reader: JsonReader): CohortCondition.JoinerOperator {
        var conditionOperator: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Any key other than "conditionOperator" is skipped with its value, so
            // {"type":"joinerOperator","conditionOperator":"and"} reads cleanly.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> conditionOperator = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("conditionOperator", "conditionOperator", reader)
            }
        }
        reader.endObject()
        // An empty object {} reaches this point with a null operator and throws a missing-property
        // error.
        return CohortCondition.JoinerOperator(
            conditionOperator = conditionOperator
                ?: throw Util.missingProperty("conditionOperator", "conditionOperator", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: CohortCondition.JoinerOperator?) {
        // Refuses null, so callers writing nullable values need the nullSafe wrapper.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("conditionOperator")
        stringAdapter.toJson(writer, value_.conditionOperator)
        writer.endObject()
    }
}
