/*
 * Turns SubscriptionLaunchPoint.HomeScreen.LifetimePlus into the JSON object {"offset": n} and
 * back. It uses one Int adapter, taken from Moshi at construction. Reading accepts the key in any
 * position among unknown keys but demands it exactly as non-null, and writing mirrors that shape.
 */
package com.lorberia.thrive.screens.subscription

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@StabilityInferred(parameters = 0)
class SubscriptionLaunchPoint_HomeScreen_LifetimePlusJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SubscriptionLaunchPoint.HomeScreen.LifetimePlus>() {
  private val options: JsonReader.Options = JsonReader.Options.of("offset")

  private val offsetAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "offset")

  override fun fromJson(reader: JsonReader):
      SubscriptionLaunchPoint.HomeScreen.LifetimePlus {
    var offset: Int? = null

    // beginObject throws if the next token is not an object, for example a bare number or an
    // array.
    reader.beginObject()
    while (reader.hasNext()) {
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

    // {"offset": 0} is valid and gives offset 0. Only an absent key throws here.
    return SubscriptionLaunchPoint.HomeScreen.LifetimePlus(
        offset = offset ?: throw Util.missingProperty("offset", "offset", reader)
    )
  }

  override fun toJson(writer: JsonWriter,
      value_: SubscriptionLaunchPoint.HomeScreen.LifetimePlus?) {
    // Passing null throws a NullPointerException rather than writing a JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("offset")
    offsetAdapter.toJson(writer, value_.offset)
    writer.endObject()
  }

  override fun toString(): String =
      "GeneratedJsonAdapter(SubscriptionLaunchPoint.HomeScreen.LifetimePlus)"
}
