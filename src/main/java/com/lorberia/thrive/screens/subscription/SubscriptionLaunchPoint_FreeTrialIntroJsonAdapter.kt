/*
 * Reads and writes SubscriptionLaunchPoint.FreeTrialIntro as a JSON object whose only key is the
 * integer "screenNumber". Keys are read in any order, and unknown keys are passed over. The value
 * is required when reading and is always written. The Int adapter is fetched from Moshi once, when
 * the class is built, and is then reused by both directions.
 */
package com.lorberia.thrive.screens.subscription

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@StabilityInferred(parameters = 0)
class SubscriptionLaunchPoint_FreeTrialIntroJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SubscriptionLaunchPoint.FreeTrialIntro>() {
  private val options: JsonReader.Options = JsonReader.Options.of("screenNumber")

  private val screenNumberAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "screenNumber")

  override fun fromJson(reader: JsonReader): SubscriptionLaunchPoint.FreeTrialIntro {
    var screenNumber: Int? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null under "screenNumber" throws here instead of leaving the local unset, so it
        // is not reported as a missing key.
        0 -> screenNumber = screenNumberAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("screenNumber", "screenNumber", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    // {"screenNumber": 2} yields FreeTrialIntro(screenNumber = 2), while {"other": 1} skips
    // "other" and then fails here because the key never appeared.
    return SubscriptionLaunchPoint.FreeTrialIntro(
        screenNumber = screenNumber ?: throw Util.missingProperty("screenNumber", "screenNumber",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: SubscriptionLaunchPoint.FreeTrialIntro?) {
    // A null argument is refused here. Callers that may hold null need the nullSafe() wrapper of
    // this adapter.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("screenNumber")
    screenNumberAdapter.toJson(writer, value_.screenNumber)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(SubscriptionLaunchPoint.FreeTrialIntro)"
}
