/*
 * Converts EventEntity to and from a JSON object with the keys events, uid, id and lastUpdatedMs.
 * fromJson walks the object once, matching each key against options by index and collecting values
 * in nullable locals. It then builds the entity from its defaulted constructor and sets id and
 * lastUpdatedMs on the result afterwards. toJson writes the same four keys in a fixed order, so
 * its output reads back through fromJson.
 */
package com.lorberia.thrive.engine.data.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.lorberia.thrive.engine.domain.model.EventRecord

class EventEntityJsonAdapter(
  moshi: Moshi
) : JsonAdapter<EventEntity>() {
  /**
   * The position of each name here is the index selectName returns, and that index picks the when
   * branch below; reordering this list without the branches would send values to the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("events", "uid", "id",
      "lastUpdatedMs")

  private val mapOfStringEventRecordAdapter: JsonAdapter<Map<String, EventRecord>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      EventRecord::class.java), setOf(), "events")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, setOf(), "uid")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, setOf(),
      "id")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, setOf(),
      "lastUpdatedMs")

  /**
   * 33 is the exact length of "GeneratedJsonAdapter(EventEntity)": 21 + 11 + 1.
   */
  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("EventEntity").append(')')
  }

  override fun fromJson(reader: JsonReader): EventEntity {
    var events: Map<String, EventRecord>? = null
    var uid: String? = null
    var id: String? = null
    // This records whether the key was present at all, so an explicit "id": null can overwrite the
    // id while an absent key leaves the constructed value alone.
    var id_set = false
    var lastUpdatedMs: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // A JSON null for events is rejected with an exception, whereas an absent key falls back
        // to an empty HashMap below.
        0 -> events = mapOfStringEventRecordAdapter.fromJson(reader) ?: throw Util.unexpectedNull("events",
            "events", reader)
        1 -> uid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uid", "uid", reader)
        2 -> {
          id = nullableStringAdapter.fromJson(reader)
          id_set = true
        }
        3 -> lastUpdatedMs = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastUpdatedMs",
            "lastUpdatedMs", reader)
      }
    }
    reader.endObject()
    // Both constructor properties have defaults; id and lastUpdatedMs are set after construction.
    val result = EventEntity(
        events = events ?: HashMap(),
        uid = uid ?: ""
    )
    if (id_set) {
      result.id = id
    }
    result.lastUpdatedMs = lastUpdatedMs ?: result.lastUpdatedMs
    return result
  }

  override fun toJson(writer: JsonWriter, value_: EventEntity?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("events")
    mapOfStringEventRecordAdapter.toJson(writer, value_.events)
    writer.name("uid")
    stringAdapter.toJson(writer, value_.uid)
    writer.name("id")
    nullableStringAdapter.toJson(writer, value_.id)
    writer.name("lastUpdatedMs")
    longAdapter.toJson(writer, value_.lastUpdatedMs)
    writer.endObject()
  }
}
