/*
 * Converts TaskStatus to and from a JSON object through Moshi. The constructor asks Moshi for one
 * delegate adapter per field type. fromJson walks the object's keys, matches each against options
 * by index, hands the value to the matching delegate, and builds TaskStatus only after endObject.
 * toJson writes the five fields in a fixed order. Each field is required and non-null in both
 * directions.
 */
package com.lorberia.thrive.domain.model.home

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class TaskStatusJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TaskStatus>() {
  /**
   * The index of each name here must match the when branches in fromJson (0 is journeyId through 4
   * is status); reordering one without the other would send values into the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("journeyId", "journeysSectionId",
      "journeySectionRank", "listMeditationTaskModel", "status")

  /**
   * One adapter serves both string fields, journeyId and journeysSectionId.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "journeyId")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "journeySectionRank")

  private val listOfMeditationTaskModelAdapter: JsonAdapter<List<MeditationTaskModel>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, MeditationTaskModel::class.java), emptySet(),
      "listMeditationTaskModel")

  private val listOfStateAdapter: JsonAdapter<List<State>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, State::class.java), emptySet(), "status")

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("TaskStatus").append(')') }

  override fun fromJson(reader: JsonReader): TaskStatus {
    // Each local stays null until its key is read, which is how a missing key is detected after
    // the loop.
    var journeyId: String? = null
    var journeysSectionId: String? = null
    var journeySectionRank: Int? = null
    var listMeditationTaskModel: List<MeditationTaskModel>? = null
    var status: List<State>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // selectName returned -1 because the key is not in options, so both its name and value
          // are skipped to keep the reader positioned at the next key.
          reader.skipName()
          reader.skipValue()
        }
        // A key present with a JSON null value throws here at once, instead of being reported as
        // missing later; a repeated key simply overwrites the earlier value.
        0 -> journeyId = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("journeyId", "journeyId", reader)
        1 -> journeysSectionId = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("journeysSectionId", "journeysSectionId", reader)
        2 -> journeySectionRank = intAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("journeySectionRank", "journeySectionRank", reader)
        3 -> listMeditationTaskModel = listOfMeditationTaskModelAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("listMeditationTaskModel", "listMeditationTaskModel", reader)
        4 -> status = listOfStateAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("status", "status", reader)
      }
    }
    reader.endObject()
    // Any local still null here never appeared in the object, and missingProperty throws naming
    // that field.
    return TaskStatus(
        journeyId = journeyId ?: throw Util.missingProperty("journeyId", "journeyId", reader),
        journeysSectionId = journeysSectionId ?: throw Util.missingProperty("journeysSectionId",
            "journeysSectionId", reader),
        journeySectionRank = journeySectionRank ?: throw Util.missingProperty("journeySectionRank",
            "journeySectionRank", reader),
        listMeditationTaskModel = listMeditationTaskModel ?:
            throw Util.missingProperty("listMeditationTaskModel", "listMeditationTaskModel", reader),
        status = status ?: throw Util.missingProperty("status", "status", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: TaskStatus?) {
    // A null top-level value is refused here; nullable writes go through a nullSafe wrapper
    // instead.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Output key order comes from these calls, not from options.
    writer.beginObject()
    writer.name("journeyId")
    stringAdapter.toJson(writer, value_.journeyId)
    writer.name("journeysSectionId")
    stringAdapter.toJson(writer, value_.journeysSectionId)
    writer.name("journeySectionRank")
    intAdapter.toJson(writer, value_.journeySectionRank)
    writer.name("listMeditationTaskModel")
    listOfMeditationTaskModelAdapter.toJson(writer, value_.listMeditationTaskModel)
    writer.name("status")
    listOfStateAdapter.toJson(writer, value_.status)
    writer.endObject()
  }
}
