/*
 * Reads and writes a BaseModelRealm as a JSON object with the keys id and lastUpdatedMs. fromJson
 * walks the object, matching each name against the options table and skipping unknown names. For
 * each field it finds, it clears one bit of mask0. If both fields were present, it calls the
 * constructor directly. Otherwise it passes the mask to the defaults constructor, which is looked
 * up by reflection once and cached in constructorRef. toJson writes both fields, in that order.
 */
package com.lorberia.thrive.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BaseModelRealmJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<BaseModelRealm>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "lastUpdatedMs")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "lastUpdatedMs")

  @Volatile
  private var constructorRef: Constructor<BaseModelRealm>? = null

  override fun toString(): String = "GeneratedJsonAdapter(BaseModelRealm)"

  override fun fromJson(reader: JsonReader): BaseModelRealm {
    var id: String? = null
    var lastUpdatedMs: Long? = 0L
    // Each bit still set marks a parameter missing from the JSON: bit 0 is id and bit 1 is
    // lastUpdatedMs.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          id = nullableStringAdapter.fromJson(reader)
          // A JSON null is accepted for id, unlike lastUpdatedMs.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          lastUpdatedMs = longAdapter.fromJson(reader)
          if (lastUpdatedMs == null) {
            throw Util.unexpectedNull(
                "lastUpdatedMs",
                "lastUpdatedMs",
                reader
            )
          }
          mask0 = mask0 and 0xfffffffd.toInt()
        }
      }
    }
    reader.endObject()
    // For example, with only id present mask0 is 0xfffffffe, so the reflective path runs and
    // lastUpdatedMs keeps its default.
    if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return BaseModelRealm(
          id,
          lastUpdatedMs!!
      )
    }
    // Reflectively invoke the synthetic defaults constructor
    val localConstructor: Constructor<BaseModelRealm> = this.constructorRef ?:
        BaseModelRealm::class.java.getDeclaredConstructor(String::class.java,
        Long::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    return localConstructor.newInstance(
        id,
        lastUpdatedMs,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: BaseModelRealm?) {
    // Null values must be handled by a nullSafe wrapper, not by this adapter.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableStringAdapter.toJson(writer, value_.id)
    writer.name("lastUpdatedMs")
    longAdapter.toJson(writer, value_.lastUpdatedMs)
    writer.endObject()
  }
}
