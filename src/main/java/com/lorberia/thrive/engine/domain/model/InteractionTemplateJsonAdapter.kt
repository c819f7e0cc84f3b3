/*
 * Maps the domain InteractionTemplate to and from a JSON object of its six constructor properties
 * plus id and lastUpdatedMs. fromJson takes each known key by its options index into a nullable
 * local and skips unknown keys. After the object closes it builds the template with defaults for
 * absent values, then assigns id and lastUpdatedMs. Questions travel through a Question list
 * adapter and jumps through a nullable Jump list adapter, both from the Moshi instance passed in.
 * toJson writes all eight keys in declaration order, the same key layout the entity adapter reads.
 */
package com.lorberia.thrive.engine.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class InteractionTemplateJsonAdapter(
  moshi: Moshi
) : JsonAdapter<InteractionTemplate>() {
  /**
   * Positions 0 to 7 here are the selectName results the when below switches on.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("eventType", "title", "subTitle",
      "questions", "jumps", "presenter", "id", "lastUpdatedMs")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, setOf(),
      "eventType")

  private val listOfQuestionAdapter: JsonAdapter<List<Question>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Question::class.java), setOf(),
      "questions")

  /**
   * This adapter is nullable because jumps is the only constructor property here whose type allows
   * null.
   */
  private val nullableListOfJumpAdapter: JsonAdapter<List<Jump>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Jump::class.java), setOf(), "jumps")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, setOf(),
      "id")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, setOf(),
      "lastUpdatedMs")

  /**
   * 41 is the exact length of "GeneratedJsonAdapter(InteractionTemplate)".
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("InteractionTemplate").append(')')
  }

  override fun fromJson(reader: JsonReader): InteractionTemplate {
    var eventType: String? = null
    var title: String? = null
    var subTitle: String? = null
    var questions: List<Question>? = null
    var jumps: List<Jump>? = null
    var presenter: String? = null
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
        0 -> eventType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eventType",
            "eventType", reader)
        1 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
        2 -> subTitle = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subTitle",
            "subTitle", reader)
        3 -> questions = listOfQuestionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("questions",
            "questions", reader)
        // jumps takes null both from an explicit JSON null and from a missing key.
        4 -> jumps = nullableListOfJumpAdapter.fromJson(reader)
        // An explicit null presenter throws, but a missing one becomes "feedback": {"title":"Hi"}
        // yields presenter "feedback", empty questions and null jumps.
        5 -> presenter = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("presenter",
            "presenter", reader)
        6 -> {
          id = nullableStringAdapter.fromJson(reader)
          id_set = true
        }
        7 -> lastUpdatedMs = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastUpdatedMs",
            "lastUpdatedMs", reader)
      }
    }
    reader.endObject()
    // Every constructor property has a default, so absent keys keep it.
    val result = InteractionTemplate(
        eventType = eventType ?: "",
        title = title ?: "",
        subTitle = subTitle ?: "",
        questions = questions ?: ArrayList(),
        jumps = jumps,
        presenter = presenter ?: "feedback"
    )
    if (id_set) {
      result.id = id
    }
    // When lastUpdatedMs is absent, the value the new template already has stays in place.
    result.lastUpdatedMs = lastUpdatedMs ?: result.lastUpdatedMs
    return result
  }

  override fun toJson(writer: JsonWriter, value_: InteractionTemplate?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("eventType")
    stringAdapter.toJson(writer, value_.eventType)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("subTitle")
    stringAdapter.toJson(writer, value_.subTitle)
    writer.name("questions")
    listOfQuestionAdapter.toJson(writer, value_.questions)
    writer.name("jumps")
    nullableListOfJumpAdapter.toJson(writer, value_.jumps)
    writer.name("presenter")
    stringAdapter.toJson(writer, value_.presenter)
    writer.name("id")
    nullableStringAdapter.toJson(writer, value_.id)
    writer.name("lastUpdatedMs")
    longAdapter.toJson(writer, value_.lastUpdatedMs)
    writer.endObject()
  }
}
