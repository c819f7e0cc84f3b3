/*
 * Maps SubscriptionLaunchPoint.HomeScreen.DiscountCard to a one-key JSON object, {"offset": n},
 * and back. Reading walks the object through options and skips unknown keys. A null or absent
 * "offset" throws, so every decoded card carries a number. Writing emits the same single key
 * through the shared Int adapter.
 */
package com.lorberia.thrive.screens.subscription

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@StabilityInferred(parameters = 0)
class SubscriptionLaunchPoint_HomeScreen_DiscountCardJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SubscriptionLaunchPoint.HomeScreen.DiscountCard>() {
  private val options: JsonReader.Options = JsonReader.Options.of("offset")

  private val offsetAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "offset")

  override fun fromJson(reader: JsonReader): SubscriptionLaunchPoint.HomeScreen.DiscountCard {
    var offset: Int? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // Index 0 is the position of "offset" in options. Any name not listed there comes back as
      // -1.
      when (reader.selectName(options)) {
        0 -> offset = offsetAdapter.fromJson(reader) ?: throw Util.unexpectedNull("offset",
            "offset", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    return SubscriptionLaunchPoint.HomeScreen.DiscountCard(
        offset = offset ?: throw Util.missingProperty("offset", "offset", reader)
    )
  }

  /**
   * Output always has exactly one key, so a card with offset 5 becomes {"offset":5}.
   */
  override fun toJson(writer: JsonWriter,
      value_: SubscriptionLaunchPoint.HomeScreen.DiscountCard?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("offset")
    offsetAdapter.toJson(writer, value_.offset)
    writer.endObject()
  }

  override fun toString(): String =
      "GeneratedJsonAdapter(SubscriptionLaunchPoint.HomeScreen.DiscountCard)"
}
