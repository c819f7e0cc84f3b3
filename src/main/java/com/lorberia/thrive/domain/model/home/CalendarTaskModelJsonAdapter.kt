/*
 * Reads and writes a CalendarTaskModel as a JSON object with the keys "date" and "progress". Each
 * value goes through an adapter fetched once from the Moshi instance, so that instance must be
 * able to supply a Date adapter or construction fails. fromJson collects both values in any order
 * and then builds the model, while toJson always writes them date first.
 */
package com.lorberia.thrive.domain.model.home

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Date

public class CalendarTaskModelJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CalendarTaskModel>() {
  private val options: JsonReader.Options = JsonReader.Options.of("date",
      "progress")

  private val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(),
      "date")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
      emptySet(), "progress")

  /**
   * The capacity 39 is the exact result length: 21 prefix characters, 17 for the class name and 1
   * closing parenthesis.
   */
  public override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("CalendarTaskModel").append(')')
  }

  public override fun fromJson(reader: JsonReader): CalendarTaskModel {
    var date: Date? = null
    var progress: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // The index returned by selectName follows the order in options: 0 is "date", 1 is
      // "progress" and -1 is any other key.
      when (reader.selectName(options)) {
        0 -> date = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("date", "date",
            reader)
        1 -> progress = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("progress",
            "progress", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Both keys are required: an absent key throws here, after the whole object is consumed, and
    // an explicit JSON null was already rejected in the loop.
    return CalendarTaskModel(
        date = date ?: throw Util.missingProperty("date", "date", reader),
        progress = progress ?: throw Util.missingProperty("progress", "progress", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: CalendarTaskModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("date")
    dateAdapter.toJson(writer, value_.date)
    writer.name("progress")
    intAdapter.toJson(writer, value_.progress)
    writer.endObject()
  }
}
