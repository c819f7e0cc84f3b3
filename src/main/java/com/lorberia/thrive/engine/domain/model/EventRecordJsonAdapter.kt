/*
 * Reads and writes an EventRecord as an object with the long fields count, firstTime and lastTime.
 * fromJson matches keys by their options index, skips unknown ones and falls back to 0L for any
 * key not present. toJson always writes all three.
 */
package com.lorberia.thrive.engine.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class EventRecordJsonAdapter(
  moshi: Moshi
) : JsonAdapter<EventRecord>() {
  private val options: JsonReader.Options = JsonReader.Options.of("count", "firstTime", "lastTime")

  /**
   * One primitive long adapter handles all three fields.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, setOf(),
      "count")

  /**
   * 33 matches the length of "GeneratedJsonAdapter(EventRecord)".
   */
  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("EventRecord").append(')')
  }

  override fun fromJson(reader: JsonReader): EventRecord {
    var count: Long? = null
    var firstTime: Long? = null
    var lastTime: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // A null value for any of the three throws instead of defaulting, so only an absent key
        // becomes 0L: {"count":3,"extra":1} reads as EventRecord(3, 0, 0).
        0 -> count = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("count", "count", reader)
        1 -> firstTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("firstTime",
            "firstTime", reader)
        2 -> lastTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastTime",
            "lastTime", reader)
      }
    }
    reader.endObject()
    // Every property has a default, so absent keys keep it.
    return EventRecord(
        count = count ?: 0L,
        firstTime = firstTime ?: 0L,
        lastTime = lastTime ?: 0L
    )
  }

  override fun toJson(writer: JsonWriter, value_: EventRecord?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("count")
    longAdapter.toJson(writer, value_.count)
    writer.name("firstTime")
    longAdapter.toJson(writer, value_.firstTime)
    writer.name("lastTime")
    longAdapter.toJson(writer, value_.lastTime)
    writer.endObject()
  }
}
