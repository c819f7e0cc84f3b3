/*
 * Parses Flow.AudioFlowData by reading each of its twelve keys into a local and tracking which
 * ones appeared in a bitmask. It then builds the object either with the plain constructor, when
 * all twelve appeared, or with a reflectively found constructor that fills the rest from the class
 * defaults. constructorRef caches that constructor after the first lookup. Encoding writes all
 * twelve JSON names in declaration order, with play, tapToNavigate and treeFromQueue standing for
 * the is-prefixed properties.
 */
package com.lorberia.thrive.models.content

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class Flow_AudioFlowDataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Flow.AudioFlowData>() {
  /**
   * Index n here corresponds to bit 1 shl n in mask0: title is 0x1, artist 0x2, and so on up to
   * treeFromQueue at 0x800.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "artist", "audioUri",
      "play", "tapToNavigate", "onComplete", "action", "imageUri", "backgroundImageUri",
      "imageDescription", "duration", "treeFromQueue")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "title")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType, emptySet(), "isPlay")

  private val nullableActionAdapter: JsonAdapter<Flow.Action?> =
      moshi.adapter<Flow.Action?>(Flow.Action::class.java, emptySet(), "onComplete")

  @Volatile
  private var constructorRef: Constructor<Flow.AudioFlowData>? = null

  public override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("Flow.AudioFlowData").append(')') }

  public override fun fromJson(reader: JsonReader): Flow.AudioFlowData {
    var title: String? = null
    var artist: String? = null
    var audioUri: String? = null
    // These false values are placeholders. When a boolean key is absent its bit stays set, and the
    // constructor uses the declared default instead.
    var isPlay: Boolean? = false
    var isTapToNavigate: Boolean? = false
    var onComplete: Flow.Action? = null
    var action: Flow.Action? = null
    var imageUri: String? = null
    var backgroundImageUri: String? = null
    var imageDescription: String? = null
    var duration: String? = null
    var isTreeFromQueue: Boolean? = false
    // Starts with all 32 bits set; a set bit tells the constructor to use the default for that
    // parameter.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          title = nullableStringAdapter.fromJson(reader)
          // Clearing the bit records that the key was present, even when its value was null. For
          // title, a null gives the same result as the default.
          mask0 = mask0 and (0x1).inv()
        }
        1 -> {
          artist = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0x2).inv()
        }
        2 -> {
          audioUri = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0x4).inv()
        }
        3 -> {
          // An explicit null for play fails instead of falling back to false, and the same holds
          // for tapToNavigate and treeFromQueue.
          isPlay = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isPlay", "play",
              reader)
          mask0 = mask0 and (0x8).inv()
        }
        4 -> {
          isTapToNavigate = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "isTapToNavigate", "tapToNavigate", reader)
          mask0 = mask0 and (0x10).inv()
        }
        5 -> {
          onComplete = nullableActionAdapter.fromJson(reader)
          mask0 = mask0 and (0x20).inv()
        }
        6 -> {
          action = nullableActionAdapter.fromJson(reader)
          mask0 = mask0 and (0x40).inv()
        }
        7 -> {
          imageUri = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0x80).inv()
        }
        8 -> {
          backgroundImageUri = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0x100).inv()
        }
        9 -> {
          imageDescription = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0x200).inv()
        }
        10 -> {
          duration = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0x400).inv()
        }
        11 -> {
          isTreeFromQueue = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "isTreeFromQueue", "treeFromQueue", reader)
          mask0 = mask0 and (0x800).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are skipped with their whole value and leave mask0 unchanged.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffff000 is -1 with its low twelve bits cleared, meaning all twelve keys were seen. For
    // example, a JSON with only title and play leaves mask0 = 0xfffffff6, so this test fails and
    // the reflective path runs.
    if (mask0 == 0xfffff000.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return Flow.AudioFlowData(
          title = title,
          artist = artist,
          audioUri = audioUri,
          isPlay = isPlay as Boolean,
          isTapToNavigate = isTapToNavigate as Boolean,
          onComplete = onComplete,
          action = action,
          imageUri = imageUri,
          backgroundImageUri = backgroundImageUri,
          imageDescription = imageDescription,
          duration = duration,
          isTreeFromQueue = isTreeFromQueue as Boolean
      )
    }
    // Reflectively invoke the synthetic defaults constructor
    val localConstructor: Constructor<Flow.AudioFlowData> =
        this.constructorRef ?: Flow.AudioFlowData::class.java.getDeclaredConstructor(
        String::class.java, String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
        Boolean::class.javaPrimitiveType, Flow.Action::class.java, Flow.Action::class.java,
        String::class.java, String::class.java, String::class.java, String::class.java,
        Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The arguments follow the twelve properties in order, then mask0 so the constructor knows
    // which ones to replace with defaults, then null for the trailing marker parameter.
    return localConstructor.newInstance(
        title,
        artist,
        audioUri,
        isPlay,
        isTapToNavigate,
        onComplete,
        action,
        imageUri,
        backgroundImageUri,
        imageDescription,
        duration,
        isTreeFromQueue,
        mask0,
        null
    )
  }

  public override fun toJson(writer: JsonWriter, value_: Flow.AudioFlowData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Nothing is skipped on output: all twelve names are written, even when their values are null
    // or false.
    writer.beginObject()
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.name("artist")
    nullableStringAdapter.toJson(writer, value_.artist)
    writer.name("audioUri")
    nullableStringAdapter.toJson(writer, value_.audioUri)
    writer.name("play")
    booleanAdapter.toJson(writer, value_.isPlay)
    writer.name("tapToNavigate")
    booleanAdapter.toJson(writer, value_.isTapToNavigate)
    writer.name("onComplete")
    nullableActionAdapter.toJson(writer, value_.onComplete)
    writer.name("action")
    nullableActionAdapter.toJson(writer, value_.action)
    writer.name("imageUri")
    nullableStringAdapter.toJson(writer, value_.imageUri)
    writer.name("backgroundImageUri")
    nullableStringAdapter.toJson(writer, value_.backgroundImageUri)
    writer.name("imageDescription")
    nullableStringAdapter.toJson(writer, value_.imageDescription)
    writer.name("duration")
    nullableStringAdapter.toJson(writer, value_.duration)
    writer.name("treeFromQueue")
    booleanAdapter.toJson(writer, value_.isTreeFromQueue)
    writer.endObject()
  }
}
