/*
 * Reads and writes SubscriptionLaunchPoint.HomeScreen.LockedMeditation as a JSON object with
 * "journeyId", "journeyRank", "taskId" and "offset". All four are required and non-null. fromJson
 * scans the keys into nullable locals, ignores names it does not know, and after endObject it
 * checks each local before building the meditation. toJson writes the four keys back in a fixed
 * order. A String adapter serves both identifiers, next to a Long adapter for the rank and an Int
 * adapter for the offset.
 */
package com.lorberia.thrive.screens.subscription

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@StabilityInferred(parameters = 0)
class SubscriptionLaunchPoint_HomeScreen_LockedMeditationJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SubscriptionLaunchPoint.HomeScreen.LockedMeditation>() {
  private val options: JsonReader.Options = JsonReader.Options.of("journeyId", "journeyRank",
      "taskId", "offset")

  private val journeyIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "journeyId")

  private val journeyRankAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "journeyRank")

  private val offsetAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "offset")

  override fun fromJson(reader: JsonReader): SubscriptionLaunchPoint.HomeScreen.LockedMeditation {
    var journeyId: String? = null
    var journeyRank: Long? = null
    var taskId: String? = null
    var offset: Int? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // Branch numbers 0 to 3 follow the order of names in options. A key given twice keeps only
      // its last value.
      when (reader.selectName(options)) {
        0 -> journeyId = journeyIdAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("journeyId", "journeyId", reader)

        1 -> journeyRank = journeyRankAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("journeyRank", "journeyRank", reader)

        // Any JSON string is accepted for taskId, including an empty one. Only null is rejected.
        2 -> taskId = journeyIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("taskId",
            "taskId", reader)

        3 -> offset = offsetAdapter.fromJson(reader) ?: throw Util.unexpectedNull("offset", "offset",
            reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    // Missing keys are found only here, after the whole object has been read. For
    // {"journeyId":"j","taskId":"t","offset":4}, the loop succeeds and the journeyRank check
    // throws.
    return SubscriptionLaunchPoint.HomeScreen.LockedMeditation(
        journeyId = journeyId ?: throw Util.missingProperty("journeyId", "journeyId", reader),
        journeyRank = journeyRank ?: throw Util.missingProperty("journeyRank", "journeyRank",
            reader),
        taskId = taskId ?: throw Util.missingProperty("taskId", "taskId", reader),
        offset = offset ?: throw Util.missingProperty("offset", "offset", reader)
    )
  }

  override fun toJson(writer: JsonWriter,
      value_: SubscriptionLaunchPoint.HomeScreen.LockedMeditation?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All four keys are always written, even though the reader would accept them in any order.
    writer.beginObject()
    writer.name("journeyId")
    journeyIdAdapter.toJson(writer, value_.journeyId)
    writer.name("journeyRank")
    journeyRankAdapter.toJson(writer, value_.journeyRank)
    writer.name("taskId")
    journeyIdAdapter.toJson(writer, value_.taskId)
    writer.name("offset")
    offsetAdapter.toJson(writer, value_.offset)
    writer.endObject()
  }

  override fun toString(): String =
      "GeneratedJsonAdapter(SubscriptionLaunchPoint.HomeScreen.LockedMeditation)"
}
