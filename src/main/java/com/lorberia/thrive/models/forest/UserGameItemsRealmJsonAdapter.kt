/*
 * Moshi adapter that reads and writes UserGameItemsRealm as a JSON object with the fields objects,
 * lastUpdatedMs and id. While reading, fromJson records in a bitmask which fields appeared. It
 * then calls the constructor directly when all three were present, or otherwise calls the
 * reflective defaults constructor so the class defaults fill the rest. The reflective constructor
 * is looked up once and cached in constructorRef.
 */
package com.lorberia.thrive.models.forest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.lorberia.thrive.models.GameItemRealm
import io.realm.kotlin.types.RealmList
import java.lang.reflect.Constructor

public class UserGameItemsRealmJsonAdapter(moshi: Moshi) : JsonAdapter<UserGameItemsRealm>() {
  /**
   * The name order here fixes the indices 0, 1 and 2 that selectName returns in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("objects", "lastUpdatedMs", "id")

  private val realmListOfGameItemRealmAdapter:
      JsonAdapter<RealmList<GameItemRealm>> = moshi.adapter(Types.newParameterizedType(RealmList::class.java,
      GameItemRealm::class.java), emptySet(), "objects")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "lastUpdatedMs")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * Volatile so a constructor cached on one thread is seen by others; if two threads race, both
   * only repeat the same lookup.
   */
  @Volatile
  private var constructorRef: Constructor<UserGameItemsRealm>? = null

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("UserGameItemsRealm").append(')')
  }

  override public fun fromJson(reader: JsonReader): UserGameItemsRealm {
    // Bit 0 tracks objects, bit 1 lastUpdatedMs and bit 2 id, and a bit is cleared once its field
    // is read. For example, reading only objects and id gives -1 and ~1 and ~4, which is
    // 0xfffffffa.
    var mask0 = -1
    var objects: RealmList<GameItemRealm>? = null
    var lastUpdatedMs: Long? = 0L
    var id: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          objects = realmListOfGameItemRealmAdapter.fromJson(reader)
          // An explicit JSON null is rejected here, though omitting the field is allowed and
          // leaves the default.
          if (objects == null) {
            throw Util.unexpectedNull("objects", "objects", reader)
          }

          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          lastUpdatedMs = longAdapter.fromJson(reader)
          if (lastUpdatedMs == null) {
            throw Util.unexpectedNull("lastUpdatedMs", "lastUpdatedMs", reader)
          }

          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          // Unlike the other two fields, id accepts an explicit null, and that still counts as
          // supplied.
          id = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
      }
    }
    reader.endObject()
    // 0xfffffff8 means all three low bits are cleared, so every field was present in the JSON.
    if (mask0 == 0xfffffff8.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return UserGameItemsRealm(
          objects = objects as RealmList<GameItemRealm>,
          lastUpdatedMs = lastUpdatedMs!!,
          id = id
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<UserGameItemsRealm> = this.constructorRef ?:
          UserGameItemsRealm::class.java.getDeclaredConstructor(RealmList::class.java,
          Long::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The mask tells the synthetic constructor which arguments to replace with defaults. If
      // lastUpdatedMs was missing, bit 1 stays set and its default 0L is used in place of the
      // passed value.
      return localConstructor.newInstance(
          objects,
          lastUpdatedMs,
          id,
          mask0,
          null
      )
    }
  }

  override public fun toJson(writer: JsonWriter, value_: UserGameItemsRealm?) {
    // Null values are refused; writing null requires wrapping this adapter with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("objects")
    realmListOfGameItemRealmAdapter.toJson(writer, value_.objects)
    writer.name("lastUpdatedMs")
    longAdapter.toJson(writer, value_.lastUpdatedMs)
    writer.name("id")
    // id is passed to the writer even when it is null.
    nullableStringAdapter.toJson(writer, value_.id)
    writer.endObject()
  }
}
