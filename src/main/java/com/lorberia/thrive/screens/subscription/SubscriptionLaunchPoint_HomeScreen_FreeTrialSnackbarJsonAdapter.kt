/*
 * Serializes SubscriptionLaunchPoint.HomeScreen.FreeTrialSnackbar as a JSON object holding a
 * required integer "offset". fromJson collects the value into a nullable local while it scans the
 * keys, and it builds the snackbar only after the object is closed. toJson writes the key back
 * through the same Int adapter. toString gives a fixed label that names the target type.
 */
package com.lorberia.thrive.screens.subscription

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@StabilityInferred(parameters = 0)
class SubscriptionLaunchPoint_HomeScreen_FreeTrialSnackbarJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SubscriptionLaunchPoint.HomeScreen.FreeTrialSnackbar>() {
  private val options: JsonReader.Options = JsonReader.Options.of("offset")

  private val offsetAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "offset")

  override fun fromJson(reader: JsonReader):
      SubscriptionLaunchPoint.HomeScreen.FreeTrialSnackbar {
    var offset: Int? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // Extra keys cost nothing: -1 skips both the name and its whole value, even when that value
      // is a nested object or array.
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

    // The nullable local is the only way to tell that a key was absent, so a missing "offset" is
    // caught here rather than turned into a default of zero.
    return SubscriptionLaunchPoint.HomeScreen.FreeTrialSnackbar(
        offset = offset ?: throw Util.missingProperty("offset", "offset", reader)
    )
  }

  override fun toJson(writer: JsonWriter,
      value_: SubscriptionLaunchPoint.HomeScreen.FreeTrialSnackbar?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("offset")
    offsetAdapter.toJson(writer, value_.offset)
    writer.endObject()
  }

  override fun toString(): String =
      "GeneratedJsonAdapter(SubscriptionLaunchPoint.HomeScreen.FreeTrialSnackbar)"
}
