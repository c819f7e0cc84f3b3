/*
 * Converts UserObject to and from JSON with Moshi. Keys are read in any order, and a bit mask
 * records which of the two constructor arguments appeared. If either is missing, the object is
 * built through a defaults constructor that is found by reflection and cached. id and
 * lastUpdatedMs are assigned to the built object afterwards, and toJson writes all four keys in a
 * fixed order.
 */
package com.lorberia.thrive.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class UserObjectJsonAdapter(moshi: Moshi) : JsonAdapter<UserObject>() {
  private val options: JsonReader.Options = JsonReader.Options.of("name", "unlockCost", "id",
      "lastUpdatedMs")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "name")

  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "unlockCost")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "lastUpdatedMs")

  @Volatile
  private var constructorRef: Constructor<UserObject>? = null

  /**
   * The capacity of 32 matches the length of "GeneratedJsonAdapter(UserObject)".
   */
  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("UserObject").append(')')
      }

  override fun fromJson(reader: JsonReader): UserObject {
    var name: String? = null
    var unlockCost: Long? = null
    var id: String? = null
    var idSet = false
    var lastUpdatedMs: Long? = null
    // Bit 0 tracks name and bit 1 tracks unlockCost; a cleared bit means the key was read, even if
    // its value was null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          name = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 0).inv()
        }
        1 -> {
          unlockCost = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 1).inv()
        }
        2 -> {
          // idSet lets an explicit JSON null overwrite id, while an absent key leaves the
          // constructed value alone.
          id = nullableStringAdapter.fromJson(reader)
          idSet = true
        }
        3 -> lastUpdatedMs = longAdapter.fromJson(reader) 
              ?: throw Util.unexpectedNull("lastUpdatedMs", "lastUpdatedMs", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Clearing both bits yields 0xfffffffc, which allows a direct constructor call. Input holding
    // only name leaves 0xfffffffe, so the defaults constructor supplies unlockCost from its
    // declared default.
    val result = if (mask0 == 0xfffffffc.toInt()) {
      UserObject(
        name = name,
        unlockCost = unlockCost
      )
    } else {
      @Suppress("UNCHECKED_CAST")
      var localConstructor = this.constructorRef
      if (localConstructor == null) {
        // The types are name, unlockCost, the Int mask and the marker type Kotlin appends to a
        // defaults constructor.
        localConstructor = UserObject::class.java.getDeclaredConstructor(String::class.java,
            Long::class.javaObjectType, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = localConstructor
      }
      localConstructor.newInstance(
          name, // 0
          unlockCost, // 1
          mask0, // 2
          null
      )
    }
    if (idSet) {
      result.id = id
    }
    // If the key was absent, the lastUpdatedMs the constructed object already holds is kept.
    result.lastUpdatedMs = lastUpdatedMs ?: result.lastUpdatedMs
    return result
  }

  override fun toJson(writer: JsonWriter, value_: UserObject?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("unlockCost")
    nullableLongAdapter.toJson(writer, value_.unlockCost)
    writer.name("id")
    nullableStringAdapter.toJson(writer, value_.id)
    writer.name("lastUpdatedMs")
    longAdapter.toJson(writer, value_.lastUpdatedMs)
    writer.endObject()
  }
}
