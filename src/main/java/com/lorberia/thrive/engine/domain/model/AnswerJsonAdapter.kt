/*
 * Converts Answer to and from a JSON object with Moshi, covering its three constructor fields plus
 * the mutable id and lastUpdatedMs that Answer gets from BaseModel. Reading first gathers each
 * recognized name into a local, then checks the required ones, builds the object and copies the
 * inherited values onto it. Writing emits all five names in a fixed order. The delegate adapters
 * are resolved from Moshi once, at construction, and reused for every call.
 */
package com.lorberia.thrive.engine.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class AnswerJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Answer>() {
  /**
   * The position of each name here is the index selectName returns in fromJson, so reordering this
   * list breaks the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("question", "answer",
      "allChoices", "id", "lastUpdatedMs")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, setOf(),
      "question")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), setOf(), "allChoices")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, setOf(),
      "id")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, setOf(),
      "lastUpdatedMs")

  override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter(").append("Answer").append(')')
  }

  override fun fromJson(reader: JsonReader): Answer {
    var question: String? = null
    var answer: String? = null
    var allChoices: List<String>? = null
    var id: String? = null
    var lastUpdatedMs: Long? = null
    // Needed because id may legitimately be null: an explicit JSON null must still overwrite the
    // object's id, while an absent key leaves it alone.
    var id_set = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> question = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("question", "question", reader)
        1 -> answer = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("answer", "answer", reader)
        2 -> allChoices = listOfStringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("allChoices", "allChoices", reader)
        3 -> {
          id = nullableStringAdapter.fromJson(reader)
          id_set = true
        }
        4 -> lastUpdatedMs = longAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("lastUpdatedMs", "lastUpdatedMs", reader)
      }
    }
    reader.endObject()
    // An absent required key fails here, whereas a key that was present but null already failed
    // inside the loop.
    if (question == null) {
      throw Util.missingProperty("question", "question", reader)
    }
    if (answer == null) {
      throw Util.missingProperty("answer", "answer", reader)
    }
    if (allChoices == null) {
      throw Util.missingProperty("allChoices", "allChoices", reader)
    }
    return Answer(
        question = question,
        answer = answer,
        allChoices = allChoices
    ).apply {
      if (id_set) {
        this.id = id
      }
      // When lastUpdatedMs is absent, the value BaseModel initialized stays in place.
      this.lastUpdatedMs = lastUpdatedMs ?: this.lastUpdatedMs
    }
  }

  /**
   * Null input is rejected; callers that need null output must wrap the adapter with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: Answer?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("question")
    stringAdapter.toJson(writer, value_.question)
    writer.name("answer")
    stringAdapter.toJson(writer, value_.answer)
    writer.name("allChoices")
    listOfStringAdapter.toJson(writer, value_.allChoices)
    writer.name("id")
    nullableStringAdapter.toJson(writer, value_.id)
    writer.name("lastUpdatedMs")
    longAdapter.toJson(writer, value_.lastUpdatedMs)
    writer.endObject()
  }
}
