/*
 * Maps the history-task-count condition to and from a JSON object with two strings
 * ("conditionOperator", "userParameter") and two integers ("count", "relativeOffset"), and all
 * four are required. fromJson reads the keys in any order into nullable locals, ignores unknown
 * names and builds the condition after the object closes. toJson writes the four keys in a fixed
 * order. A single string adapter and a single int adapter are each shared between two fields.
 */
package com.lorberia.thrive.common.cohorts

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CohortCondition_HistoryTasksCountJsonAdapter(moshi: Moshi) :
    JsonAdapter<CohortCondition.HistoryTasksCount>() {
    /**
     * The position of each name here is the branch index in fromJson's when expression, from 0 to
     * 3.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "conditionOperator",
            "count",
            "relativeOffset",
            "userParameter"
        )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "conditionOperator")

    /**
     * Used for both count and relativeOffset. Values must fit in an Int, so 3000000000 is rejected
     * by the reader, and so are fractional numbers.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "count")

    /**
     * The capacity of 55 is 21 for the prefix, 33 for the type name and 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(55) {
        append("GeneratedJsonAdapter(").append("CohortCondition.HistoryTasksCount").append(')')
    }

    override fun fromJson(reader: JsonReader): CohortCondition.HistoryTasksCount {
        var conditionOperator: String? = null
        var count: Int? = null
        var relativeOffset: Int? = null
        var userParameter: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys return -1 and are skipped together with their values. A duplicate key
            // keeps the last value read.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> conditionOperator = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("conditionOperator", "conditionOperator", reader)
                1 -> count = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("count", "count", reader)
                // relativeOffset has no default, so an explicit null fails here and an absent key
                // fails after endObject.
                2 -> relativeOffset = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("relativeOffset", "relativeOffset", reader)
                3 -> userParameter = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("userParameter", "userParameter", reader)
            }
        }
        reader.endObject()
        // No field has a fallback value. In {"count":3,"relativeOffset":0,"userParameter":"x"} the
        // operator is missing, so construction stops on the first check.
        return CohortCondition.HistoryTasksCount(
            conditionOperator = conditionOperator
                ?: throw Util.missingProperty("conditionOperator", "conditionOperator", reader),
            count = count
                ?: throw Util.missingProperty("count", "count", reader),
            relativeOffset = relativeOffset
                ?: throw Util.missingProperty("relativeOffset", "relativeOffset", reader),
            userParameter = userParameter
                ?: throw Util.missingProperty("userParameter", "userParameter", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: CohortCondition.HistoryTasksCount?) {
        // Null values must go through the nullSafe wrapper, because this method refuses them.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("conditionOperator")
        stringAdapter.toJson(writer, value_.conditionOperator)
        writer.name("count")
        intAdapter.toJson(writer, value_.count)
        writer.name("relativeOffset")
        intAdapter.toJson(writer, value_.relativeOffset)
        writer.name("userParameter")
        stringAdapter.toJson(writer, value_.userParameter)
        writer.endObject()
    }
}
