/*
 * Maps CohortCondition.LinearJourneyStatus to and from a JSON object holding conditionOperator,
 * isLinearJourney and journeyId through Moshi. Reading stores each known key in a nullable local,
 * skips unknown keys and constructs the value only after every key has been seen. Writing emits
 * the same three keys in that order.
 */
package com.lorberia.thrive.common.cohorts

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CohortCondition_LinearJourneyStatusJsonAdapter(moshi: Moshi) : JsonAdapter<CohortCondition.LinearJourneyStatus>() {
    /**
     * selectName returns 0 for conditionOperator, 1 for isLinearJourney and 2 for journeyId, or -1
     * for any other name, and the when branches rely on these numbers.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("conditionOperator", "isLinearJourney", "journeyId")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "conditionOperator")
    /**
     * The Boolean is read into a nullable local, so an absent key stays null and is not confused
     * with false.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "isLinearJourney")

    override fun toString(): String = buildString(57) {
        append("GeneratedJsonAdapter(CohortCondition.LinearJourneyStatus)")
    }

    override fun fromJson(reader: JsonReader): CohortCondition.LinearJourneyStatus {
        reader.beginObject()
        var conditionOperator: String? = null
        var isLinearJourney: Boolean? = null
        var journeyId: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> conditionOperator = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("conditionOperator", "conditionOperator", reader)
                1 -> isLinearJourney = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("isLinearJourney", "isLinearJourney", reader)
                2 -> journeyId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("journeyId", "journeyId", reader)
                -1 -> {
                    // Unknown name: skip it together with its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // endObject runs before the missing-key checks, so the whole object has been consumed when
        // missingProperty throws. For example, {"journeyId":"a","isLinearJourney":false} fails on
        // conditionOperator, the first check.
        reader.endObject()
        return CohortCondition.LinearJourneyStatus(
            conditionOperator ?: throw Util.missingProperty("conditionOperator", "conditionOperator", reader),
            isLinearJourney ?: throw Util.missingProperty("isLinearJourney", "isLinearJourney", reader),
            journeyId ?: throw Util.missingProperty("journeyId", "journeyId", reader)
        )
    }

    /**
     * Writing a null value throws, so callers that need JSON null must use the nullSafe wrapper of
     * this adapter.
     */
    override fun toJson(writer: JsonWriter, value_: CohortCondition.LinearJourneyStatus?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("conditionOperator")
        stringAdapter.toJson(writer, value_.conditionOperator)
        writer.name("isLinearJourney")
        booleanAdapter.toJson(writer, value_.isLinearJourney)
        writer.name("journeyId")
        stringAdapter.toJson(writer, value_.journeyId)
        writer.endObject()
    }
}
