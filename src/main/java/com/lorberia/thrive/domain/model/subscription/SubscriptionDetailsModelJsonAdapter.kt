/*
 * Reads and writes SubscriptionDetailsModel as a JSON object with the keys subscriptionPeriod,
 * startDate and endDate, handing each value to an adapter obtained from the given Moshi instance.
 * Reading fills local variables key by key in any order and builds the model only at the end.
 * Writing always emits all three keys in a fixed order.
 */
package com.lorberia.thrive.domain.model.subscription

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.lorberia.thrive.screens.home.journeys.util.SubscriptionTier

import java.util.Calendar

class SubscriptionDetailsModelJsonAdapter(moshi: Moshi) : JsonAdapter<SubscriptionDetailsModel>() {
  /**
   * The order of the keys here fixes the indexes 0, 1 and 2 that selectName returns in fromJson.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("subscriptionPeriod", "startDate", "endDate")

  private val subscriptionPeriodAdapter: JsonAdapter<SubscriptionTier.SubscriptionPeriod> =
      moshi.adapter(SubscriptionTier.SubscriptionPeriod::class.java, emptySet(),
      "subscriptionPeriod")

  private val calendarAdapter: JsonAdapter<Calendar> = moshi.adapter(Calendar::class.java,
      emptySet(), "startDate")

  /**
   * Both Calendar adapters are built for the same type, but this one is typed nullable, so a null
   * endDate is accepted rather than rejected.
   */
  private val nullableCalendarAdapter: JsonAdapter<Calendar?> = moshi.adapter(Calendar::class.java,
      emptySet(), "endDate")

  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("SubscriptionDetailsModel").append(')') }

  override fun fromJson(reader: JsonReader): SubscriptionDetailsModel {
    var subscriptionPeriod: SubscriptionTier.SubscriptionPeriod? = null
    var startDate: Calendar? = null
    var endDate: Calendar? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            subscriptionPeriod = subscriptionPeriodAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("subscriptionPeriod", "subscriptionPeriod", reader)
        }
        1 -> {
            startDate = calendarAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("startDate", "startDate", reader) }
        2 -> {
            // A JSON null or an absent endDate both leave endDate null, and a repeated key keeps
            // its last value.
            endDate = nullableCalendarAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Throws when subscriptionPeriod or startDate never appeared; an explicit null for either has
    // already thrown above as an unexpected null.
    return SubscriptionDetailsModel(
        subscriptionPeriod = subscriptionPeriod ?: throw
            Util.missingProperty("subscriptionPeriod", "subscriptionPeriod", reader),
        startDate = startDate ?: throw Util.missingProperty("startDate", "startDate", reader),
        endDate = endDate
    )
  }

  override fun toJson(writer: JsonWriter, value_: SubscriptionDetailsModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("subscriptionPeriod")
    subscriptionPeriodAdapter.toJson(writer, value_.subscriptionPeriod)
    writer.name("startDate")
    calendarAdapter.toJson(writer, value_.startDate)
    writer.name("endDate")
    nullableCalendarAdapter.toJson(writer, value_.endDate)
    writer.endObject()
  }
}
