/*
 * Converts JourneysSectionModel to and from a JSON object of five keys. One of them is
 * lastUpdatedMs, which the class inherits rather than declares. Reading fills a default instance
 * property by property, and writing emits every key in a fixed order. The tasks map uses the Map
 * adapter Moshi builds for String keys and BaseTaskModel values, so each task goes through
 * whatever adapter Moshi has for BaseTaskModel.
 */
package com.lorberia.thrive.domain.model.journeys

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.lorberia.thrive.domain.model.home.BaseTaskModel

/**
 * Reads and writes JourneysSectionModel as a JSON object keyed by property name. Unknown keys are skipped; a
 * missing key keeps the default of the class, which is built first and then filled in.
 */
class JourneysSectionModelJsonAdapter(moshi: Moshi) : JsonAdapter<JourneysSectionModel>() {
    private val options: JsonReader.Options = JsonReader.Options.of("rank", "type", "tasks", "id", "lastUpdatedMs")

    private val rankAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "rank")
    private val typeAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "type")
    /**
     * Tasks come back with whatever journey and section fields their JSON held; inJourney is what
     * stamps them with a journey id and the section's id and rank.
     */
    private val tasksAdapter: JsonAdapter<Map<String, BaseTaskModel>> = moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, BaseTaskModel::class.java), emptySet(), "tasks")
    private val idAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")
    private val lastUpdatedMsAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "lastUpdatedMs")

    override fun toString(): String = "GeneratedJsonAdapter(JourneysSectionModel)"

    override fun fromJson(reader: JsonReader): JourneysSectionModel {
        val value_ = JourneysSectionModel()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A later duplicate of any key overwrites the earlier value. A null for rank,
                // type, tasks or lastUpdatedMs ends the read with Util.unexpectedNull's exception,
                // while a null id is kept.
                0 -> value_.rank = rankAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rank", "rank", reader)
                1 -> value_.type = typeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                2 -> value_.tasks = tasksAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tasks", "tasks", reader)
                3 -> value_.id = idAdapter.fromJson(reader)
                4 -> value_.lastUpdatedMs = lastUpdatedMsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastUpdatedMs", "lastUpdatedMs", reader)
                else -> {
                    // The unmatched name stays pending after selectName, so it is skipped before
                    // its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return value_
    }

    override fun toJson(writer: JsonWriter, value_: JourneysSectionModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("rank")
        rankAdapter.toJson(writer, value_.rank)
        writer.name("type")
        typeAdapter.toJson(writer, value_.type)
        writer.name("tasks")
        tasksAdapter.toJson(writer, value_.tasks)
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.name("lastUpdatedMs")
        // Written even if never set, so the output always carries lastUpdatedMs.
        lastUpdatedMsAdapter.toJson(writer, value_.lastUpdatedMs)
        writer.endObject()
    }
}
