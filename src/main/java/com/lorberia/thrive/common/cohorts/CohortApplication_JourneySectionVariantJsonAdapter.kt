package com.lorberia.thrive.common.cohorts

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CohortApplication_JourneySectionVariantJsonAdapter(
    @Suppress("UNUSED_PARAMETER") moshi: Moshi
) : JsonAdapter<CohortApplication.JourneySectionVariant>() {

    override fun toString(): String =
        "GeneratedJsonAdapter(CohortApplication.JourneySectionVariant)"

    /**
     * The subtype has no fields: the object's keys are skipped and the single instance returned.
     */
    override fun fromJson(reader: JsonReader): CohortApplication.JourneySectionVariant {
        reader.beginObject()
        while (reader.hasNext()) {
            reader.skipName()
            reader.skipValue()
        }
        reader.endObject()
        return CohortApplication.JourneySectionVariant
    }

    override fun toJson(writer: JsonWriter, value_: CohortApplication.JourneySectionVariant?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The type label is written by the polymorphic adapter.
        writer.beginObject()
        writer.endObject()
    }
}
