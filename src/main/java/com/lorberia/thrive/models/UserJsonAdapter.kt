/*
 * Converts User to and from JSON with Moshi, using property adapters that are fetched once from
 * the Moshi instance when this adapter is built. fromJson reads keys in any order into locals and
 * records in a bit mask which of the eleven constructor arguments appeared. It then builds the
 * User directly, or through a reflectively found defaults constructor that is cached. id and
 * lastUpdatedMs are not constructor arguments, so they are assigned to the built object
 * afterwards. toJson writes all thirteen keys in a fixed order.
 */
package com.lorberia.thrive.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class UserJsonAdapter(moshi: Moshi) : JsonAdapter<User>() {
  /**
   * Each key's position fixes the index that selectName returns and the when branches in fromJson
   * match on, so keys and branches must be reordered together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "darkModeStatus", "email",
      "phoneNumber", "photoUrl", "uid", "utcOffset", "userZoneId", "createdAtMs", "updatedAtMs",
      "userAttributes", "id", "lastUpdatedMs")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "name")

  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "utcOffset")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "createdAtMs")

  /**
   * Values typed Any are decoded by Moshi's standard object adapter, so JSON numbers become
   * Double, objects become Map and arrays become List.
   */
  private val nullableMapOfNullableStringNullableAnyAdapter:
      JsonAdapter<Map<String, Any?>?> = moshi.adapter(Types.newParameterizedType(Map::class.java,
      String::class.java, Any::class.java), emptySet(), "userAttributes")

  /**
   * fromJson fills this lazily, and it is volatile so a constructor stored by one thread is seen
   * by others; concurrent first calls may each do the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<User>? = null

  /**
   * The capacity of 26 matches the length of "GeneratedJsonAdapter(User)".
   */
  override fun toString(): String = buildString(26) {
      append("GeneratedJsonAdapter(").append("User").append(')')
      }

  override fun fromJson(reader: JsonReader): User {
    var name: String? = null
    var darkModeStatus: String? = null
    var email: String? = null
    var phoneNumber: String? = null
    var photoUrl: String? = null
    var uid: String? = null
    var utcOffset: Long? = null
    var userZoneId: String? = null
    var createdAtMs: Long? = 0L
    var updatedAtMs: Long? = createdAtMs
    var userAttributes: Map<String, Any?>? = null
    var id: String? = null
    var idSet = false
    var lastUpdatedMs: Long? = null
    // Every bit starts set, and bits 0 to 10 match the constructor arguments in order. Each bit is
    // cleared when its key is read, even if the value is null, so a bit still set means the key
    // was absent.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          name = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 0).inv()
        }
        1 -> {
          darkModeStatus = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 1).inv()
        }
        2 -> {
          email = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 2).inv()
        }
        3 -> {
          phoneNumber = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 3).inv()
        }
        4 -> {
          photoUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 4).inv()
        }
        5 -> {
          uid = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 5).inv()
        }
        6 -> {
          utcOffset = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 6).inv()
        }
        7 -> {
          userZoneId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 7).inv()
        }
        8 -> {
          // A JSON null for this key ends parsing with an exception instead of storing null.
          createdAtMs = longAdapter.fromJson(reader) 
              ?: throw Util.unexpectedNull("createdAtMs", "createdAtMs", reader)
          mask0 = mask0 and (1 shl 8).inv()
        }
        9 -> {
          updatedAtMs = longAdapter.fromJson(reader) 
              ?: throw Util.unexpectedNull("updatedAtMs", "updatedAtMs", reader)
          mask0 = mask0 and (1 shl 9).inv()
        }
        10 -> {
          userAttributes = nullableMapOfNullableStringNullableAnyAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 10).inv()
        }
        11 -> {
          // idSet records presence separately, so an explicit JSON null still overwrites id while
          // an absent key leaves the constructed value alone.
          id = nullableStringAdapter.fromJson(reader)
          idSet = true
        }
        // mask0 is left alone here because lastUpdatedMs is assigned after construction; a null
        // value throws, as it does for createdAtMs.
        12 -> lastUpdatedMs = longAdapter.fromJson(reader) 
              ?: throw Util.unexpectedNull("lastUpdatedMs", "lastUpdatedMs", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Clearing all eleven argument bits gives exactly 0xfffff800, so the primary constructor can
    // be called directly. For example, input holding only name and email leaves mask0 at
    // 0xfffffffa and takes the reflective path.
    val result = if (mask0 == 0xfffff800.toInt()) {
      User(
        name = name,
        darkModeStatus = darkModeStatus,
        email = email,
        phoneNumber = phoneNumber,
        photoUrl = photoUrl,
        uid = uid,
        utcOffset = utcOffset,
        userZoneId = userZoneId,
        createdAtMs = createdAtMs!!,
        updatedAtMs = updatedAtMs!!,
        userAttributes = userAttributes
      )
    } else {
      @Suppress("UNCHECKED_CAST")
      var localConstructor = this.constructorRef
      if (localConstructor == null) {
        // The parameter types follow the primary constructor in order, then the Int mask and the
        // marker type Kotlin appends to a defaults constructor. createdAtMs and updatedAtMs are
        // primitive long here, so their arguments must be non-null.
        localConstructor = User::class.java.getDeclaredConstructor(String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, Long::class.javaObjectType, String::class.java,
            Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Map::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = localConstructor
      }
      // For each argument whose mask bit is still set, Kotlin's defaults constructor ignores the
      // passed value and applies the property's declared default.
      localConstructor.newInstance(
          name, // 0
          darkModeStatus, // 1
          email, // 2
          phoneNumber, // 3
          photoUrl, // 4
          uid, // 5
          utcOffset, // 6
          userZoneId, // 7
          createdAtMs, // 8
          updatedAtMs, // 9
          userAttributes, // 10
          mask0, // 11
          null
      )
    }
    if (idSet) {
      result.id = id
    }
    // If the key was absent, the value the constructed object already has is kept.
    result.lastUpdatedMs = lastUpdatedMs ?: result.lastUpdatedMs
    return result
  }

  /**
   * Null properties are passed to the adapters as null, and whether such a pair appears in the
   * output depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: User?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("darkModeStatus")
    nullableStringAdapter.toJson(writer, value_.darkModeStatus)
    writer.name("email")
    nullableStringAdapter.toJson(writer, value_.email)
    writer.name("phoneNumber")
    nullableStringAdapter.toJson(writer, value_.phoneNumber)
    writer.name("photoUrl")
    nullableStringAdapter.toJson(writer, value_.photoUrl)
    writer.name("uid")
    nullableStringAdapter.toJson(writer, value_.uid)
    writer.name("utcOffset")
    nullableLongAdapter.toJson(writer, value_.utcOffset)
    writer.name("userZoneId")
    nullableStringAdapter.toJson(writer, value_.userZoneId)
    writer.name("createdAtMs")
    longAdapter.toJson(writer, value_.createdAtMs)
    writer.name("updatedAtMs")
    longAdapter.toJson(writer, value_.updatedAtMs)
    writer.name("userAttributes")
    nullableMapOfNullableStringNullableAnyAdapter.toJson(writer, value_.userAttributes)
    writer.name("id")
    nullableStringAdapter.toJson(writer, value_.id)
    writer.name("lastUpdatedMs")
    longAdapter.toJson(writer, value_.lastUpdatedMs)
    writer.endObject()
  }
}
