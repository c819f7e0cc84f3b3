/*
 * Reads and writes Flow.GoalDropDownItems as a JSON object with three string members: id, content
 * and image. fromJson scans the object and stores each member in a local variable, skipping names
 * it does not know, and then builds the value. toJson writes the three members back in a fixed
 * order, and both directions share one string adapter.
 */
package com.lorberia.thrive.models.content

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class Flow_GoalDropDownItemsJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Flow.GoalDropDownItems>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "content", "image")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "id")

  public override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("Flow.GoalDropDownItems").append(')') }

  public override fun fromJson(reader: JsonReader): Flow.GoalDropDownItems {
    var id: String? = null
    var content: String? = null
    var image: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the position of the matched name in options, so the branch numbers must
      // follow the order of the names given there. A repeated key overwrites the value read
      // earlier.
      when (reader.selectName(options)) {
        0 -> {
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          content = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content",
              "content", reader)
        }
        2 -> {
          image = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("image", "image",
              reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An explicit JSON null fails inside the loop, and a member that never appeared fails here, so
    // all three members are required.
    return Flow.GoalDropDownItems(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        content = content ?: throw Util.missingProperty("content", "content", reader),
        image = image ?: throw Util.missingProperty("image", "image", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: Flow.GoalDropDownItems?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("content")
    stringAdapter.toJson(writer, value_.content)
    writer.name("image")
    stringAdapter.toJson(writer, value_.image)
    writer.endObject()
  }
}
