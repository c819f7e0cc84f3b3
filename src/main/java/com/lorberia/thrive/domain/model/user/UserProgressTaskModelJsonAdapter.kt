/*
 * Maps UserProgressTaskModel to and from a JSON object holding its seven constructor fields plus
 * id and lastUpdatedMs. Each value goes through a Moshi adapter for its type. fromJson reads the
 * keys in any order and marks the constructor fields it saw in a bit mask. It uses the plain
 * constructor when all seven arrived and Kotlin's defaults constructor otherwise, then assigns id
 * and lastUpdatedMs on the result. toJson writes all nine names in a fixed order.
 */
package com.lorberia.thrive.domain.model.user

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UserProgressTaskModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UserProgressTaskModel>() {
  /**
   * Indices 0 to 6 are the constructor parameters in declaration order and match mask bits 0 to 6;
   * indices 7 and 8 are properties set after construction.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("journeyId", "journeySectionId",
      "durationMin", "rank", "title", "type", "journeySectionRank", "id", "lastUpdatedMs")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "journeyId")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "durationMin")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "journeySectionRank")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "id")

  @Volatile
  private var constructorRef: Constructor<UserProgressTaskModel>? = null

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("UserProgressTaskModel").append(')') }

  override fun fromJson(reader: JsonReader): UserProgressTaskModel {
    var journeyId: String? = null
    var journeySectionId: String? = null
    // The Int and Long locals start at 0 because the defaults constructor has primitive parameters
    // and reflection cannot unbox null. The String locals may stay null because their default bit
    // stays set.
    var durationMin: Int? = 0
    var rank: Int? = 0
    var title: String? = null
    var type: String? = null
    var journeySectionRank: Long? = 0L
    var id: String? = null
    var lastUpdatedMs: Long? = null
    var idSet = false
    // Bit n is cleared when parameter n arrives, from 1 for journeyId up to 0x40 for
    // journeySectionRank.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for any of these non-null fields throws instead of falling back to the
          // default.
          journeyId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("journeyId",
              "journeyId", reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          journeySectionId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "journeySectionId", "journeySectionId", reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          durationMin = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("durationMin",
              "durationMin", reader)
          mask0 = mask0 and 4.inv()
        }
        3 -> {
          rank = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rank", "rank", reader)
          mask0 = mask0 and 8.inv()
        }
        4 -> {
          title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
              reader)
          mask0 = mask0 and 0x10.inv()
        }
        5 -> {
          type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
              reader)
          mask0 = mask0 and 0x20.inv()
        }
        6 -> {
          journeySectionRank = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "journeySectionRank", "journeySectionRank", reader)
          mask0 = mask0 and 0x40.inv()
        }
        7 -> {
          id = nullableStringAdapter.fromJson(reader)
          // idSet is set even for a JSON null, so that null overwrites id; an absent key leaves id
          // untouched.
          idSet = true
        }
        8 -> lastUpdatedMs = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "lastUpdatedMs", "lastUpdatedMs", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val result: UserProgressTaskModel
    // All seven low bits are clear only when every parameter was read, giving 0xFFFFFF80. For
    // example, a document with only journeyId and rank leaves -1 and not 1 and not 8, which is
    // 0xFFFFFFF6. The defaults constructor then fills the other five with their declared defaults.
    if (mask0 == 0xFFFFFF80.toInt()) {
      // All parameters with default values are present
      result = UserProgressTaskModel(
          journeyId as String,
          journeySectionId as String,
          durationMin as Int,
          rank as Int,
          title as String,
          type as String,
          journeySectionRank as Long)
    } else {
      // The parameter types list the seven properties followed by the int mask and the marker. The
      // lookup runs once and is then cached in the volatile field.
      val localConstructor: Constructor<UserProgressTaskModel> = this.constructorRef
          ?: UserProgressTaskModel::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          String::class.java, String::class.java, Long::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // The mask is passed after the seven values, and the marker argument is passed as null.
      result = localConstructor.newInstance(
          journeyId,
          journeySectionId,
          durationMin,
          rank,
          title,
          type,
          journeySectionRank,
          mask0,
          null)
    }
    if (idSet) {
      result.id = id
    }
    // An absent lastUpdatedMs keeps the value already on the constructed object.
    result.lastUpdatedMs = lastUpdatedMs ?: result.lastUpdatedMs
    return result
  }

  override fun toJson(writer: JsonWriter, value_: UserProgressTaskModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("journeyId")
    stringAdapter.toJson(writer, value_.journeyId)
    writer.name("journeySectionId")
    stringAdapter.toJson(writer, value_.journeySectionId)
    writer.name("durationMin")
    intAdapter.toJson(writer, value_.durationMin)
    writer.name("rank")
    intAdapter.toJson(writer, value_.rank)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("journeySectionRank")
    longAdapter.toJson(writer, value_.journeySectionRank)
    writer.name("id")
    // A null id is written as JSON null; whether its name appears then depends on the writer's
    // serializeNulls setting.
    nullableStringAdapter.toJson(writer, value_.id)
    writer.name("lastUpdatedMs")
    longAdapter.toJson(writer, value_.lastUpdatedMs)
    writer.endObject()
  }
}
