package com.lorberia.thrive.models.content

import com.lorberia.thrive.models.course.TaskEventType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Flow_ActionJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Flow.Action>() {
  private val options: JsonReader.Options = JsonReader.Options.of("label", "next", "taskEventType",
      "tapToNavigate", "markCompletion", "launchFreeTrial")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "label")

  private val nullableTaskEventTypeAdapter: JsonAdapter<TaskEventType?> =
      moshi.adapter(TaskEventType::class.java, emptySet(), "taskEventType")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!,
      emptySet(), "isTapToNavigate")

  @Volatile
  private var constructorRef: Constructor<Flow.Action>? = null

  override fun toString(): String = "GeneratedJsonAdapter(Flow.Action)"

  override fun fromJson(reader: JsonReader): Flow.Action {
    var label: String? = null
    var next: String? = null
    var taskEventType: TaskEventType? = null
    var isTapToNavigate: Boolean? = false
    var isMarkCompletion: Boolean? = false
    var launchFreeTrial: Boolean? = false
    // Each property read clears its bit; -64 means all six were present.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          label = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          next = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          taskEventType = nullableTaskEventTypeAdapter.fromJson(reader)
          mask0 = mask0 and 4.inv()
        }
        3 -> {
          isTapToNavigate = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "isTapToNavigate", "tapToNavigate", reader)
          mask0 = mask0 and 8.inv()
        }
        4 -> {
          isMarkCompletion = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "isMarkCompletion", "markCompletion", reader)
          mask0 = mask0 and 16.inv()
        }
        5 -> {
          launchFreeTrial = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "launchFreeTrial", "launchFreeTrial", reader)
          mask0 = mask0 and 32.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    if (mask0 == -64) {
      return Flow.Action(
          label = label,
          next = next,
          taskEventType = taskEventType,
          isTapToNavigate = isTapToNavigate!!,
          isMarkCompletion = isMarkCompletion!!,
          launchFreeTrial = launchFreeTrial!!
      )
    }
    // Absent properties take their defaults through the synthetic constructor.
    val localConstructor: Constructor<Flow.Action> = this.constructorRef ?:
        Flow.Action::class.java.getDeclaredConstructor(String::class.java, String::class.java,
            TaskEventType::class.java, Boolean::class.javaPrimitiveType,
            Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
      this.constructorRef = it
    }
    return localConstructor.newInstance(
        label,
        next,
        taskEventType,
        isTapToNavigate,
        isMarkCompletion,
        launchFreeTrial,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: Flow.Action?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("label")
    nullableStringAdapter.toJson(writer, value_.label)
    writer.name("next")
    nullableStringAdapter.toJson(writer, value_.next)
    writer.name("taskEventType")
    nullableTaskEventTypeAdapter.toJson(writer, value_.taskEventType)
    writer.name("tapToNavigate")
    booleanAdapter.toJson(writer, value_.isTapToNavigate)
    writer.name("markCompletion")
    booleanAdapter.toJson(writer, value_.isMarkCompletion)
    writer.name("launchFreeTrial")
    booleanAdapter.toJson(writer, value_.launchFreeTrial)
    writer.endObject()
  }
}
