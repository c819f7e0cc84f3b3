/*
 * Serialises the stored cohort record for Moshi. fromJson fills a default CohortEntity in place as
 * each key arrives. toJson writes the same seven keys in the order of its options table, with
 * lastUpdatedMs from BaseEntity alongside the constructor properties.
 */
package com.lorberia.thrive.data.entity.cohort

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.lorberia.thrive.common.cohorts.CohortApplication
import com.lorberia.thrive.common.cohorts.CohortCondition

/**
 * Reads and writes CohortEntity as a JSON object keyed by property name. Unknown keys are skipped; a
 * missing key keeps the default of the class, which is built first and then filled in.
 */
class CohortEntityJsonAdapter(moshi: Moshi) : JsonAdapter<CohortEntity>() {
    /**
     * Positions here are what selectName returns; index 5 is id and 6 is lastUpdatedMs, matching
     * the when branches below, so reordering one requires reordering the other.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "active", "conditions", "cohortApplication", "baseJourneyIds", "id", "lastUpdatedMs")

    private val nameAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")
    /**
     * javaPrimitiveType gives the primitive boolean class; the !! holds because Boolean always has
     * one.
     */
    private val activeAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "active")
    /**
     * Types.newParameterizedType builds the List<CohortCondition> type, so Moshi picks an adapter
     * for the element type rather than for a raw list.
     */
    private val conditionsAdapter: JsonAdapter<List<CohortCondition>> = moshi.adapter(Types.newParameterizedType(List::class.java, CohortCondition::class.java), emptySet(), "conditions")
    private val cohortApplicationAdapter: JsonAdapter<CohortApplication> = moshi.adapter(CohortApplication::class.java, emptySet(), "cohortApplication")
    private val baseJourneyIdsAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "baseJourneyIds")
    private val idAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")
    private val lastUpdatedMsAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "lastUpdatedMs")

    override fun toString(): String = "GeneratedJsonAdapter(CohortEntity)"

    /**
     * Every property is a var, so each branch overwrites its field in place; a key given twice
     * keeps its last value.
     */
    override fun fromJson(reader: JsonReader): CohortEntity {
        val value_ = CohortEntity()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for any non-nullable property, as here for name, throws instead of
                // storing null; id in branch 5 is the only one allowed to be null.
                0 -> value_.name = nameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                1 -> value_.active = activeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("active", "active", reader)
                2 -> value_.conditions = conditionsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("conditions", "conditions", reader)
                3 -> value_.cohortApplication = cohortApplicationAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cohortApplication", "cohortApplication", reader)
                4 -> value_.baseJourneyIds = baseJourneyIdsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("baseJourneyIds", "baseJourneyIds", reader)
                5 -> value_.id = idAdapter.fromJson(reader)
                6 -> value_.lastUpdatedMs = lastUpdatedMsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastUpdatedMs", "lastUpdatedMs", reader)
                else -> {
                    // The name must be consumed before its value, or the reader would be
                    // positioned wrong for the next selectName.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return value_
    }

    /**
     * Writing a null record throws; wrap this adapter with nullSafe() where null must be written.
     */
    override fun toJson(writer: JsonWriter, value_: CohortEntity?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        nameAdapter.toJson(writer, value_.name)
        writer.name("active")
        activeAdapter.toJson(writer, value_.active)
        writer.name("conditions")
        conditionsAdapter.toJson(writer, value_.conditions)
        writer.name("cohortApplication")
        cohortApplicationAdapter.toJson(writer, value_.cohortApplication)
        writer.name("baseJourneyIds")
        baseJourneyIdsAdapter.toJson(writer, value_.baseJourneyIds)
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.name("lastUpdatedMs")
        lastUpdatedMsAdapter.toJson(writer, value_.lastUpdatedMs)
        writer.endObject()
    }
}
