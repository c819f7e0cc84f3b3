/*
 * Reads and writes a Question as a JSON object through Moshi, in the same way as the Jump adapter.
 * Names are matched against the options table and unknown ones are skipped. The Question is then
 * built with its constructor defaults for absent fields. The choice list is read and written by an
 * adapter that the given Moshi resolves for List<Choice>. toJson always writes all six names,
 * writing question and choices as JSON null when they are null.
 */
package com.lorberia.thrive.engine.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class QuestionJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Question>() {
  /**
   * The branch indexes in fromJson follow this order: id 0, question 1, helpText 2, questionType
   * 3, choices 4, required 5; adding or moving a name means changing both.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "question", "helpText",
      "questionType", "choices", "required")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, setOf(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, setOf(),
      "question")

  /**
   * The element type comes from Types.newParameterizedType, so Moshi resolves a List<Choice>
   * adapter; a JSON null here leaves choices null rather than empty.
   */
  private val nullableListOfChoiceAdapter: JsonAdapter<List<Choice>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Choice::class.java), setOf(),
      "choices")

  /**
   * The adapter is built for the primitive boolean, so a JSON null for required throws below
   * instead of being read as false.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!,
      setOf(), "required")

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("Question").append(')')
  }

  override fun fromJson(reader: JsonReader): Question {
    var id: String? = null
    var question: String? = null
    var helpText: String? = null
    var questionType: String? = null
    var choices: List<Choice>? = null
    var required: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // id, helpText and questionType throw on an explicit JSON null; question and choices
        // accept null.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> question = nullableStringAdapter.fromJson(reader)
        2 -> helpText = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("helpText",
            "helpText", reader)
        3 -> questionType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("questionType",
            "questionType", reader)
        4 -> choices = nullableListOfChoiceAdapter.fromJson(reader)
        5 -> required = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("required",
            "required", reader)
      }
    }
    reader.endObject()
    // Absent fields fall back to the constructor defaults, e.g. {"id":"q1"} gives helpText "",
    // questionType "", choices null and required false.
    return Question(
        id = id ?: "",
        question = question,
        helpText = helpText ?: "",
        questionType = questionType ?: "",
        choices = choices,
        required = required ?: false
    )
  }

  override fun toJson(writer: JsonWriter, value_: Question?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("question")
    nullableStringAdapter.toJson(writer, value_.question)
    writer.name("helpText")
    stringAdapter.toJson(writer, value_.helpText)
    writer.name("questionType")
    stringAdapter.toJson(writer, value_.questionType)
    writer.name("choices")
    nullableListOfChoiceAdapter.toJson(writer, value_.choices)
    writer.name("required")
    booleanAdapter.toJson(writer, value_.required)
    writer.endObject()
  }
}
