/*
 * Converts SubscriptionLaunchPoint.HomeScreen.LockedArticle to and from a JSON object with four
 * required keys: "journeyId", "journeyRank", "taskId" and "offset". During reading, each key's
 * value lands in its own nullable local in whatever order the keys come, unknown keys are skipped,
 * and the article is built only once the object has closed. Writing emits the keys in a fixed
 * order. Three adapters come from Moshi at construction: a String one shared by both identifier
 * fields, a Long one and an Int one.
 */
package com.lorberia.thrive.screens.subscription

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@StabilityInferred(parameters = 0)
class SubscriptionLaunchPoint_HomeScreen_LockedArticleJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SubscriptionLaunchPoint.HomeScreen.LockedArticle>() {
  /**
   * The position of each name here is the index selectName returns, so reordering this list means
   * renumbering the branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("journeyId", "journeyRank",
      "taskId", "offset")

  private val journeyIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "journeyId")

  /**
   * journeyRank is read as a Long, so values beyond the Int range are kept whole.
   */
  private val journeyRankAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "journeyRank")

  private val offsetAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "offset")

  override fun fromJson(reader: JsonReader): SubscriptionLaunchPoint.HomeScreen.LockedArticle {
    var journeyId: String? = null
    var journeyRank: Long? = null
    var taskId: String? = null
    var offset: Int? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> journeyId = journeyIdAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("journeyId", "journeyId", reader)

        1 -> journeyRank = journeyRankAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("journeyRank", "journeyRank", reader)

        // taskId is a plain non-null string like journeyId, so it reuses that String adapter. A
        // JSON null therefore comes back as null and throws here.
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

    // Each field is checked in turn, so if several keys are absent, the first missing one in this
    // list, journeyId, is the one reported.
    // {"journeyId":"a","journeyRank":2,"taskId":"t","offset":1} passes every check.
    return SubscriptionLaunchPoint.HomeScreen.LockedArticle(
        journeyId = journeyId ?: throw Util.missingProperty("journeyId", "journeyId", reader),
        journeyRank = journeyRank ?: throw Util.missingProperty("journeyRank", "journeyRank",
            reader),
        taskId = taskId ?: throw Util.missingProperty("taskId", "taskId", reader),
        offset = offset ?: throw Util.missingProperty("offset", "offset", reader)
    )
  }

  override fun toJson(writer: JsonWriter,
      value_: SubscriptionLaunchPoint.HomeScreen.LockedArticle?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // The key order here matches options, so writing an article and reading it back gives equal
    // field values.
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
      "GeneratedJsonAdapter(SubscriptionLaunchPoint.HomeScreen.LockedArticle)"
}
