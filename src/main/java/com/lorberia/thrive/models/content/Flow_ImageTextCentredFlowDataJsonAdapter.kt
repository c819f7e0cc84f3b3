/*
 * Converts Flow.ImageTextCentredFlowData to and from a JSON object whose seven members are all
 * optional. While reading, fromJson records in the bitmask mask0 which members were present. When
 * all seven appeared it calls the normal constructor; otherwise it calls the Kotlin defaults
 * constructor, found by reflection and cached in constructorRef, so that absent members take the
 * class's own default values. toJson writes every member in the order of options and reuses one
 * string adapter for the five string members.
 */
package com.lorberia.thrive.models.content

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class Flow_ImageTextCentredFlowDataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Flow.ImageTextCentredFlowData>() {
  /**
   * The position of each name here is both the branch number in fromJson and the bit position in
   * mask0: imageId is 0 with bit 0x1, and subtitleUri is 6 with bit 0x40.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("imageId", "content",
      "contentTitle", "tapToNavigate", "actions", "audioUri", "subtitleUri")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "imageId")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType, emptySet(), "isTapToNavigate")

  private val nullableListOfActionAdapter: JsonAdapter<List<Flow.Action>?> =
      moshi.adapter<List<Flow.Action>?>(Types.newParameterizedType(List::class.java,
      Flow.Action::class.java), emptySet(), "actions")

  /**
   * Holds the defaults constructor after the first reflective lookup, so later reads skip
   * getDeclaredConstructor. If two first reads run at the same time, each may look it up, and
   * either result is kept.
   */
  @Volatile
  private var constructorRef: Constructor<Flow.ImageTextCentredFlowData>? = null

  public override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("Flow.ImageTextCentredFlowData").append(')') }

  public override fun fromJson(reader: JsonReader): Flow.ImageTextCentredFlowData {
    var imageId: String? = null
    var content: String? = null
    var contentTitle: String? = null
    // Starts as false only to give a non-null placeholder. When tapToNavigate is absent its bit
    // stays set, and the constructor uses the class default instead of this value.
    var isTapToNavigate: Boolean? = false
    var actions: List<Flow.Action>? = null
    var audioUri: String? = null
    var subtitleUri: String? = null
    // All 32 bits start set, and reading a member clears its bit, so a bit that is still set tells
    // the defaults constructor to use the default for that parameter. Reading only imageId and
    // actions leaves 0xffffffee.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          imageId = nullableStringAdapter.fromJson(reader)
          // An explicit JSON null still clears the bit, so null replaces the default instead of
          // falling back to it.
          mask0 = mask0 and (0x1 ).inv()
        }
        1 -> {
          content = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0x2 ).inv()
        }
        2 -> {
          contentTitle = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0x4 ).inv()
        }
        3 -> {
          isTapToNavigate = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "isTapToNavigate", "tapToNavigate", reader)
          mask0 = mask0 and (0x8 ).inv()
        }
        4 -> {
          actions = nullableListOfActionAdapter.fromJson(reader)
          mask0 = mask0 and (0x10 ).inv()
        }
        5 -> {
          audioUri = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0x20 ).inv()
        }
        6 -> {
          subtitleUri = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0x40 ).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffff80 is -1 with the low seven bits cleared, meaning every member appeared. The cast of
    // isTapToNavigate cannot fail here because its branch rejects null.
    if (mask0 == 0xffffff80.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return Flow.ImageTextCentredFlowData(
          imageId = imageId,
          content = content,
          contentTitle = contentTitle,
          isTapToNavigate = isTapToNavigate as Boolean,
          actions = actions,
          audioUri = audioUri,
          subtitleUri = subtitleUri
      )
    }
    // Reflectively invoke the synthetic defaults constructor
    val localConstructor: Constructor<Flow.ImageTextCentredFlowData> =
        this.constructorRef ?: Flow.ImageTextCentredFlowData::class.java.getDeclaredConstructor(
        String::class.java, String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
        List::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The argument order must match the parameter types looked up above: mask0 fills the Int slot
    // and the trailing null fills the marker parameter.
    return localConstructor.newInstance(
        imageId,
        content,
        contentTitle,
        isTapToNavigate,
        actions,
        audioUri,
        subtitleUri,
        mask0,
        null
    )
  }

  public override fun toJson(writer: JsonWriter, value_: Flow.ImageTextCentredFlowData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("imageId")
    nullableStringAdapter.toJson(writer, value_.imageId)
    writer.name("content")
    nullableStringAdapter.toJson(writer, value_.content)
    writer.name("contentTitle")
    nullableStringAdapter.toJson(writer, value_.contentTitle)
    writer.name("tapToNavigate")
    booleanAdapter.toJson(writer, value_.isTapToNavigate)
    writer.name("actions")
    nullableListOfActionAdapter.toJson(writer, value_.actions)
    writer.name("audioUri")
    nullableStringAdapter.toJson(writer, value_.audioUri)
    writer.name("subtitleUri")
    nullableStringAdapter.toJson(writer, value_.subtitleUri)
    writer.endObject()
  }
}
