/*
 * Reads and writes UserProgressModel as a JSON object with offset, tasks, id and lastUpdatedMs,
 * passing each value to an adapter taken from the Moshi instance. fromJson accepts the keys in any
 * order and records in a bit mask which constructor parameters it saw. It then builds the object
 * through the plain constructor or through Kotlin's defaults constructor, and sets id and
 * lastUpdatedMs afterwards. toJson writes all four names in a fixed order.
 */
package com.lorberia.thrive.domain.model.user

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UserProgressModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UserProgressModel>() {
  /**
   * selectName returns the index of the matched name in this list, so this order must match the
   * when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("offset", "tasks", "id",
      "lastUpdatedMs")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "offset")

  private val mapOfStringUserProgressTaskModelAdapter: JsonAdapter<Map<String,
      UserProgressTaskModel>> = moshi.adapter(Types.newParameterizedType(Map::class.java,
      String::class.java, UserProgressTaskModel::class.java), emptySet(), "tasks")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "id")

  @Volatile
  private var constructorRef: Constructor<UserProgressModel>? = null

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("UserProgressModel").append(')') }

  override fun fromJson(reader: JsonReader): UserProgressModel {
    // This starts at 0L rather than null because the defaults constructor takes a primitive long,
    // and reflection cannot pass null for it; the value is ignored while bit 0 stays set.
    var offset: Long? = 0L
    var tasks: Map<String, UserProgressTaskModel>? = null
    var id: String? = null
    var lastUpdatedMs: Long? = null
    var idSet = false
    // All bits start set. Reading offset clears bit 0 and reading tasks clears bit 1; any bit
    // still set tells the defaults constructor to use that parameter's declared default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          offset = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("offset", "offset",
              reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          tasks = mapOfStringUserProgressTaskModelAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("tasks", "tasks", reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          id = nullableStringAdapter.fromJson(reader)
          // idSet tells an explicit JSON null, which clears id, apart from an absent key, which
          // leaves the value the constructor produced.
          idSet = true
        }
        3 -> lastUpdatedMs = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "lastUpdatedMs", "lastUpdatedMs", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val result: UserProgressModel
    // Both low bits are clear only when both parameters came from JSON. For example, a document
    // with only tasks gives 0xFFFFFFFD, so the else branch runs and offset takes its default.
    if (mask0 == 0xFFFFFFFC.toInt()) {
      // All parameters with default values are present
      result = UserProgressModel(offset as Long, tasks as Map<String, UserProgressTaskModel>)
    } else {
      // The reflective lookup is cached in the volatile field, so later calls skip it.
      val localConstructor: Constructor<UserProgressModel> = this.constructorRef
          ?: UserProgressModel::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
          Map::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      result = localConstructor.newInstance(
          offset,
          tasks,
          mask0,
          null)
    }
    if (idSet) {
      result.id = id
    }
    // A missing lastUpdatedMs keeps the object's own value, since a JSON null has already thrown
    // above.
    result.lastUpdatedMs = lastUpdatedMs ?: result.lastUpdatedMs
    return result
  }

  override fun toJson(writer: JsonWriter, value_: UserProgressModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("offset")
    longAdapter.toJson(writer, value_.offset)
    writer.name("tasks")
    mapOfStringUserProgressTaskModelAdapter.toJson(writer, value_.tasks)
    writer.name("id")
    nullableStringAdapter.toJson(writer, value_.id)
    writer.name("lastUpdatedMs")
    longAdapter.toJson(writer, value_.lastUpdatedMs)
    writer.endObject()
  }
}
