/*
 * Reads and writes UserProgressMetaDataEntityRealm as a JSON object with Moshi, using one delegate
 * adapter per field type. fromJson matches each key against a fixed options table and records in a
 * bit mask which fields were present. It then calls either the primary constructor or a defaults
 * constructor, which it finds by reflection and caches in constructorRef. toJson writes all six
 * fields in the same order as the options table.
 */
package com.lorberia.thrive.data.entity.user

import com.google.firebase.Timestamp
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import io.realm.kotlin.types.RealmDictionary
import java.lang.reflect.Constructor

public class UserProgressMetaDataEntityRealmJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<UserProgressMetaDataEntityRealm>() {
  public override fun toString(): String = buildString(53) {
      append("GeneratedJsonAdapter(").append("UserProgressMetaDataEntityRealm").append(')')
    }

  /**
   * The index order here decides the when branches in fromJson: index 0 is uid, and so on up to
   * index 5 for startDate.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("uid", "dayCompletionMap", "id",
      "lastUpdatedMs", "startDateMs", "startDate")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "uid")

  private val realmDictionaryOfNullableStringAdapter:
      JsonAdapter<RealmDictionary<String>> = moshi.adapter(Types.newParameterizedType(RealmDictionary::class.java, String::class.java), emptySet(),
      "dayCompletionMap")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "id")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
      emptySet(), "lastUpdatedMs")

  private val timestampAdapter: JsonAdapter<Timestamp> = moshi.adapter(Timestamp::class.java,
      emptySet(), "startDate")

  @Volatile
  private var constructorRef: Constructor<UserProgressMetaDataEntityRealm>? = null

  /**
   * Fields missing from the JSON keep their null or 0 locals, and their bits stay set so the
   * constructor applies the class defaults instead.
   */
  public override fun fromJson(reader: JsonReader): UserProgressMetaDataEntityRealm {
    var uid: String? = null
    var dayCompletionMap: RealmDictionary<String>? = null
    var id: String? = null
    var lastUpdatedMs: Long = 0L
    var startDateMs: Long = 0L
    var startDate: Timestamp? = null
    // Starts with every bit set; reading a field clears its own bit, from uid at bit 0 up to
    // startDate at bit 5.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // uid
          uid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uid", "uid", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // dayCompletionMap
          dayCompletionMap = realmDictionaryOfNullableStringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("dayCompletionMap", "dayCompletionMap", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          // id
          id = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          // lastUpdatedMs
          lastUpdatedMs = longAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("lastUpdatedMs", "lastUpdatedMs", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          // startDateMs
          startDateMs = longAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("startDateMs", "startDateMs", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          // startDate
          startDate = timestampAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("startDate", "startDate", reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The mask reaches this value only when bits 0 to 5 were all cleared, meaning every field
    // arrived: -1 with those six bits cleared is 0xffffffc0.
    if (mask0 == 0xffffffc0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return UserProgressMetaDataEntityRealm(
        uid = uid as String,
        dayCompletionMap = dayCompletionMap as RealmDictionary<String>,
        id = id,
        lastUpdatedMs = lastUpdatedMs,
        startDateMs = startDateMs,
        startDate = startDate as Timestamp
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST", "RedundantSuppression")
      val localConstructor: Constructor<UserProgressMetaDataEntityRealm> =
          this.constructorRef ?: UserProgressMetaDataEntityRealm::class.java.getDeclaredConstructor(String::class.java,
          RealmDictionary::class.java, String::class.java, Long::class.javaPrimitiveType,
          Long::class.javaPrimitiveType, Timestamp::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The mask is passed along so that set bits select defaults: if only uid and startDate were
      // read, the mask is 0xffffffde, and bits 1 to 4 stay set for dayCompletionMap, id,
      // lastUpdatedMs and startDateMs. The trailing null fills the marker parameter.
      return localConstructor.newInstance(
          uid,
          dayCompletionMap,
          id,
          lastUpdatedMs,
          startDateMs,
          startDate,
          mask0,
          null
      )
    }
  }

  /**
   * A null value throws here; callers that need to write null must wrap this adapter with
   * nullSafe().
   */
  public override fun toJson(writer: JsonWriter, value_: UserProgressMetaDataEntityRealm?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("uid")
    stringAdapter.toJson(writer, value_.uid)
    writer.name("dayCompletionMap")
    realmDictionaryOfNullableStringAdapter.toJson(writer, value_.dayCompletionMap)
    writer.name("id")
    nullableStringAdapter.toJson(writer, value_.id)
    writer.name("lastUpdatedMs")
    longAdapter.toJson(writer, value_.lastUpdatedMs)
    writer.name("startDateMs")
    longAdapter.toJson(writer, value_.startDateMs)
    writer.name("startDate")
    timestampAdapter.toJson(writer, value_.startDate)
    writer.endObject()
  }
}
