package com.lorberia.thrive.models.content

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class Flow_FreeTrialComparisonDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Flow.FreeTrialComparisonData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("title", "imageId", "action")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  private val nullableActionAdapter: JsonAdapter<Flow.Action?> =
      moshi.adapter(Flow.Action::class.java, emptySet(), "action")

  /**
   * Caches the reflective lookup. If two threads race, each does the same lookup and stores an
   * equivalent constructor, so no lock is needed.
   */
  @Volatile
  private var constructorRef: Constructor<Flow.FreeTrialComparisonData>? = null

  override fun toString(): String = "GeneratedJsonAdapter(Flow.FreeTrialComparisonData)"

  override fun fromJson(reader: JsonReader): Flow.FreeTrialComparisonData {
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
          // Bit positions follow constructor parameter order: title 1, imageId 2, action 4.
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
          // An explicit JSON null still clears this bit, so action is null instead of taking its
          // default.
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
    // -8 is -1 with bits 1, 2 and 4 cleared (~7). It means every key was seen, so the casts below
    // cannot fail.
    if (mask0 == -8) {
      // All parameters are present, so the constructor can be called directly.
      return Flow.FreeTrialComparisonData(
          title = title as String,
          imageId = imageId as String,
          action = action
      )
    } else {
      // Some parameters are absent, use the synthetic constructor so they get their defaults.
      var localConstructor = this.constructorRef
      if (localConstructor == null) {
        // No constructor found (first load) - fetch it using reflection.
        localConstructor = Flow.FreeTrialComparisonData::class.java.getDeclaredConstructor(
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

  override fun toJson(writer: JsonWriter, value_: Flow.FreeTrialComparisonData?) {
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
