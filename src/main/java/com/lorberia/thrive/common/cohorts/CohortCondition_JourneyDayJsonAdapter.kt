/*
 * Maps the journey-day condition to and from a JSON object with a string "conditionOperator", a
 * string "journeyId" and a numeric "journeyDay", and all three are required. fromJson fills a
 * nullable local for each key in any order, skips unknown names and builds the condition only
 * after the object closes. toJson writes the three keys in a fixed order. The string adapter is
 * shared by the operator and the journey id, and the day uses a primitive long adapter.
 */
package com.lorberia.thrive.common.cohorts

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CohortCondition_JourneyDayJsonAdapter(moshi: Moshi) :
    JsonAdapter<CohortCondition.JourneyDay>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("conditionOperator", "journeyId", "journeyDay")

    /**
     * Also used for journeyId, despite being built with the name "conditionOperator".
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "conditionOperator")

    /**
     * journeyDay is read as a Long, so 14 becomes 14L. A fractional value, or one beyond the Long
     * range, is rejected by the reader.
     */
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "journeyDay")

    /**
     * The capacity of 48 is 21 for the prefix, 26 for the type name and 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter(").append("CohortCondition.JourneyDay").append(')')
    }

    override fun fromJson(reader: JsonReader): CohortCondition.JourneyDay {
        var conditionOperator: String? = null
        var journeyId: String? = null
        var journeyDay: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Indexes 0, 1 and 2 follow the order of the names in options. A -1 means an
            // unrecognised key, which is skipped with its value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> conditionOperator = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("conditionOperator", "conditionOperator", reader)
                1 -> journeyId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("journeyId", "journeyId", reader)
                // A JSON null day is an error, not zero.
                2 -> journeyDay = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("journeyDay", "journeyDay", reader)
            }
        }
        reader.endObject()
        // The checks run in argument order after endObject, so an object with only journeyDay
        // reports "conditionOperator" as missing.
        return CohortCondition.JourneyDay(
            conditionOperator = conditionOperator
                ?: throw Util.missingProperty("conditionOperator", "conditionOperator", reader),
            journeyId = journeyId
                ?: throw Util.missingProperty("journeyId", "journeyId", reader),
            journeyDay = journeyDay
                ?: throw Util.missingProperty("journeyDay", "journeyDay", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: CohortCondition.JourneyDay?) {
        // Null is refused. Nullable output requires the nullSafe wrapper.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("conditionOperator")
        stringAdapter.toJson(writer, value_.conditionOperator)
        writer.name("journeyId")
        stringAdapter.toJson(writer, value_.journeyId)
        writer.name("journeyDay")
        longAdapter.toJson(writer, value_.journeyDay)
        writer.endObject()
    }
}
