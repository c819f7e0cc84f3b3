/*
 * Reads and writes GiveRewardEvent as a JSON object whose only field is the boolean reward,
 * handing the boolean itself to an adapter from Moshi. Reading matches keys against a prebuilt
 * option list and skips unknown ones, while writing emits only reward.
 */
package com.lorberia.thrive.events

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GiveRewardEventJsonAdapter(moshi: Moshi) : JsonAdapter<GiveRewardEvent>() {
  private val options: JsonReader.Options = JsonReader.Options.of("reward")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "reward")

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("GiveRewardEvent").append(')') }

  public override fun fromJson(reader: JsonReader): GiveRewardEvent {
    var reward: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives a key's position in options, here 0 for reward, or -1 for a key not
      // listed.
      when (reader.selectName(options)) {
        // A JSON null for reward throws here instead of leaving the field unset; if reward appears
        // twice, the last value wins.
        0 -> reward = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("reward",
            "reward", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An object without reward fails here, so {} throws rather than defaulting to false.
    return GiveRewardEvent(
        reward = reward ?: throw Util.missingProperty("reward", "reward", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: GiveRewardEvent?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("reward")
    booleanAdapter.toJson(writer, value.reward)
    writer.endObject()
  }
}
