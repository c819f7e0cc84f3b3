/*
 * Converts AlarmEntity to and from a JSON object keyed by property name. fromJson seeds every
 * field from a plain AlarmEntity() rather than getDefault(), so a missing id stays null instead of
 * getting a random UUID, and no signed-in user is looked up. toJson writes all six keys in the
 * same order as the options table.
 */
package com.lorberia.thrive.data.entity.alarm

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AlarmEntityJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AlarmEntity>() {
  /**
   * The index of each name here is the number selectName returns, so the when branches in fromJson
   * must keep this order; index 5 is lastUpdatedMs.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "uid", "alarmActive",
      "timeHours", "timeMinutes", "lastUpdatedMs")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "uid")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "alarmActive")

  /**
   * One adapter serves both timeHours and timeMinutes.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "timeHours")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "lastUpdatedMs")

  /**
   * 33 is the exact length of "GeneratedJsonAdapter(AlarmEntity)": 21 + 11 + 1.
   */
  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("AlarmEntity").append(')') }

  /**
   * A key given twice keeps its last value. A JSON null for uid, alarmActive, timeHours,
   * timeMinutes or lastUpdatedMs fails the read; id is the only field that may be null.
   */
  override fun fromJson(reader: JsonReader): AlarmEntity {
    val defaults = AlarmEntity()
    var id: String? = defaults.id
    var uid: String = defaults.uid
    var alarmActive: Boolean = defaults.alarmActive
    var timeHours: Int = defaults.timeHours
    var timeMinutes: Int = defaults.timeMinutes
    // Unlike the fields above, this starts as null rather than a default, so the check after the
    // loop can see whether the key was read.
    var lastUpdatedMs: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = nullableStringAdapter.fromJson(reader)
        1 -> uid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uid", "uid", reader)
        2 -> alarmActive = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("alarmActive",
            "alarmActive", reader)
        3 -> timeHours = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timeHours",
            "timeHours", reader)
        4 -> timeMinutes = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timeMinutes",
            "timeMinutes", reader)
        5 -> lastUpdatedMs = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastUpdatedMs",
            "lastUpdatedMs", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val result = AlarmEntity(id, uid, alarmActive, timeHours, timeMinutes)
    // lastUpdatedMs is not a constructor parameter; an absent one keeps the default.
    if (lastUpdatedMs != null) result.lastUpdatedMs = lastUpdatedMs
    return result
  }

  /**
   * A null value is rejected outright; a caller that must write null has to use nullSafe() on this
   * adapter.
   */
  override fun toJson(writer: JsonWriter, value_: AlarmEntity?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableStringAdapter.toJson(writer, value_.id)
    writer.name("uid")
    stringAdapter.toJson(writer, value_.uid)
    writer.name("alarmActive")
    booleanAdapter.toJson(writer, value_.alarmActive)
    writer.name("timeHours")
    intAdapter.toJson(writer, value_.timeHours)
    writer.name("timeMinutes")
    intAdapter.toJson(writer, value_.timeMinutes)
    writer.name("lastUpdatedMs")
    longAdapter.toJson(writer, value_.lastUpdatedMs)
    writer.endObject()
  }
}
