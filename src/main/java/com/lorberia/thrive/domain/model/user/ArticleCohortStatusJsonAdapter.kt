/*
 * Converts ArticleCohortStatus to and from a JSON object keyed by currentPoints, currentCohort and
 * actionLogs. fromJson fills a default instance, so a missing currentCohort keeps the first
 * UserArticleCohort level and missing logs stay an empty list. Each log entry is read and written
 * by the element adapter Moshi resolves for ActionLog. toJson writes all three keys.
 */
package com.lorberia.thrive.domain.model.user

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Reads and writes ArticleCohortStatus as a JSON object keyed by property name. Unknown keys are skipped; a
 * missing key keeps the default of the class, which is built first and then filled in.
 */
class ArticleCohortStatusJsonAdapter(moshi: Moshi) : JsonAdapter<ArticleCohortStatus>() {
    /**
     * Positions here match the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("currentPoints", "currentCohort", "actionLogs")

    private val currentPointsAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "currentPoints")
    private val currentCohortAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "currentCohort")
    /**
     * A parameterized List<ActionLog> type makes Moshi build a list adapter that uses the
     * ActionLog adapter for each element.
     */
    private val actionLogsAdapter: JsonAdapter<List<ActionLog>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ActionLog::class.java), emptySet(), "actionLogs")

    override fun toString(): String = "GeneratedJsonAdapter(ArticleCohortStatus)"

    override fun fromJson(reader: JsonReader): ArticleCohortStatus {
        // Missing keys keep the class defaults; for example, {"currentPoints": 5} keeps the first
        // cohort level and no logs.
        val value_ = ArticleCohortStatus()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> value_.currentPoints = currentPointsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currentPoints", "currentPoints", reader)
                // The cohort is stored as the raw string and is not checked against the cohort
                // levels here.
                1 -> value_.currentCohort = currentCohortAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currentCohort", "currentCohort", reader)
                // A JSON null throws, while an empty array gives an empty list.
                2 -> value_.actionLogs = actionLogsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("actionLogs", "actionLogs", reader)
                else -> {
                    reader.skipName()
                    // Unknown keys are skipped along with their values.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return value_
    }

    /**
     * A null status throws; wrap this adapter with nullSafe for optional values.
     */
    override fun toJson(writer: JsonWriter, value_: ArticleCohortStatus?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("currentPoints")
        currentPointsAdapter.toJson(writer, value_.currentPoints)
        writer.name("currentCohort")
        currentCohortAdapter.toJson(writer, value_.currentCohort)
        writer.name("actionLogs")
        actionLogsAdapter.toJson(writer, value_.actionLogs)
        writer.endObject()
    }
}
