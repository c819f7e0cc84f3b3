/*
 * Converts ChoiceEntity to and from JSON with Moshi, matching the keys id, label, image and
 * selected by their position in a fixed options list. fromJson records in a bit mask which keys it
 * saw. When all four appear, it calls the plain constructor. Otherwise it calls the constructor
 * that takes the mask, which fills the absent properties from the class defaults. toJson writes
 * all four keys in the same order.
 */
package com.lorberia.thrive.engine.data.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ChoiceEntityJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ChoiceEntity>() {
  /**
   * The order here sets the indexes that selectName returns: 0 is id, 1 is label, 2 is image and 3
   * is selected.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "label", "image",
      "selected")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, setOf(),
      "id")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!,
      setOf(), "selected")

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("ChoiceEntity").append(')')
  }

  /**
   * Looked up by reflection the first time an object lacks a key, then kept for later reads.
   */
  @Volatile
  private var constructorRef: Constructor<ChoiceEntity>? = null

  override fun fromJson(reader: JsonReader): ChoiceEntity {
    var selected: Boolean? = false

    reader.beginObject()
    var id: String? = null
    var label: String? = null
    var image : String? = null
    // Each property read clears its bit; -16 means all four were present.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          id = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          label = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          image = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 4.inv()
        }
        3 -> {
          // A JSON null for selected throws because the property is a non-null Boolean, while an
          // absent key keeps the default.
          selected = booleanAdapter
            .fromJson(reader) ?: throw Util.unexpectedNull("selected", "selected",
            reader)
          mask0 = mask0 and 8.inv()
        }
      }
    }
    reader.endObject()
    if (mask0 == -16) {
      return ChoiceEntity(
          id = id,
          label = label,
          image = image,
          selected = selected!!
      )
    }
    // For example, {"id":"a","selected":true} leaves mask0 at -10, so bits 2 and 4 stay set and
    // label and image take their defaults. The final null fills the marker parameter.
    val localConstructor: Constructor<ChoiceEntity> = this.constructorRef ?:
        ChoiceEntity::class.java.getDeclaredConstructor(String::class.java, String::class.java,
            String::class.java, Boolean::class.javaPrimitiveType,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
      this.constructorRef = it
    }
    return localConstructor.newInstance(
        id,
        label,
        image,
        selected,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: ChoiceEntity?) {
    // A null value is refused here rather than written as JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableStringAdapter.toJson(writer, value_.id)
    writer.name("label")
    nullableStringAdapter.toJson(writer, value_.label)
    writer.name("image")
    nullableStringAdapter.toJson(writer, value_.image)
    writer.name("selected")
    booleanAdapter.toJson(writer, value_.selected)
    writer.endObject()
  }
}
