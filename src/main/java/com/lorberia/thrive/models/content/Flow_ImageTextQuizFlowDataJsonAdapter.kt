/*
 * Converts Flow.ImageTextQuizFlowData to and from a JSON object: two optional strings plus
 * optional lists of Flow.Question and Flow.Action. fromJson tracks in mask0 which of the four
 * members appeared and calls the ordinary constructor only when all of them did. Otherwise it
 * passes the mask to the Kotlin defaults constructor, which is looked up by reflection once and
 * kept in constructorRef. Every member is nullable, so no JSON value causes an unexpected-null
 * failure and no member is required.
 */
package com.lorberia.thrive.models.content

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class Flow_ImageTextQuizFlowDataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Flow.ImageTextQuizFlowData>() {
  /**
   * Order matters: positions 0 to 3 select the fromJson branch and the bits 0x1 to 0x8 in mask0.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("imageId", "content", "questions",
      "actions")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "imageId")

  private val nullableListOfQuestionAdapter: JsonAdapter<List<Flow.Question>?> =
      moshi.adapter<List<Flow.Question>?>(Types.newParameterizedType(List::class.java,
      Flow.Question::class.java), emptySet(), "questions")

  private val nullableListOfActionAdapter: JsonAdapter<List<Flow.Action>?> =
      moshi.adapter<List<Flow.Action>?>(Types.newParameterizedType(List::class.java,
      Flow.Action::class.java), emptySet(), "actions")

  /**
   * Filled on the first read that lacks a member and reused afterwards, so reflection runs at most
   * once per concurrent first use.
   */
  @Volatile
  private var constructorRef: Constructor<Flow.ImageTextQuizFlowData>? = null

  public override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("Flow.ImageTextQuizFlowData").append(')') }

  public override fun fromJson(reader: JsonReader): Flow.ImageTextQuizFlowData {
    var imageId: String? = null
    var content: String? = null
    var questions: List<Flow.Question>? = null
    var actions: List<Flow.Action>? = null
    // Starts with all bits set. An object that contains only questions leaves 0xfffffffb, so
    // imageId, content and actions take their defaults.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          imageId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0x1 ).inv()
        }
        1 -> {
          content = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0x2 ).inv()
        }
        2 -> {
          questions = nullableListOfQuestionAdapter.fromJson(reader)
          mask0 = mask0 and (0x4 ).inv()
        }
        3 -> {
          actions = nullableListOfActionAdapter.fromJson(reader)
          mask0 = mask0 and (0x8 ).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff0 is reached only when bits 0x1 through 0x8 were all cleared, meaning all four
    // names were read, in any order.
    if (mask0 == 0xfffffff0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return Flow.ImageTextQuizFlowData(
          imageId = imageId,
          content = content,
          questions = questions,
          actions = actions
      )
    }
    // Reflectively invoke the synthetic defaults constructor
    val localConstructor: Constructor<Flow.ImageTextQuizFlowData> =
        this.constructorRef ?: Flow.ImageTextQuizFlowData::class.java.getDeclaredConstructor(
        String::class.java, String::class.java, List::class.java, List::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef =
        it }
    // The values go in declaration order, followed by mask0 for the Int parameter and null for the
    // marker parameter, matching the types requested above.
    return localConstructor.newInstance(
        imageId,
        content,
        questions,
        actions,
        mask0,
        null
    )
  }

  /**
   * Always writes all four names, so after a round trip an absent member becomes one holding the
   * object's value, whether that is the default or null.
   */
  public override fun toJson(writer: JsonWriter, value_: Flow.ImageTextQuizFlowData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("imageId")
    nullableStringAdapter.toJson(writer, value_.imageId)
    writer.name("content")
    nullableStringAdapter.toJson(writer, value_.content)
    writer.name("questions")
    nullableListOfQuestionAdapter.toJson(writer, value_.questions)
    writer.name("actions")
    nullableListOfActionAdapter.toJson(writer, value_.actions)
    writer.endObject()
  }
}
