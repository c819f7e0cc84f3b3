/*
 * Models the conditions a cohort can carry as a closed set of Parcelable types that Moshi decodes
 * from JSON by a type label and that Android can pass in a Bundle or Intent. Each variant only
 * holds raw fields; nothing here evaluates them.
 */
package com.lorberia.thrive.common.cohorts

import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import dev.zacsweers.moshix.sealed.annotations.DefaultObject
import dev.zacsweers.moshix.sealed.annotations.TypeLabel
import kotlinx.parcelize.Parcelize

/**
 * The "sealed:type" generator reads the JSON key "type" and picks the subtype whose TypeLabel
 * equals it exactly, so both the snake_case and PascalCase labels below must match the incoming
 * text character for character.
 */
@JsonClass(generateAdapter = true, generator = "sealed:type")
@Keep
sealed interface CohortCondition : Parcelable {

    /**
     * As the DefaultObject, this takes any type label not listed here, so an unrecognised
     * condition decodes to Incompatible instead of failing the whole payload.
     */
    @Parcelize
    @Keep
    @DefaultObject
    object Incompatible : CohortCondition

    @Parcelize
    @TypeLabel("linear_journey_status")
    @Keep
    @JsonClass(generateAdapter = true)
    data class LinearJourneyStatus(
            val conditionOperator: String,
            val isLinearJourney: Boolean,
            val journeyId: String
    ) : CohortCondition

    @Parcelize
    @TypeLabel("subscription_status_change")
    @Keep
    @JsonClass(generateAdapter = true)
    data class SubscriptionStatusChange(
            val subscriptionStatus: SubscriptionStatus
    ) : CohortCondition

    @Parcelize
    @TypeLabel("AppVersionCode")
    @Keep
    @JsonClass(generateAdapter = true)
    data class AppVersionCode(
            val conditionOperator: String,
            val versionCode: Long,
            val userParameter: String
    ) : CohortCondition

    /**
     * Decoding matches the label "JoinerOperator25", not the class name, so renaming the class
     * leaves JSON unaffected but changing the label does not.
     */
    @Parcelize
    @TypeLabel("JoinerOperator25")
    @Keep
    @JsonClass(generateAdapter = true)
    data class JoinerOperator(
            val conditionOperator: String
    ) : CohortCondition

    @Parcelize
    @TypeLabel("HistoryTasksCount")
    @Keep
    @JsonClass(generateAdapter = true)
    data class HistoryTasksCount(
            val conditionOperator: String,
            val count: Int,
            val relativeOffset: Int,
            val userParameter: String
    ) : CohortCondition

    @Parcelize
    @TypeLabel("JourneyDay")
    @Keep
    @JsonClass(generateAdapter = true)
    data class JourneyDay(
            val conditionOperator: String,
            val journeyId: String,
            val journeyDay: Long
    ) : CohortCondition

    @Parcelize
    @TypeLabel("AppVersion")
    @Keep
    @JsonClass(generateAdapter = true)
    data class AppVersion(
            val conditionOperator: String,
            val version: String,
            val userParameter: String
    ) : CohortCondition

    @Parcelize
    @TypeLabel("UserPreferences")
    @Keep
    @JsonClass(generateAdapter = true)
    data class UserPreferences(
            val conditionOperator: String,
            val userParameter: String,
            val value: String
    ) : CohortCondition

    @Parcelize
    @TypeLabel("JourneyDayTasks")
    @Keep
    @JsonClass(generateAdapter = true)
    data class JourneyDayTasks(
            val conditionOperator: String,
            val journeyId: String,
            val tasksCompleted: Int
    ) : CohortCondition

    /**
     * Unlike most variants, conditionOperator comes second here; Moshi maps fields by name, so
     * JSON is unaffected, but positional constructor calls and the Parcel write order follow this
     * order.
     */
    @Parcelize
    @TypeLabel("Subscriber")
    @Keep
    @JsonClass(generateAdapter = true)
    data class Subscriber(
            val subscriber: String,
            val conditionOperator: String
    ) : CohortCondition
}
