/*
 * Converts CohortCondition.JourneyDayTasks to and from a JSON object with the keys
 * conditionOperator, journeyId and tasksCompleted, using Moshi. fromJson matches each key against
 * the prepared options, stores each value in a nullable local and builds the object only after the
 * whole object has been read. toJson writes the three keys in a fixed order through the same
 * per-type adapters, which are obtained from Moshi once at construction.
 */
package com.lorberia.thrive.common.cohorts

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CohortCondition_JourneyDayTasksJsonAdapter(moshi: Moshi) : JsonAdapter<CohortCondition.JourneyDayTasks>() {
    /**
     * selectName returns 0, 1 or 2 for these keys in this order, and the when branches depend on
     * that, so any reordering here must also change those branches.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("conditionOperator", "journeyId", "tasksCompleted")
    /**
     * One String adapter serves both conditionOperator and journeyId.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "conditionOperator")
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "tasksCompleted")

    override fun toString(): String = buildString(53) {
        append("GeneratedJsonAdapter(CohortCondition.JourneyDayTasks)")
    }

    /**
     * An explicit JSON null for any key throws at once, and an absent key throws once the object
     * has ended. A repeated key keeps its last value, so {"tasksCompleted":2,"tasksCompleted":5}
     * yields 5 when the other keys are present.
     */
    override fun fromJson(reader: JsonReader): CohortCondition.JourneyDayTasks {
        reader.beginObject()
        var conditionOperator: String? = null
        var journeyId: String? = null
        var tasksCompleted: Int? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> conditionOperator = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("conditionOperator", "conditionOperator", reader)
                1 -> journeyId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("journeyId", "journeyId", reader)
                2 -> tasksCompleted = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("tasksCompleted", "tasksCompleted", reader)
                -1 -> {
                    // Unknown name: skip it together with its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CohortCondition.JourneyDayTasks(
            conditionOperator ?: throw Util.missingProperty("conditionOperator", "conditionOperator", reader),
            journeyId ?: throw Util.missingProperty("journeyId", "journeyId", reader),
            tasksCompleted ?: throw Util.missingProperty("tasksCompleted", "tasksCompleted", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: CohortCondition.JourneyDayTasks?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("conditionOperator")
        stringAdapter.toJson(writer, value_.conditionOperator)
        writer.name("journeyId")
        stringAdapter.toJson(writer, value_.journeyId)
        writer.name("tasksCompleted")
        intAdapter.toJson(writer, value_.tasksCompleted)
        writer.endObject()
    }
}
