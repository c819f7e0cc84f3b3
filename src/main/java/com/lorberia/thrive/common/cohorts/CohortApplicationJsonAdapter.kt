package com.lorberia.thrive.common.cohorts

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory
import dev.zacsweers.moshix.sealed.runtime.internal.ObjectJsonAdapter

class CohortApplicationJsonAdapter(moshi: Moshi) : JsonAdapter<CohortApplication>() {
    /**
     * The "type" field picks the subtype. An unrecognised label decodes as Incompatible instead of
     * failing the read; Incompatible itself (a cohort with no application) is written as its own label.
     */
    private val runtimeAdapter: JsonAdapter<CohortApplication> =
        PolymorphicJsonAdapterFactory.of(CohortApplication::class.java, "type")
            .withSubtype(CohortApplication.JourneySectionVariant::class.java, "journeySectionVariant")
            .withSubtype(CohortApplication.SurveyTrigger::class.java, "surveyTrigger")
            .withSubtype(CohortApplication.Incompatible::class.java, "incompatible")
            .withDefaultValue(CohortApplication.Incompatible)
            .create(CohortApplication::class.java, emptySet(), moshi.newBuilder()
                .add(CohortApplication.Incompatible::class.java, ObjectJsonAdapter(CohortApplication.Incompatible)).build())
                as JsonAdapter<CohortApplication>
    override fun fromJson(reader: JsonReader): CohortApplication? {
        return runtimeAdapter.fromJson(reader)
    }

    override fun toJson(writer: JsonWriter, value_: CohortApplication?) {
        runtimeAdapter.toJson(writer, value_)
    }
}
