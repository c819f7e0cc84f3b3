/*
 * Converts UserReminder objects to and from JSON objects with Moshi, using one sub-adapter per
 * property type. fromJson reads keys in any order, matching them against the options table, and
 * records each key it sees by clearing one bit in mask0. If all 18 keys were seen, it calls the
 * primary constructor directly. Otherwise it calls the Kotlin defaults constructor through
 * reflection and passes the mask, so any missing property gets its declared default. toJson writes
 * all 18 properties in a fixed order.
 */
package com.lorberia.thrive.models.ritual

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Each sub-adapter is resolved once from the given Moshi instance when the adapter is built, so
 * building one adapter can fail if Moshi cannot supply an adapter for one of these types.
 */
public class UserReminderJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<UserReminder>() {
  /**
   * The position of each name here is the index that selectName returns, and fromJson's when
   * branches 0 to 17 depend on it. Reordering or inserting a name means renumbering both the
   * branches and their mask bits.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "hour", "min", "anchorHabit",
      "habitName", "location", "userZoneId", "lastReminded", "durationMin", "minuteOffsetUTC",
      "notificationOff", "notificationDisabledTemp", "lastToggleOffset", "notificationReason",
      "subscriber", "uid", "notificationCode", "lastUpdatedMs")

  /**
   * The last argument is only the property name Moshi uses when it reports errors, so the same
   * adapter also serves every other String? property.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "id")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "hour")

  private val nullableMapOfStringLongAdapter: JsonAdapter<Map<String, Long>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      Long::class.javaObjectType), emptySet(), "lastReminded")

  /**
   * Primitive-type adapters read non-null values, but fromJson still checks for null because a
   * JSON null can reach them. Those properties then fail instead of getting a null.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "durationMin")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "notificationOff")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "subscriber")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "notificationCode")

  /**
   * Caches the reflective defaults constructor between calls. Two threads can both find it null
   * and look it up, but each gets an equivalent constructor, so whichever write lands last is
   * harmless.
   */
  @Volatile
  private var constructorRef: Constructor<UserReminder>? = null

  /**
   * The initial capacity 34 is the exact length of "GeneratedJsonAdapter(UserReminder)".
   */
  override fun toString(): String = StringBuilder(34).apply {
      append("GeneratedJsonAdapter(").append("UserReminder").append(')')
      }.toString()

