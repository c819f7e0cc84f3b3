/*
 * Reads and writes any CohortCondition by delegating to a polymorphic adapter keyed on the JSON
 * "type" label. Each label is bound to one subtype, and that subtype's own adapter comes from the
 * supplied Moshi instance. fromJson and toJson simply forward to that single adapter, so the whole
 * mapping lives in the field initializer.
 */
package com.lorberia.thrive.common.cohorts

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory

class CohortConditionJsonAdapter(moshi: Moshi) : JsonAdapter<CohortCondition>() {
    /**
     * The labels are the strings written in JSON, not the class names: HistoryTasksCount, for
     * example, reads from "progressHistoryTasksCount". A label that matches none of the registered
     * subtypes decodes to CohortCondition.Incompatible instead of failing.
     */
    private val runtimeAdapter: JsonAdapter<CohortCondition> =
        PolymorphicJsonAdapterFactory.of(CohortCondition::class.java, "type")
            .withSubtype(CohortCondition.AppVersion::class.java, "appVersion")
            .withSubtype(CohortCondition.AppVersionCode::class.java, "appVersionCode")
            .withSubtype(CohortCondition.HistoryTasksCount::class.java, "progressHistoryTasksCount")
            .withSubtype(CohortCondition.JoinerOperator::class.java, "joinerOperator")
            .withSubtype(CohortCondition.JourneyDay::class.java, "journeyDay")
            .withSubtype(CohortCondition.JourneyDayTasks::class.java, "journeyDayTasks")
            .withSubtype(CohortCondition.LinearJourneyStatus::class.java, "linearJourneyStatus")
            .withSubtype(CohortCondition.Subscriber::class.java, "subscriber")
            .withSubtype(CohortCondition.SubscriptionStatusChange::class.java, "subscriptionStatusChange")
            .withSubtype(CohortCondition.UserPreferences::class.java, "userPreferences")
            .withDefaultValue(CohortCondition.Incompatible)
            .create(CohortCondition::class.java, emptySet(), moshi) as JsonAdapter<CohortCondition>
    /**
     * Can return null when the underlying adapter reads a JSON null.
     */
    override fun fromJson(reader: JsonReader): CohortCondition? {
        return runtimeAdapter.fromJson(reader)
    }

    /**
     * The label written is the one registered for the runtime subtype of value_.
     */
    override fun toJson(writer: JsonWriter, value_: CohortCondition?) {
        runtimeAdapter.toJson(writer, value_)
    }
}
