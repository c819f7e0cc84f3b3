/*
 * Converts UserEntity to and from JSON with Moshi. fromJson reads values into an 18-slot array
 * indexed like the options list and records which keys it saw in a bitmask. It then calls the
 * Kotlin defaults constructor through reflection, so each absent parameter takes its declared
 * default. That constructor is looked up once and cached. toJson writes all 18 properties in
 * options order, and properties of the same type share one adapter.
 */
package com.lorberia.thrive.data.entity.user

import com.google.firebase.Timestamp
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Reads and writes UserEntity (the user kept in preferences). Every property is a constructor
 * parameter; a missing key keeps the constructor's default.
 */
public class UserEntityJsonAdapter(moshi: Moshi) : JsonAdapter<UserEntity>() {
  /** selectName returns the index in this list; the when branches in fromJson follow it. */
  private val options: JsonReader.Options = JsonReader.Options.of("active", "createdAtMs",
      "darkModeStatus", "name", "email", "startDate", "id", "userZoneId", "uid", "photoUrl",
      "updatedAtMs", "userPreferences", "userMeditationPrefTime", "utcOffset", "subscriber",
      "articleCohortStatus", "meditationCohortStatus", "lastUpdatedMs")

  /**
   * Serves active (index 0) and userPreferences (index 11).
   */
  private val mapOfStringStringAdapter: JsonAdapter<Map<String, String>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      String::class.java), emptySet(), "active")

  /**
   * Serves createdAtMs, updatedAtMs, utcOffset and lastUpdatedMs, indexes 1, 10, 13 and 17.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "createdAtMs")

  /**
   * Serves every index the when does not list (2, 4, 6, 9, 12, 14). An explicit JSON null for
   * these is stored and clears the mask bit, so the constructor gets null rather than the default.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "darkModeStatus")

  /**
   * Serves name, userZoneId and uid, indexes 3, 7 and 8.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val timestampAdapter: JsonAdapter<Timestamp> = moshi.adapter(Timestamp::class.java,
      emptySet(), "startDate")

  /**
   * The values in these cohort maps come back as Moshi's generic types, so a number such as
   * currentPoints is read as a Double.
   */
  private val mapOfStringAnyAdapter: JsonAdapter<Map<String, Any>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      Any::class.java), emptySet(), "articleCohortStatus")

  /**
   * Filled on the first fromJson. Volatile lets other threads see it, and a race between threads
   * only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<UserEntity>? = null

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("UserEntity").append(')') }

  override fun fromJson(reader: JsonReader): UserEntity {
    // Slots for absent keys stay null; the constructor ignores them because their mask bit is
    // still set.
    val values = arrayOfNulls<Any>(18)
    // Bit n stays set until property n is read; a set bit makes the constructor use its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // Returns -1 for a name not in options.
      val index = reader.selectName(options)
      val value: Any? = when (index) {
        // options.strings()[index] turns the index back into the key name for the error; for
        // example, 11 gives userPreferences.
        0, 11 -> mapOfStringStringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull(options.strings()[index], options.strings()[index], reader)
        1, 10, 13, 17 -> longAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull(options.strings()[index], options.strings()[index], reader)
        3, 7, 8 -> stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull(options.strings()[index], options.strings()[index], reader)
        5 -> timestampAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("startDate", "startDate", reader)
        15, 16 -> mapOfStringAnyAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull(options.strings()[index], options.strings()[index], reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
          // continue skips the store below, so an unknown key touches neither values nor the mask.
          continue
        }
        else -> nullableStringAdapter.fromJson(reader)
      }
      values[index] = value
      // For example, if only name (index 3) is read, -1 AND NOT 8 gives -9, so every property
      // except name takes its default.
      mask0 = mask0 and (1 shl index).inv()
    }
    reader.endObject()
    var localConstructor = this.constructorRef
    if (localConstructor == null) {
      val l = Long::class.javaPrimitiveType
      val s = String::class.java
      val m = Map::class.java
      // The parameter types must match the synthetic constructor exactly: primitive long for the
      // Long properties, raw Map, then the int mask and Moshi's marker class that select the
      // defaults constructor.
      localConstructor = UserEntity::class.java.getDeclaredConstructor(m, l, s, s, s,
          Timestamp::class.java, s, s, s, s, l, m, s, l, s, m, m, l, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER)
      this.constructorRef = localConstructor
    }
    // A primitive parameter left to its default still needs a value of its type.
    for (i in intArrayOf(1, 10, 13, 17)) if (values[i] == null) values[i] = 0L
    // The spread passes 18 values, then the mask and null for the marker. For an empty object the
    // mask is still -1, so every property takes its default.
    return localConstructor!!.newInstance(*values, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value_: UserEntity?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("active")
    // Keys are written in the same order as options, though fromJson does not depend on that
    // order.
    mapOfStringStringAdapter.toJson(writer, value_.active)
    writer.name("createdAtMs")
    longAdapter.toJson(writer, value_.createdAtMs)
    writer.name("darkModeStatus")
    nullableStringAdapter.toJson(writer, value_.darkModeStatus)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("email")
    nullableStringAdapter.toJson(writer, value_.email)
    writer.name("startDate")
    timestampAdapter.toJson(writer, value_.startDate)
    writer.name("id")
    nullableStringAdapter.toJson(writer, value_.id)
    writer.name("userZoneId")
    stringAdapter.toJson(writer, value_.userZoneId)
    writer.name("uid")
    stringAdapter.toJson(writer, value_.uid)
    writer.name("photoUrl")
    nullableStringAdapter.toJson(writer, value_.photoUrl)
    writer.name("updatedAtMs")
    longAdapter.toJson(writer, value_.updatedAtMs)
    writer.name("userPreferences")
    mapOfStringStringAdapter.toJson(writer, value_.userPreferences)
    writer.name("userMeditationPrefTime")
    nullableStringAdapter.toJson(writer, value_.userMeditationPrefTime)
    writer.name("utcOffset")
    longAdapter.toJson(writer, value_.utcOffset)
    writer.name("subscriber")
    nullableStringAdapter.toJson(writer, value_.subscriber)
    writer.name("articleCohortStatus")
    mapOfStringAnyAdapter.toJson(writer, value_.articleCohortStatus)
    writer.name("meditationCohortStatus")
    mapOfStringAnyAdapter.toJson(writer, value_.meditationCohortStatus)
    writer.name("lastUpdatedMs")
    longAdapter.toJson(writer, value_.lastUpdatedMs)
    writer.endObject()
  }
}