  /**
   * Locals start as null, or as 0L, 0 or false for non-null properties. These starting values only
   * fill argument slots: a slot whose mask bit is still set is ignored by the defaults
   * constructor.
   */
  override fun fromJson(reader: JsonReader): UserReminder {
    var id: String? = null
    var hour: Int? = null
    var min: Int? = null
    var anchorHabit: String? = null
    var habitName: String? = null
    var location: String? = null
    var userZoneId: String? = null
    var lastReminded: Map<String, Long>? = null
    var durationMin: Long? = 0L
    var minuteOffsetUTC: Long? = 0L
    var notificationOff: Boolean? = false
    var notificationDisabledTemp: Boolean? = false
    var lastToggleOffset: Long? = 0L
    var notificationReason: String? = null
    var subscriber: String? = null
    var uid: String? = null
    var notificationCode: Int? = 0
    var lastUpdatedMs: Long? = 0L
    // Bit i of mask0 stays set while the key at options index i is absent. -1 means every bit is
    // set at the start.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // A key that appears twice clears the same bit again, and its last value wins.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          id = nullableStringAdapter.fromJson(reader)
          // An explicit JSON null still clears the bit, so a nullable property then gets null
          // rather than its default.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          hour = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          min = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          anchorHabit = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          habitName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          location = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          userZoneId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          lastReminded = nullableMapOfStringLongAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          durationMin = longAdapter.fromJson(reader)
          // A null here throws a JsonDataException that names the property and the reader's path,
          // instead of falling back to the default.
          if (durationMin == null) {
            throw Util.unexpectedNull("durationMin", "durationMin", reader)
          }
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          minuteOffsetUTC = longAdapter.fromJson(reader)
          if (minuteOffsetUTC == null) {
            throw Util.unexpectedNull("minuteOffsetUTC", "minuteOffsetUTC", reader)
          }
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          notificationOff = booleanAdapter.fromJson(reader)
          if (notificationOff == null) {
            throw Util.unexpectedNull("notificationOff", "notificationOff", reader)
          }
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          notificationDisabledTemp = booleanAdapter.fromJson(reader)
          if (notificationDisabledTemp == null) {
            throw Util.unexpectedNull("notificationDisabledTemp", "notificationDisabledTemp", reader)
          }
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          lastToggleOffset = longAdapter.fromJson(reader)
          if (lastToggleOffset == null) {
            throw Util.unexpectedNull("lastToggleOffset", "lastToggleOffset", reader)
          }
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          notificationReason = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        14 -> {
          // subscriber uses the non-null String adapter, unlike the other String properties, so a
          // JSON null for it is rejected.
          subscriber = stringAdapter.fromJson(reader)
          if (subscriber == null) {
            throw Util.unexpectedNull("subscriber", "subscriber", reader)
          }
          mask0 = mask0 and 0xffffbfff.toInt()
        }
        15 -> {
          uid = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffff7fff.toInt()
        }
        16 -> {
          notificationCode = intAdapter.fromJson(reader)
          if (notificationCode == null) {
            throw Util.unexpectedNull("notificationCode", "notificationCode", reader)
          }
          mask0 = mask0 and 0xfffeffff.toInt()
        }
        17 -> {
          lastUpdatedMs = longAdapter.fromJson(reader)
          if (lastUpdatedMs == null) {
            throw Util.unexpectedNull("lastUpdatedMs", "lastUpdatedMs", reader)
          }
          mask0 = mask0 and 0xfffdffff.toInt()
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // Clearing bits 0 to 17 from -1 leaves 0xfffc0000. For example, if only "id" and "hour" were
    // present, the mask is 0xfffffffc and the reflective path is taken.
    if (mask0 == 0xfffc0000.toInt()) {
      // Every field was present, so the primary constructor can be called directly.
      return UserReminder(
        id, 

        hour,
        min,
        anchorHabit,
        habitName,
        location,
        userZoneId,
        lastReminded,
        durationMin!!,
        minuteOffsetUTC!!,
        notificationOff!!,
        notificationDisabledTemp!!,
        lastToggleOffset!!,
        notificationReason,
        subscriber as String,
        uid,
        notificationCode!!,
        lastUpdatedMs!!
      )
    }
    // Some fields are missing: use the synthetic defaults constructor with the mask.
    var localConstructor: Constructor<UserReminder>? = this.constructorRef
    // The lookup happens only on the first call that has a missing key. Later calls reuse the
    // cached constructor.
    if (localConstructor == null) {
      // The parameter list must match UserReminder's property order and types exactly: nullable
      // Int as the boxed type, non-null Long, Boolean and Int as primitives. It then adds an int
      // mask and the marker type. Any mismatch makes getDeclaredConstructor throw
      // NoSuchMethodException.
      localConstructor = UserReminder::class.java.getDeclaredConstructor(String::class.java,
          Int::class.javaObjectType, Int::class.javaObjectType, String::class.java,
          String::class.java, String::class.java, String::class.java, Map::class.java,
          Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
          Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
          Long::class.javaPrimitiveType, String::class.java, String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Long::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER)
      this.constructorRef = localConstructor
    }
    // The mask is passed after the 18 values and null fills the marker slot. Each set bit tells
    // the constructor to use the property's default instead of the passed value. Exceptions thrown
    // by the constructor arrive wrapped in InvocationTargetException.
    return localConstructor!!.newInstance(
        id,

        hour,
        min,
        anchorHabit,
        habitName,
        location,
        userZoneId,
        lastReminded,
        durationMin,
        minuteOffsetUTC,
        notificationOff,
        notificationDisabledTemp,
        lastToggleOffset,
        notificationReason,
        subscriber,
        uid,
        notificationCode,
        lastUpdatedMs,
        mask0,
        null
    )
  }

  /**
   * A null value throws instead of writing null. Callers that need JSON null must use the nullSafe
   * wrapper named in the message.
   */
  override fun toJson(writer: JsonWriter, value_: UserReminder?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every name is written on each call, even when its value is null. Each name matches a key in
    // options, so output from this method reads back through fromJson with every mask bit cleared.
    writer.beginObject()
    writer.name("id")
    nullableStringAdapter.toJson(writer, value_.id)

    writer.name("hour")
    nullableIntAdapter.toJson(writer, value_.hour)

    writer.name("min")
    nullableIntAdapter.toJson(writer, value_.min)

    writer.name("anchorHabit")
    nullableStringAdapter.toJson(writer, value_.anchorHabit)

    writer.name("habitName")
    nullableStringAdapter.toJson(writer, value_.habitName)

    writer.name("location")
    nullableStringAdapter.toJson(writer, value_.location)

    writer.name("userZoneId")
    nullableStringAdapter.toJson(writer, value_.userZoneId)

    writer.name("lastReminded")
    nullableMapOfStringLongAdapter.toJson(writer, value_.lastReminded)

    writer.name("durationMin")
    longAdapter.toJson(writer, value_.durationMin)

    writer.name("minuteOffsetUTC")
    longAdapter.toJson(writer, value_.minuteOffsetUTC)

    writer.name("notificationOff")
    booleanAdapter.toJson(writer, value_.notificationOff)

    writer.name("notificationDisabledTemp")
    booleanAdapter.toJson(writer, value_.notificationDisabledTemp)

    writer.name("lastToggleOffset")
    longAdapter.toJson(writer, value_.lastToggleOffset)

    writer.name("notificationReason")
    nullableStringAdapter.toJson(writer, value_.notificationReason)

    writer.name("subscriber")
    stringAdapter.toJson(writer, value_.subscriber)

    writer.name("uid")
    nullableStringAdapter.toJson(writer, value_.uid)

    writer.name("notificationCode")
    intAdapter.toJson(writer, value_.notificationCode)

    writer.name("lastUpdatedMs")
    // This is the last of the 18 properties, so endObject follows and closes the object opened by
    // beginObject.
    longAdapter.toJson(writer, value_.lastUpdatedMs)

    writer.endObject()
  }
}
