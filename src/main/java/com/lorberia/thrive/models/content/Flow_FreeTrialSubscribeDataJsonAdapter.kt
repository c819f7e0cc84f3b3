package com.lorberia.thrive.models.content

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class Flow_FreeTrialSubscribeDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Flow.FreeTrialSubscribeData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("title", "action")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  private val nullableActionAdapter: JsonAdapter<Flow.Action?> =
      moshi.adapter(Flow.Action::class.java, emptySet(), "action")

  /**
   * Cached reflective lookup of the synthetic constructor. A race between threads only repeats the
   * same lookup.
   */
  @Volatile
  private var constructorRef: Constructor<Flow.FreeTrialSubscribeData>? = null

  override fun toString(): String = "GeneratedJsonAdapter(Flow.FreeTrialSubscribeData)"

  override fun fromJson(reader: JsonReader): Flow.FreeTrialSubscribeData {
    var title: String? = null
    var action: Flow.Action? = null

    // A cleared bit marks a parameter that was present in the JSON.
    var mask0 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // title -> non-nullable
          title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
              reader)
          // Bits follow parameter order: title 1, action 2.
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          // action -> nullable
          action = nullableActionAdapter.fromJson(reader)
          // An explicit JSON null clears the bit too, so action stays null instead of taking its
          // default.
          mask0 = mask0 and 2.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -4 is -1 with bits 1 and 2 cleared (~3), meaning both keys were seen and the cast cannot
    // fail.
    if (mask0 == -4) {
      // All parameters are present, so the constructor can be called directly.
      return Flow.FreeTrialSubscribeData(
          title = title as String,
          action = action
      )
    } else {
      // Some parameters are absent, use the synthetic constructor so they get their defaults.
      var localConstructor = this.constructorRef
      if (localConstructor == null) {
        // No constructor found (first load) - fetch it using reflection.
        localConstructor = Flow.FreeTrialSubscribeData::class.java.getDeclaredConstructor(
            kotlin.String::class.java,
            com.lorberia.thrive.models.content.Flow.Action::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = localConstructor
      }
      // Call the synthetic constructor with the received values, using masks for absent values.
      return localConstructor.newInstance(
          title,
          action, mask0, null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: Flow.FreeTrialSubscribeData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("action")
    // A null action is passed to the nullable adapter. Whether the key appears depends on the
    // writer's serializeNulls setting.
    nullableActionAdapter.toJson(writer, value_.action)
    writer.endObject()
  }
}
