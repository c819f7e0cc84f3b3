/*
 * Converts a survey trigger to and from a JSON object holding a string "trigger" and a list of
 * strings "surveyIds", and both fields are required. fromJson stores each known key in a nullable
 * local as it arrives and builds the object only after the closing brace, so the key order in the
 * input doesn't matter. toJson writes the two keys in a fixed order, using the same child adapters
 * that reading uses.
 */
package com.lorberia.thrive.common.cohorts

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CohortApplication_SurveyTriggerJsonAdapter(moshi: Moshi) :
    JsonAdapter<CohortApplication.SurveyTrigger>() {
    /**
     * Option indexes must match the when branches in fromJson: 0 is "trigger" and 1 is
     * "surveyIds". Reordering one side without the other swaps the fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("trigger", "surveyIds")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "trigger")

    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "surveyIds")

    /**
     * The capacity of 53 is the exact length of the result: 21 characters of prefix, 31 of type
     * name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(53) {
        append("GeneratedJsonAdapter(").append("CohortApplication.SurveyTrigger").append(')')
    }

    override fun fromJson(reader: JsonReader): CohortApplication.SurveyTrigger {
        var trigger: String? = null
        var surveyIds: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for any name not in options, and such names are skipped
            // together with their values. If a key appears twice, the later value overwrites the
            // earlier one.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null fails here with an unexpected-null error. It is not
                // treated as an absent key.
                0 -> trigger = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("trigger", "trigger", reader)
                1 -> surveyIds = listOfStringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("surveyIds", "surveyIds", reader)
            }
        }
        reader.endObject()
        // The missing-field checks run only after endObject. An absent key throws here, and the
        // first missing field in argument order is the one reported.
        return CohortApplication.SurveyTrigger(
            trigger = trigger ?: throw Util.missingProperty("trigger", "trigger", reader),
            surveyIds = surveyIds ?: throw Util.missingProperty("surveyIds", "surveyIds", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: CohortApplication.SurveyTrigger?) {
        // A null value is refused outright, so nullable output needs the nullSafe wrapper.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("trigger")
        stringAdapter.toJson(writer, value_.trigger)
        writer.name("surveyIds")
        listOfStringAdapter.toJson(writer, value_.surveyIds)
        writer.endObject()
    }
}
