package com.lorberia.thrive.models.content

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class Flow_FreeTrialNotificationDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Flow.FreeTrialNotificationData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("title", "imageId", "action")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  private val nullableActionAdapter: JsonAdapter<Flow.Action?> =
      moshi.adapter(Flow.Action::class.java, emptySet(), "action")

  /**
   * Caches the reflective lookup. Concurrent first calls only repeat the same lookup, and the
   * volatile write publishes the result.
   */
  @Volatile
  private var constructorRef: Constructor<Flow.FreeTrialNotificationData>? = null

  override fun toString(): String = "GeneratedJsonAdapter(Flow.FreeTrialNotificationData)"

  override fun fromJson(reader: JsonReader): Flow.FreeTrialNotificationData {
    var title: String? = null
    var imageId: String? = null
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
          // Bits follow parameter order: title 1, imageId 2, action 4. Changing the constructor
          // order means changing these bits.
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          // imageId -> non-nullable
          imageId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imageId",
              "imageId", reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          // action -> nullable
          action = nullableActionAdapter.fromJson(reader)
          // A present but null action clears its bit, so the default is skipped and null is kept.
          mask0 = mask0 and 4.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -8 equals ~7, meaning bits 1, 2 and 4 were all cleared. Any absent key leaves a bit set and
    // takes the reflective path.
    if (mask0 == -8) {
      // All parameters are present, so the constructor can be called directly.
      return Flow.FreeTrialNotificationData(
          title = title as String,
          imageId = imageId as String,
          action = action
      )
    } else {
      // Some parameters are absent, use the synthetic constructor so they get their defaults.
      var localConstructor = this.constructorRef
      if (localConstructor == null) {
        // No constructor found (first load) - fetch it using reflection.
        localConstructor = Flow.FreeTrialNotificationData::class.java.getDeclaredConstructor(
            kotlin.String::class.java, kotlin.String::class.java,
            com.lorberia.thrive.models.content.Flow.Action::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = localConstructor
      }
      // Call the synthetic constructor with the received values, using masks for absent values.
      return localConstructor.newInstance(
          title,
          imageId,
          action, mask0, null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: Flow.FreeTrialNotificationData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("imageId")
    stringAdapter.toJson(writer, value_.imageId)
    writer.name("action")
    nullableActionAdapter.toJson(writer, value_.action)
    writer.endObject()
  }
}
