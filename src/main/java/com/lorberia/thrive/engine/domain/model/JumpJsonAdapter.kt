/*
 * Reads and writes a Jump as a JSON object through Moshi. fromJson matches each name against the
 * options table, keeps known values in locals, skips unknown names and builds the Jump with empty
 * strings for any field that was absent. toJson always writes all four names in one fixed order,
 * and writes target as JSON null when it is null.
 */
package com.lorberia.thrive.engine.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class JumpJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Jump>() {
  /**
   * selectName returns an index into this list, so the when branches in fromJson rely on this
   * exact order: questionId 0, value 1, operator 2, target 3.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("questionId", "value", "operator",
      "target")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, setOf(),
      "questionId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, setOf(),
      "target")

  override fun toString(): String = buildString(26) {
      append("GeneratedJsonAdapter(").append("Jump").append(')')
  }

  override fun fromJson(reader: JsonReader): Jump {
    var questionId: String? = null
    var value: String? = null
    var operator: String? = null
    var target: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // An explicit JSON null for questionId, value or operator throws a JsonDataException
        // naming the field, while a missing name only leaves the empty default.
        0 -> questionId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("questionId",
            "questionId", reader)
        1 -> value = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value", "value", reader)
        2 -> operator = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("operator",
            "operator", reader)
        // target is the only field that accepts JSON null; it stays null when the name is missing.
        3 -> target = nullableStringAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    return Jump(
        questionId = questionId ?: "",
        value = value ?: "",
        operator = operator ?: "",
        target = target
    )
  }

  override fun toJson(writer: JsonWriter, value_: Jump?) {
    // Null is rejected here, so a nullable Jump has to go through this adapter's nullSafe wrapper.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("questionId")
    stringAdapter.toJson(writer, value_.questionId)
    writer.name("value")
    stringAdapter.toJson(writer, value_.value)
    writer.name("operator")
    stringAdapter.toJson(writer, value_.operator)
    writer.name("target")
    nullableStringAdapter.toJson(writer, value_.target)
    writer.endObject()
  }
}
