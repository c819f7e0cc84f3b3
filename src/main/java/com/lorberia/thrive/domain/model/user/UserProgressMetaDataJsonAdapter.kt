/*
 * Reads and writes UserProgressMetaData as a JSON object with the fields dayCompletionMap, uid, id
 * and lastUpdatedMs. fromJson collects each known field and tracks in a bit mask which constructor
 * parameters were found. It then builds the object and sets id and lastUpdatedMs on it afterwards,
 * since they are not constructor parameters. toJson writes all four fields.
 */
package com.lorberia.thrive.domain.model.user

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * A {@link JsonAdapter} for {@link UserProgressMetaData} with Moshi.
 */
public class UserProgressMetaDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UserProgressMetaData>() {
  /**
   * The index order here is what the when branches in fromJson match on: 0 is dayCompletionMap, 1
   * is uid, 2 is id and 3 is lastUpdatedMs.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("dayCompletionMap", "uid", "id",
      "lastUpdatedMs")

  private val mapOfStringMapOfStringFloatAdapter: JsonAdapter<Map<String, Map<String, Float>>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, Types.newParameterizedType(Map::class.java,
      String::class.java, Float::class.javaObjectType)), emptySet(), "dayCompletionMap")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "uid")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "id")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!,
      emptySet(), "lastUpdatedMs")

  /**
   * The constructor is looked up once and then reused; Volatile makes a stored reference visible
   * to other threads, and a race only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<UserProgressMetaData>? = null

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("UserProgressMetaData").append(')') }

  override fun fromJson(reader: JsonReader): UserProgressMetaData {
    // All bits start set. Bit 0 is cleared when dayCompletionMap is read and bit 1 when uid is
    // read, so a bit still set marks a parameter left to its default.
    var mask0 = -1
    var dayCompletionMap: Map<String, Map<String, Float>>? = null
    var uid: String? = null
    var id: String? = null
    var idSet: Boolean = false
    var lastUpdatedMs: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          dayCompletionMap = mapOfStringMapOfStringFloatAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("dayCompletionMap", "dayCompletionMap", reader)
          mask0 = mask0 and (1.inv())
        }
        1 -> {
          uid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uid", "uid", reader)
          mask0 = mask0 and (2.inv())
        }
        2 -> {
          id = nullableStringAdapter.fromJson(reader)
          idSet = true
        }
        3 -> {
          lastUpdatedMs = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastUpdatedMs",
              "lastUpdatedMs", reader)
        }
      }
    }
    reader.endObject()
    // -4 means both low bits were cleared, so both fields were present and the plain constructor
    // is called. With only uid present the mask is -1 and not 2, which is -3, so the other branch
    // fills in the default for dayCompletionMap.
    val result = if (mask0 == -4) {
      UserProgressMetaData(
          dayCompletionMap = dayCompletionMap as Map<String, Map<String, Float>>,
          uid = uid as String
      )
    } else {
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<UserProgressMetaData> = this.constructorRef ?:
          UserProgressMetaData::class.java.getDeclaredConstructor(Map::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructor.newInstance(
          dayCompletionMap,
          uid,
          mask0,
          null
      )
    }
    // idSet keeps an explicit JSON null for id apart from an absent key, and an absent key leaves
    // the object's id as it is.
    if (idSet) {
      result.id = id
    }
    // A missing lastUpdatedMs keeps the value the new object already holds.
    result.lastUpdatedMs = lastUpdatedMs ?: result.lastUpdatedMs
    return result
  }

  override fun toJson(writer: JsonWriter, value_: UserProgressMetaData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("dayCompletionMap")
    mapOfStringMapOfStringFloatAdapter.toJson(writer, value_.dayCompletionMap)
    writer.name("uid")
    stringAdapter.toJson(writer, value_.uid)
    writer.name("id")
    nullableStringAdapter.toJson(writer, value_.id)
    writer.name("lastUpdatedMs")
    longAdapter.toJson(writer, value_.lastUpdatedMs)
    writer.endObject()
  }
}
