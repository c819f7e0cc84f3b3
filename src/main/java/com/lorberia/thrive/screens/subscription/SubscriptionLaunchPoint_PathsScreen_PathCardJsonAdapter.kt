/*
 * Converts SubscriptionLaunchPoint.PathsScreen.PathCard to and from {"pathName": "..."}, using one
 * String adapter taken from Moshi at construction. fromJson requires the key and rejects a null
 * value, while other keys are skipped. toJson writes exactly that one key.
 */
package com.lorberia.thrive.screens.subscription

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@StabilityInferred(parameters = 0)
class SubscriptionLaunchPoint_PathsScreen_PathCardJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SubscriptionLaunchPoint.PathsScreen.PathCard>() {
  private val options: JsonReader.Options = JsonReader.Options.of("pathName")

  private val pathNameAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "pathName")

  override fun fromJson(reader: JsonReader): SubscriptionLaunchPoint.PathsScreen.PathCard {
    var pathName: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // The String adapter hands back null for a JSON null, which this line turns into an
        // exception.
        0 -> pathName = pathNameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pathName",
            "pathName", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    // For {"pathName": "calm"}, the result is PathCard(pathName = "calm"). An object without the
    // key throws here.
    return SubscriptionLaunchPoint.PathsScreen.PathCard(
        pathName = pathName ?: throw Util.missingProperty("pathName", "pathName", reader)
    )
  }

  override fun toJson(writer: JsonWriter,
      value_: SubscriptionLaunchPoint.PathsScreen.PathCard?) {
    // value_ must not be null. Wrap the adapter with nullSafe() to write null values.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("pathName")
    pathNameAdapter.toJson(writer, value_.pathName)
    writer.endObject()
  }

  override fun toString(): String =
      "GeneratedJsonAdapter(SubscriptionLaunchPoint.PathsScreen.PathCard)"
}
