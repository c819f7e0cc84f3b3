/*
 * Converts QueueObject to and from JSON by matching keys against a fixed option table and handing
 * each value to a per-type adapter built once from Moshi. fromJson gathers fields into locals and
 * records which constructor parameters appeared in a bit mask. It calls the constructor directly
 * when all ten appeared, and otherwise calls a cached defaults constructor found by reflection.
 * lastUpdatedMs is set as a property afterwards.
 */
package com.lorberia.thrive.models.forest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class QueueObjectJsonAdapter(
  moshi: Moshi
) : JsonAdapter<QueueObject>() {
  /**
   * The order is binding: selectName returns an index into this list, branches 0 to 9 follow the
   * constructor's parameter order, and index 10 is the inherited property, not a parameter.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id",
      "count",
      "name",
      "cost",
      "treeURI",
      "smallSaplingURI",
      "mediumSaplingURI",
      "backgroundURI",
      "treeMarker",
      "hoursToGrow",
      "lastUpdatedMs")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "id")

  /**
   * javaObjectType gives the boxed Long, so JSON null becomes Kotlin null; longAdapter below uses
   * the primitive type, so a null there must be rejected explicitly.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "count")

  private val mutableMapOfStringLongAdapter: JsonAdapter<MutableMap<String, Long>> =
      moshi.adapter(Types.newParameterizedType(MutableMap::class.java, String::class.java,
      Long::class.javaObjectType), emptySet(), "cost")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "treeURI")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "hoursToGrow")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(),
      "lastUpdatedMs")

  /**
   * Holds the defaults constructor, looked up on first need and reused; threads that race simply
   * repeat the lookup and store an equivalent result.
   */
  @Volatile
  private var constructorRef: Constructor<QueueObject>? = null

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("QueueObject").append(')') }

  override fun fromJson(reader: JsonReader): QueueObject {
    var id: String? = null
    var count: Long? = null
    var name: String? = null
    var cost: MutableMap<String, Long>? = null
    var treeURI: String? = null
    var smallSaplingURI: String? = null
    var mediumSaplingURI: String? = null
    var backgroundURI: String? = null
    var treeMarker: String? = null
    var hoursToGrow: Int? = null
    var lastUpdatedMs: Long? = null
    // Starts with all bits set; reading parameter i clears bit i, so any low bit still set tells
    // the defaults constructor to use that parameter's declared default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            id = nullableStringAdapter.fromJson(reader)
            mask0 = mask0 and 0xFFFFFFFE.toInt()
        }
        1 -> {
            count = nullableLongAdapter.fromJson(reader)
            mask0 = mask0 and 0xFFFFFFFD.toInt()
        }
        2 -> {
            name = nullableStringAdapter.fromJson(reader)
            mask0 = mask0 and 0xFFFFFFFB.toInt()
        }
        3 -> {
            // A missing cost key keeps the default, but an explicit null is rejected because the
            // parameter is non-nullable; treeURI follows the same rule.
            cost = mutableMapOfStringLongAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("cost", "cost", reader)
            mask0 = mask0 and 0xFFFFFFF7.toInt()
        }
        4 -> {
            treeURI = stringAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("treeURI", "treeURI", reader)
            mask0 = mask0 and 0xFFFFFFEF.toInt()
        }
        5 -> {
            smallSaplingURI = nullableStringAdapter.fromJson(reader)
            mask0 = mask0 and 0xFFFFFFDF.toInt()
        }
        6 -> {
            mediumSaplingURI = nullableStringAdapter.fromJson(reader)
            mask0 = mask0 and 0xFFFFFFBF.toInt()
        }
        7 -> {
            backgroundURI = nullableStringAdapter.fromJson(reader)
            mask0 = mask0 and 0xFFFFFF7F.toInt()
        }
        8 -> {
            treeMarker = nullableStringAdapter.fromJson(reader)
            mask0 = mask0 and 0xFFFFFEFF.toInt()
        }
        9 -> {
            hoursToGrow = nullableIntAdapter.fromJson(reader)
            mask0 = mask0 and 0xFFFFFDFF.toInt()
        }
        10 -> {
            // This is not a constructor parameter, so no mask bit changes.
            lastUpdatedMs = longAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("lastUpdatedMs", "lastUpdatedMs", reader)
        }
        -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xFFFFFC00 has exactly the low ten bits clear, meaning every parameter was read; cost and
    // treeURI are then non-null, so the casts hold. For example, if only id and treeURI are
    // present, bits 0 and 4 are cleared, giving 0xFFFFFFEE, which takes the reflective path.
    val result: QueueObject = if (mask0 == 0xFFFFFC00.toInt()) {
        // Every defaulted parameter was read, so the primary constructor is called directly
        QueueObject(id, count, name, cost as MutableMap<String, Long>, treeURI as String,
            smallSaplingURI, mediumSaplingURI, backgroundURI, treeMarker, hoursToGrow)
    } else {
        val localConstructor: Constructor<QueueObject>? = constructorRef
        if (localConstructor == null) {
            // The Kotlin defaults constructor takes the ten parameter types, then the Int mask and
            // a DefaultConstructorMarker; Map stands for MutableMap because both erase to
            // java.util.Map.
            val constructorResult = QueueObject::class.java.getDeclaredConstructor(String::class.java,
                Long::class.javaObjectType, String::class.java, Map::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                Int::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            constructorRef = constructorResult
            constructorResult.newInstance(id, count, name, cost, treeURI, smallSaplingURI,
                mediumSaplingURI, backgroundURI, treeMarker, hoursToGrow, mask0,
                null)
        } else {
            localConstructor.newInstance(id, count, name, cost, treeURI, smallSaplingURI,
                mediumSaplingURI, backgroundURI, treeMarker, hoursToGrow, mask0,
                null)
        }
    }
    // Keeps the value BaseEntity initialised when the key was absent.
    result.lastUpdatedMs = lastUpdatedMs ?: result.lastUpdatedMs
    return result
  }

  /**
   * Writes all eleven keys in a fixed order; null field values are emitted or dropped according to
   * the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: QueueObject?) {
      if (value_ == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("id")
      nullableStringAdapter.toJson(writer, value_.id)
      writer.name("count")
      nullableLongAdapter.toJson(writer, value_.count)
      writer.name("name")
      nullableStringAdapter.toJson(writer, value_.name)
      writer.name("cost")
      mutableMapOfStringLongAdapter.toJson(writer, value_.cost)
      writer.name("treeURI")
      stringAdapter.toJson(writer, value_.treeURI)
      writer.name("smallSaplingURI")
      nullableStringAdapter.toJson(writer, value_.smallSaplingURI)
      writer.name("mediumSaplingURI")
      nullableStringAdapter.toJson(writer, value_.mediumSaplingURI)
      writer.name("backgroundURI")
      nullableStringAdapter.toJson(writer, value_.backgroundURI)
      writer.name("treeMarker")
      nullableStringAdapter.toJson(writer, value_.treeMarker)
      writer.name("hoursToGrow")
      nullableIntAdapter.toJson(writer, value_.hoursToGrow)
      writer.name("lastUpdatedMs")
      longAdapter.toJson(writer, value_.lastUpdatedMs)
      writer.endObject()
  }
}
