/*
 * Converts SubscriptionLaunchPoint.AccountsScreen.DiscountCard to and from a JSON object with one
 * integer key, "offset". The constructor gets an Int adapter from the given Moshi once. Both
 * fromJson and toJson pass the number itself to that adapter, and options lets the reader match
 * the key by index instead of by string comparison.
 */
package com.lorberia.thrive.screens.subscription

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@StabilityInferred(parameters = 0)
class SubscriptionLaunchPoint_AccountsScreen_DiscountCardJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SubscriptionLaunchPoint.AccountsScreen.DiscountCard>() {
  private val options: JsonReader.Options = JsonReader.Options.of("offset")

  private val offsetAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "offset")

  override fun fromJson(reader: JsonReader):
      SubscriptionLaunchPoint.AccountsScreen.DiscountCard {
    var offset: Int? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // For {"offset": 3, "x": 1}, selectName returns 0 and 3 is read, then returns -1 and "x" is
      // skipped. If "offset" appears twice, the later value wins.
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

    // Checked only after endObject, so an object with no "offset" key, such as {}, gets this far
    // and throws here.
    return SubscriptionLaunchPoint.AccountsScreen.DiscountCard(
        offset = offset ?: throw Util.missingProperty("offset", "offset", reader)
    )
  }

  override fun toJson(writer: JsonWriter,
      value_: SubscriptionLaunchPoint.AccountsScreen.DiscountCard?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("offset")
    offsetAdapter.toJson(writer, value_.offset)
    writer.endObject()
  }

  override fun toString(): String =
      "GeneratedJsonAdapter(SubscriptionLaunchPoint.AccountsScreen.DiscountCard)"
}
