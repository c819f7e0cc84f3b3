/*
 * Maps Flow.ImageTextFlowData to and from a JSON object with twelve optional members: eight
 * strings, the boolean tapToNavigate, and lists of Flow.ContextualText, Flow.Action and
 * Flow.DropDownItems. Each list is read and written through its own adapter obtained from the
 * Moshi instance. fromJson fills one local variable per member along with a presence bitmask. It
 * then builds the value directly when all twelve members appeared, and otherwise through the
 * reflected defaults constructor so that absent members get the class defaults. toJson emits every
 * member in the same order as options.
 */
package com.lorberia.thrive.models.content

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class Flow_ImageTextFlowDataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Flow.ImageTextFlowData>() {
  /**
   * The position of each name fixes both its branch number in fromJson and its mask bit: gravity
   * is position 1 with bit 0x2, and nextSound is position 11 with bit 0x800.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("imageId", "gravity",
      "tapToNavigate", "content", "contentTitle", "contextualTextInputs", "actions", "dropdown",
      "analyticsEventName", "audioUri", "subtitleUri", "nextSound")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "imageId")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType, emptySet(), "isTapToNavigate")

  private val nullableListOfContextualTextAdapter:
      JsonAdapter<List<Flow.ContextualText>?> =
      moshi.adapter<List<Flow.ContextualText>?>(Types.newParameterizedType(List::class.java,
      Flow.ContextualText::class.java), emptySet(), "contextualTextInputs")

  private val nullableListOfActionAdapter: JsonAdapter<List<Flow.Action>?> =
      moshi.adapter<List<Flow.Action>?>(Types.newParameterizedType(List::class.java,
      Flow.Action::class.java), emptySet(), "actions")

  private val nullableListOfDropDownItemsAdapter:
      JsonAdapter<List<Flow.DropDownItems>?> =
      moshi.adapter<List<Flow.DropDownItems>?>(Types.newParameterizedType(
      List::class.java, Flow.DropDownItems::class.java), emptySet(), "dropdown")

  /**
   * Holds the defaults constructor after the first reflective lookup, so later reads skip
   * getDeclaredConstructor. If two first reads run at the same time, each may look it up, and
   * either result is kept.
   */
  @Volatile
  private var constructorRef: Constructor<Flow.ImageTextFlowData>? = null

  public override fun toString(): String = buildString(44) { append("GeneratedJsonAdapter(").append("Flow.ImageTextFlowData").append(')') }

  public override fun fromJson(reader: JsonReader): Flow.ImageTextFlowData {
    var imageId: String? = null
    var gravity: String? = null
    // This false is only a placeholder. If tapToNavigate is missing, bit 0x4 stays set and the
    // class default is used instead.
    var isTapToNavigate: Boolean? = false
    var content: String? = null
    var contentTitle: String? = null
    var contextualTextInputs: List<Flow.ContextualText>? = null
    var actions: List<Flow.Action>? = null
    var dropdown: List<Flow.DropDownItems>? = null
    var analyticsEventName: String? = null
    var audioUri: String? = null
    var subtitleUri: String? = null
    var nextSound: String? = null
    // Every bit starts at 1 and reading a member clears its own bit; with twelve members, only the
    // low twelve bits are used. A body with just content and dropdown ends as 0xffffff77.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          imageId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0x1 ).inv()
        }
        1 -> {
          gravity = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0x2 ).inv()
        }
        2 -> {
          // tapToNavigate is the only member here for which a JSON null is an error. Every other
          // member accepts null, which then overrides its default.
          isTapToNavigate = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "isTapToNavigate", "tapToNavigate", reader)
          mask0 = mask0 and (0x4 ).inv()
        }
        3 -> {
          content = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0x8 ).inv()
        }
        4 -> {
          contentTitle = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0x10 ).inv()
        }
        5 -> {
          contextualTextInputs = nullableListOfContextualTextAdapter.fromJson(reader)
          mask0 = mask0 and (0x20 ).inv()
        }
        6 -> {
          actions = nullableListOfActionAdapter.fromJson(reader)
          mask0 = mask0 and (0x40 ).inv()
        }
        7 -> {
          // dropdown is read as List<Flow.DropDownItems>, a type separate from
          // Flow.GoalDropDownItems. A JSON null leaves it null and still clears bit 0x80.
          dropdown = nullableListOfDropDownItemsAdapter.fromJson(reader)
          mask0 = mask0 and (0x80 ).inv()
        }
        8 -> {
          analyticsEventName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0x100 ).inv()
        }
        9 -> {
          audioUri = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0x200 ).inv()
        }
        10 -> {
          subtitleUri = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0x400 ).inv()
        }
        11 -> {
          nextSound = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0x800 ).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffff000 means all twelve low bits were cleared, so every member was present and no
    // default is needed.
    if (mask0 == 0xfffff000.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return Flow.ImageTextFlowData(
          imageId = imageId,
          gravity = gravity,
          isTapToNavigate = isTapToNavigate as Boolean,
          content = content,
          contentTitle = contentTitle,
          contextualTextInputs = contextualTextInputs,
          actions = actions,
          dropdown = dropdown,
          analyticsEventName = analyticsEventName,
          audioUri = audioUri,
          subtitleUri = subtitleUri,
          nextSound = nextSound
      )
    }
    // Reflectively invoke the synthetic defaults constructor
    val localConstructor: Constructor<Flow.ImageTextFlowData> =
        this.constructorRef ?: Flow.ImageTextFlowData::class.java.getDeclaredConstructor(
        String::class.java, String::class.java, Boolean::class.javaPrimitiveType, String::class.java,
        String::class.java, List::class.java, List::class.java, List::class.java, String::class.java,
        String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The arguments follow the parameter types passed to getDeclaredConstructor above: the twelve
    // values, then mask0 for the Int slot, then null for the marker. Reordering names in options
    // needs matching changes here, in the mask constants and in toJson.
    return localConstructor.newInstance(
        imageId,
        gravity,
        isTapToNavigate,
        content,
        contentTitle,
        contextualTextInputs,
        actions,
        dropdown,
        analyticsEventName,
        audioUri,
        subtitleUri,
        nextSound,
        mask0,
        null
    )
  }

  /**
   * Writes each property under its JSON key, so the property isTapToNavigate is written as
   * tapToNavigate. Null values are handed to the writer instead of being left out here.
   */
  public override fun toJson(writer: JsonWriter, value_: Flow.ImageTextFlowData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("imageId")
    nullableStringAdapter.toJson(writer, value_.imageId)
    writer.name("gravity")
    nullableStringAdapter.toJson(writer, value_.gravity)
    writer.name("tapToNavigate")
    booleanAdapter.toJson(writer, value_.isTapToNavigate)
    writer.name("content")
    nullableStringAdapter.toJson(writer, value_.content)
    writer.name("contentTitle")
    nullableStringAdapter.toJson(writer, value_.contentTitle)
    writer.name("contextualTextInputs")
    nullableListOfContextualTextAdapter.toJson(writer, value_.contextualTextInputs)
    writer.name("actions")
    nullableListOfActionAdapter.toJson(writer, value_.actions)
    writer.name("dropdown")
    nullableListOfDropDownItemsAdapter.toJson(writer, value_.dropdown)
    writer.name("analyticsEventName")
    nullableStringAdapter.toJson(writer, value_.analyticsEventName)
    writer.name("audioUri")
    nullableStringAdapter.toJson(writer, value_.audioUri)
    writer.name("subtitleUri")
    nullableStringAdapter.toJson(writer, value_.subtitleUri)
    writer.name("nextSound")
    nullableStringAdapter.toJson(writer, value_.nextSound)
    writer.endObject()
  }
}
