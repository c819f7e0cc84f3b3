/*
 * Maps the app-version condition to and from a JSON object with three required string fields:
 * "conditionOperator", "version" and "userParameter". fromJson collects the fields in any order,
 * skips unknown keys and checks for missing ones only after the object closes. toJson writes the
 * keys back in a fixed order. The version stays a plain string here, so a value such as "2.10.1"
 * is kept exactly as written, with no numeric parsing.
 */
package com.lorberia.thrive.common.cohorts

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CohortCondition_AppVersionJsonAdapter(moshi: Moshi) :
    JsonAdapter<CohortCondition.AppVersion>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("conditionOperator", "version", "userParameter")

    /**
     * This one adapter reads and writes all three string fields.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "conditionOperator")

    /**
     * A capacity of 48 fits the 21-character prefix, the 26-character type name and the closing
     * parenthesis exactly.
     */
    override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter(").append("CohortCondition.AppVersion").append(')')
    }

    override fun fromJson(reader: JsonReader): CohortCondition.AppVersion {
        var conditionOperator: String? = null
        var version: String? = null
        var userParameter: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // The index returned by selectName is the position of the name in options. A name not
            // listed there gives -1 and its value is discarded.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> conditionOperator = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("conditionOperator", "conditionOperator", reader)
                // A null version is rejected even if the key is present.
                1 -> version = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("version", "version", reader)
                2 -> userParameter = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("userParameter", "userParameter", reader)
            }
        }
        reader.endObject()
        // The argument order decides which missing field is reported first: the operator, then the
        // version, then the user parameter.
        return CohortCondition.AppVersion(
            conditionOperator = conditionOperator
                ?: throw Util.missingProperty("conditionOperator", "conditionOperator", reader),
            version = version ?: throw Util.missingProperty("version", "version", reader),
            userParameter = userParameter
                ?: throw Util.missingProperty("userParameter", "userParameter", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: CohortCondition.AppVersion?) {
        // Throws instead of writing JSON null; the nullSafe wrapper handles nullable values.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("conditionOperator")
        stringAdapter.toJson(writer, value_.conditionOperator)
        writer.name("version")
        stringAdapter.toJson(writer, value_.version)
        writer.name("userParameter")
        stringAdapter.toJson(writer, value_.userParameter)
        writer.endObject()
    }
}
