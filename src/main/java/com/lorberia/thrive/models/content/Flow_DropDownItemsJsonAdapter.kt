/*
 * Reads and writes Flow.DropDownItems as a JSON object with two required string fields, title and
 * description, which share one Moshi String adapter. fromJson stores each value under the index
 * that selectName returns and skips any other name. It builds the object only after the closing
 * brace, so an absent field fails there with missingProperty, while an explicit null fails earlier
 * with unexpectedNull. toJson writes both names in a fixed order and rejects a null value.
 */
package com.lorberia.thrive.models.content

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class Flow_DropDownItemsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Flow.DropDownItems>() {
  /**
   * Names match by position here: index 0 is title and 1 is description, as the when branches
   * below expect.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "description")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  override fun toString(): String = "GeneratedJsonAdapter(Flow.DropDownItems)"

  override fun fromJson(reader: JsonReader): Flow.DropDownItems {
    var title: String? = null
    var description: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
            reader)
        1 -> description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description",
            "description", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Flow.DropDownItems(
        title = title ?: throw Util.missingProperty("title", "title", reader),
        description = description ?: throw Util.missingProperty("description", "description",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: Flow.DropDownItems?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("description")
    stringAdapter.toJson(writer, value_.description)
    writer.endObject()
  }
}
