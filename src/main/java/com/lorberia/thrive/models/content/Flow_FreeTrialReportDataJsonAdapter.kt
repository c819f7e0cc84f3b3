/*
 * Converts Flow.FreeTrialReportData to and from JSON: title and imageId are required strings,
 * template is a required list of Flow.ReportTemplateItems, and action is a nullable Flow.Action.
 * fromJson marks in a bit mask which fields with defaults appeared. If all of them appeared it
 * calls the primary constructor; otherwise it calls Kotlin's synthetic default constructor, which
 * it looks up by reflection and caches. template has no default, so its absence fails with
 * missingProperty on either path.
 */
package com.lorberia.thrive.models.content

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class Flow_FreeTrialReportDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Flow.FreeTrialReportData>() {
  /**
   * This order fixes the selectName indices: 0 title, 1 imageId, 2 template, 3 action.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("title", "imageId", "template", "action")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  private val listOfReportTemplateItemsAdapter: JsonAdapter<List<Flow.ReportTemplateItems>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Flow.ReportTemplateItems::class.java),
      emptySet(), "template")

  private val nullableActionAdapter: JsonAdapter<Flow.Action?> =
      moshi.adapter(Flow.Action::class.java, emptySet(), "action")

  /**
   * Caches the reflective lookup. Volatile makes a stored value visible to other threads, and a
   * race only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<Flow.FreeTrialReportData>? = null

  override fun toString(): String = "GeneratedJsonAdapter(Flow.FreeTrialReportData)"

  override fun fromJson(reader: JsonReader): Flow.FreeTrialReportData {
    // Starts with every bit set, and each defaulted field clears the bit for its constructor
    // position: 1 for title, 2 for imageId, 8 for action.
    var mask0 = -1
    var title: String? = null
    var imageId: String? = null
    var template: List<Flow.ReportTemplateItems>? = null
    var action: Flow.Action? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // title -> non-nullable
          title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
              reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          // imageId -> non-nullable
          imageId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imageId",
              "imageId", reader)
          mask0 = mask0 and 2.inv()
        }
        // Bit 2 (value 4) stays set because template has no default; its presence is checked after
        // the loop.
        2 -> {
          // template -> non-nullable, no default
          template = listOfReportTemplateItemsAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("template", "template", reader)
        }
        3 -> {
          // action -> nullable
          action = nullableActionAdapter.fromJson(reader)
          mask0 = mask0 and 8.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -1 with 1, 2 and 8 cleared is -12, so this holds only when title, imageId and action all
    // appeared; a JSON object without action leaves -4 and takes the else branch.
    if (mask0 == -12) {
      // All parameters with defaults are present, so the constructor can be called directly.
      return Flow.FreeTrialReportData(
          title = title as String,
          imageId = imageId as String,
          template = template ?: throw Util.missingProperty("template", "template", reader),
          action = action
      )
    } else {
      // Some parameters are absent, use the synthetic constructor so they get their defaults.
      var localConstructor = this.constructorRef
      // The signature is the primary constructor's parameters followed by the int mask and the
      // marker. In mask0, each set bit makes that constructor use the default in place of the
      // argument passed, such as a null title.
      if (localConstructor == null) {
        // No constructor found (first load) - fetch it using reflection.
        localConstructor = Flow.FreeTrialReportData::class.java.getDeclaredConstructor(
            kotlin.String::class.java, kotlin.String::class.java,
            kotlin.collections.List::class.java, com.lorberia.thrive.models.content.Flow.Action::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = localConstructor
      }
      // Call the synthetic constructor with the received values, using masks for absent values.
      return localConstructor.newInstance(
          title,
          imageId,
          template ?: throw Util.missingProperty("template", "template", reader),
          action, mask0, null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: Flow.FreeTrialReportData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("imageId")
    stringAdapter.toJson(writer, value_.imageId)
    writer.name("template")
    listOfReportTemplateItemsAdapter.toJson(writer, value_.template)
    writer.name("action")
    nullableActionAdapter.toJson(writer, value_.action)
    writer.endObject()
  }
}
