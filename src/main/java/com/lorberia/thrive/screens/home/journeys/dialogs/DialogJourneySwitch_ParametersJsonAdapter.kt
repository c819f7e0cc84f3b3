/*
 * Reads and writes DialogJourneySwitch.Parameters as a JSON object with Moshi, one property at a
 * time. The constructor builds one adapter per value type from the given Moshi, and the two task
 * maps share a single map adapter. fromJson and toJson delegate each property to these adapters.
 * Reading accepts properties in any order, skips unknown names, and fails on an explicit null or
 * on any of the four properties being absent. Writing emits the four names in a fixed order and
 * rejects a null value.
 */
package com.lorberia.thrive.screens.home.journeys.dialogs

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.lorberia.thrive.domain.model.journeys.JourneysSectionModel
import com.lorberia.thrive.domain.model.paths.JourneyPaths
import com.lorberia.thrive.domain.model.user.UserModel

public class DialogJourneySwitch_ParametersJsonAdapter(moshi: Moshi) :
    JsonAdapter<DialogJourneySwitch.Parameters>() {
  /**
   * The index of each name drives the when branches in fromJson: 0 userModel, 1 journeyPath, 2
   * article tasks, 3 meditation tasks. Reordering the names requires reordering the branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("userModel", "journeyPath",
      "allJourneysLastDayArticleTasks", "allJourneysLastDayMeditationTasks")

  private val userModelAdapter: JsonAdapter<UserModel> = moshi.adapter(UserModel::class.java, emptySet(),
      "userModel")

  private val journeyPathAdapter: JsonAdapter<JourneyPaths> =
      moshi.adapter(JourneyPaths::class.java, emptySet(), "journeyPath")

  /**
   * Serves both task maps, since they share one type; the last argument only labels the property
   * in Moshi's error messages.
   */
  private val tasksMapAdapter: JsonAdapter<Map<String?, JourneysSectionModel?>> = moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, JourneysSectionModel::class.java), emptySet(),
      "allJourneysLastDayArticleTasks")

  public override fun fromJson(reader: JsonReader): DialogJourneySwitch.Parameters {
    // Each local starts null, so a null after the loop means that name never appeared.
    var userModel: UserModel? = null
    var journeyPath: JourneyPaths? = null
    var allJourneysLastDayArticleTasks: Map<String?, JourneysSectionModel?>? = null
    var allJourneysLastDayMeditationTasks: Map<String?, JourneysSectionModel?>? = null
    reader.beginObject()
    // If a name appears twice in the input, the later value overwrites the earlier one.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // -1 means the name matched none of the options; both the name and its value are
          // skipped, so extra properties are ignored.
          reader.skipName()
          reader.skipValue()
        }
        // A property present with a null value fails here with unexpectedNull, while an absent
        // property fails below with missingProperty.
        0 -> userModel = userModelAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userModel",
            "userModel", reader)
        1 -> journeyPath = journeyPathAdapter.fromJson(reader) ?: throw Util.unexpectedNull("journeyPath",
            "journeyPath", reader)
        2 -> allJourneysLastDayArticleTasks = tasksMapAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("allJourneysLastDayArticleTasks", "allJourneysLastDayArticleTasks", reader)
        3 -> allJourneysLastDayMeditationTasks = tasksMapAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("allJourneysLastDayMeditationTasks", "allJourneysLastDayMeditationTasks",
                reader)
      }
    }
    reader.endObject()
    // For example, input lacking "allJourneysLastDayMeditationTasks" throws missingProperty for
    // it, whereas an empty map {} is accepted.
    return DialogJourneySwitch.Parameters(
        userModel = userModel ?: throw Util.missingProperty("userModel", "userModel", reader),
        journeyPath = journeyPath ?: throw Util.missingProperty("journeyPath", "journeyPath", reader),
        allJourneysLastDayArticleTasks = allJourneysLastDayArticleTasks ?: throw Util.missingProperty("allJourneysLastDayArticleTasks", "allJourneysLastDayArticleTasks", reader),
        allJourneysLastDayMeditationTasks = allJourneysLastDayMeditationTasks ?: throw Util.missingProperty("allJourneysLastDayMeditationTasks", "allJourneysLastDayMeditationTasks", reader)
    )
  }

  public override
      fun toJson(writer: JsonWriter, value_: DialogJourneySwitch.Parameters?): Unit {
    // Only the top-level value is checked; each property value is passed to its adapter as is.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Properties are written in the same order as the options.
    writer.name("userModel")
    userModelAdapter.toJson(writer, value_.userModel)
    writer.name("journeyPath")
    journeyPathAdapter.toJson(writer, value_.journeyPath)
    writer.name("allJourneysLastDayArticleTasks")
    tasksMapAdapter.toJson(writer, value_.allJourneysLastDayArticleTasks)
    writer.name("allJourneysLastDayMeditationTasks")
    tasksMapAdapter.toJson(writer, value_.allJourneysLastDayMeditationTasks)
    writer.endObject()
  }

  /**
   * The capacity 52 equals the length of the appended text.
   */
  public override fun toString(): String = buildString(52) {
      append("GeneratedJsonAdapter(DialogJourneySwitch.Parameters)") }
}
