/*
 * Converts Voice to and from JSON. Because Voice has only read-only properties, fromJson gathers
 * each field in a local seeded from Voice() and builds the result once, after endObject. One
 * String adapter serves both name and storageFolderRef, and one Boolean adapter serves both active
 * and regionalOrDefault. Of the five fields only id may be null; a JSON null for any other field
 * throws.
 */
package com.lorberia.thrive.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class VoiceJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Voice>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "storageFolderRef",
      "active", "regionalOrDefault")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "active")

  /**
   * Capacity 27 is the exact length of "GeneratedJsonAdapter(Voice)": 21 + 5 + 1 characters.
   */
  override fun toString(): String = buildString(27) {
      append("GeneratedJsonAdapter(").append("Voice").append(')') }

  override fun fromJson(reader: JsonReader): Voice {
    // The seeds are id null, name "", storageFolderRef "", active true and regionalOrDefault
    // false, so {"name":"Ana"} gives Voice(null, "Ana", "", true, false) and not Voice.DEFAULT.
    val defaults = Voice()
    var id: String? = defaults.id
    var name: String = defaults.name
    var storageFolderRef: String = defaults.storageFolderRef
    var active: Boolean = defaults.active
    var regionalOrDefault: Boolean = defaults.regionalOrDefault
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName yields 0 to 4 or -1, so these branches cover every result and the when needs no
      // else.
      when (reader.selectName(options)) {
        0 -> id = nullableStringAdapter.fromJson(reader)
        1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        2 -> storageFolderRef = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("storageFolderRef",
            "storageFolderRef", reader)
        3 -> active = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("active", "active", reader)
        4 -> regionalOrDefault = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("regionalOrDefault",
            "regionalOrDefault", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Built only after the whole object is read, so a later duplicate key overwrites an earlier
    // one.
    return Voice(id, name, storageFolderRef, active, regionalOrDefault)
  }

  override fun toJson(writer: JsonWriter, value_: Voice?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableStringAdapter.toJson(writer, value_.id)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("storageFolderRef")
    stringAdapter.toJson(writer, value_.storageFolderRef)
    writer.name("active")
    booleanAdapter.toJson(writer, value_.active)
    writer.name("regionalOrDefault")
    booleanAdapter.toJson(writer, value_.regionalOrDefault)
    writer.endObject()
  }
}
