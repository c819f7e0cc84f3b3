/*
 * Maps the app-version-code condition to and from a JSON object with a string "conditionOperator",
 * a numeric "versionCode" and a string "userParameter", and all three are required. fromJson
 * gathers each field into a nullable local in whatever order the keys arrive, then builds the
 * condition once the object closes. toJson emits the same three keys in a fixed order. One string
 * adapter serves both string fields, and a primitive long adapter handles the code.
 */
package com.lorberia.thrive.common.cohorts

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CohortCondition_AppVersionCodeJsonAdapter(moshi: Moshi) :
    JsonAdapter<CohortCondition.AppVersionCode>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("conditionOperator", "versionCode", "userParameter")

    /**
     * Shared by conditionOperator and userParameter, even though it was built with only the first
     * name.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "conditionOperator")

    /**
     * The primitive long adapter turns 4021 into 4021L. A fractional value, or one outside the
     * Long range, is rejected by the reader.
     */
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "versionCode")

    /**
     * The capacity of 52 is 21 for the prefix, 30 for the type name and 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(52) {
        append("GeneratedJsonAdapter(").append("CohortCondition.AppVersionCode").append(')')
    }

    override fun fromJson(reader: JsonReader): CohortCondition.AppVersionCode {
        var conditionOperator: String? = null
        var versionCode: Long? = null
        var userParameter: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Branch indexes follow the order in options: 0 is the operator, 1 the version code
            // and 2 the user parameter. Unknown names return -1 and are skipped along with their
            // values.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> conditionOperator = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("conditionOperator", "conditionOperator", reader)
                // A JSON null for versionCode is an error, not a default of zero.
                1 -> versionCode = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("versionCode", "versionCode", reader)
                2 -> userParameter = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("userParameter", "userParameter", reader)
            }
        }
        reader.endObject()
        // Presence is checked only here, after the object is fully read. With {"versionCode":5}
        // the operator is checked first, so the error names "conditionOperator".
        return CohortCondition.AppVersionCode(
            conditionOperator = conditionOperator
                ?: throw Util.missingProperty("conditionOperator", "conditionOperator", reader),
            versionCode = versionCode
                ?: throw Util.missingProperty("versionCode", "versionCode", reader),
            userParameter = userParameter
                ?: throw Util.missingProperty("userParameter", "userParameter", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: CohortCondition.AppVersionCode?) {
        // Null input throws, so callers writing optional values must wrap the adapter with
        // nullSafe.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("conditionOperator")
        stringAdapter.toJson(writer, value_.conditionOperator)
        writer.name("versionCode")
        longAdapter.toJson(writer, value_.versionCode)
        writer.name("userParameter")
        stringAdapter.toJson(writer, value_.userParameter)
        writer.endObject()
    }
}
