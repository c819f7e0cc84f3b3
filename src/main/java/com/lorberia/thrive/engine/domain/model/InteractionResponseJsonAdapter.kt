/*
 * Reads and writes the domain InteractionResponse as a JSON object keyed targetId, answers, uid,
 * extras, id and lastUpdatedMs. fromJson collects recognised keys into nullable locals and skips
 * the others. After the object closes it requires targetId, answers and uid, defaults only extras,
 * and sets id and lastUpdatedMs on the result. This makes it stricter than the entity adapter for
 * the same keys, which defaults every constructor value. toJson writes all six keys in order.
 */
package com.lorberia.thrive.engine.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class InteractionResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<InteractionResponse>() {
  /**
   * The when below depends on these positions, from 0 for targetId through 5 for lastUpdatedMs.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("targetId", "answers", "uid",
      "extras", "id", "lastUpdatedMs")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, setOf(),
      "targetId")

  private val listOfAnswerAdapter: JsonAdapter<List<Answer>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Answer::class.java), setOf(),
      "answers")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, setOf(),
      "id")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, setOf(),
      "lastUpdatedMs")

  /**
   * 41 matches the length of "GeneratedJsonAdapter(InteractionResponse)".
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("InteractionResponse").append(')')
  }

  override fun fromJson(reader: JsonReader): InteractionResponse {
    var targetId: String? = null
    var answers: List<Answer>? = null
    var uid: String? = null
    var extras: String? = null
    var id: String? = null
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
        0 -> targetId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("targetId",
            "targetId", reader)
        1 -> answers = listOfAnswerAdapter.fromJson(reader) ?: throw Util.unexpectedNull("answers",
            "answers", reader)
        2 -> uid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uid", "uid", reader)
        3 -> extras = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("extras", "extras",
            reader)
        4 -> {
          id = nullableStringAdapter.fromJson(reader)
          id_set = true
        }
        5 -> lastUpdatedMs = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastUpdatedMs",
            "lastUpdatedMs", reader)
      }
    }
    reader.endObject()
    // targetId, answers and uid have no constructor defaults, so a missing one throws:
    // {"targetId":"t1","uid":"u1"} fails on answers, while adding "answers":[] succeeds with
    // extras "".
    val result = InteractionResponse(
        targetId = targetId ?: throw Util.missingProperty("targetId", "targetId", reader),
        answers = answers ?: throw Util.missingProperty("answers", "answers", reader),
        uid = uid ?: throw Util.missingProperty("uid", "uid", reader),
        extras = extras ?: ""
    )
    // Only an "id" key present in the input, even one with a null value, replaces the id the model
    // was built with.
    if (id_set) {
      result.id = id
    }
    result.lastUpdatedMs = lastUpdatedMs ?: result.lastUpdatedMs
    return result
  }

  override fun toJson(writer: JsonWriter, value_: InteractionResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("targetId")
    stringAdapter.toJson(writer, value_.targetId)
    writer.name("answers")
    listOfAnswerAdapter.toJson(writer, value_.answers)
    writer.name("uid")
    stringAdapter.toJson(writer, value_.uid)
    writer.name("extras")
    stringAdapter.toJson(writer, value_.extras)
    writer.name("id")
    nullableStringAdapter.toJson(writer, value_.id)
    writer.name("lastUpdatedMs")
    longAdapter.toJson(writer, value_.lastUpdatedMs)
    writer.endObject()
  }
}
