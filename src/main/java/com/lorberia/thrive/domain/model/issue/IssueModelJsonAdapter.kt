/*
 * Reads and writes IssueModel as JSON, covering its two constructor fields plus id and
 * lastUpdatedMs, which are set on the instance after construction. fromJson records which keys
 * appeared: a bit mask for the defaulted uid, a flag for id, and null checks for the rest. It then
 * uses the plain constructor when uid was given, or the reflective defaults constructor when it
 * was not. That constructor is cached in a volatile field so later calls skip the lookup.
 */
package com.lorberia.thrive.domain.model.issue

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class IssueModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<IssueModel>() {
  private val options: JsonReader.Options = JsonReader.Options.of("uid", "issueDescription", "id",
      "lastUpdatedMs")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "uid")

  /**
   * Only id accepts a JSON null, so it alone uses a nullable adapter.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "lastUpdatedMs")

  /**
   * Filled on first use of the defaults path; concurrent first calls may each look it up, which
   * only repeats the same lookup.
   */
  @Volatile
  private var constructorRef: Constructor<IssueModel>? = null

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("IssueModel").append(')') }

  override fun fromJson(reader: JsonReader): IssueModel {
    var uid: String? = null
    var issueDescription: String? = null
    var id: String? = null
    var lastUpdatedMs: Long? = null
    // Separates an explicit "id": null, which still assigns null, from an absent key, which leaves
    // the new instance's id untouched.
    var id_: Boolean = false
    // All bits set marks every defaulted parameter as not supplied; bit 0 stands for uid.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          uid = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("uid", "uid", reader)
          // Clearing bit 0 turns -1 into 0xfffffffe, which the check after the loop reads as "uid
          // supplied".
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> issueDescription = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("issueDescription", "issueDescription", reader)
        2 -> {
          id = nullableStringAdapter.fromJson(reader)
          id_ = true
        }
        3 -> lastUpdatedMs = longAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("lastUpdatedMs", "lastUpdatedMs", reader)
      }
    }
    reader.endObject()
    // With every defaulted parameter present the primary constructor is used; otherwise the
    // synthetic defaults constructor fills in the missing ones.
    val result: IssueModel
    if (mask0 == 0xfffffffe.toInt()) {
      result = IssueModel(
          uid = uid as String,
          issueDescription = issueDescription ?: throw Util.missingProperty("issueDescription",
              "issueDescription", reader)
      )
    } else {
      // Parameters are uid, issueDescription, the mask and the marker; for
      // {"issueDescription":"x"} the mask stays -1, so bit 0 tells the constructor to replace the
      // null uid with its declared default.
      val localConstructor: Constructor<IssueModel> = this.constructorRef
          ?: IssueModel::class.java.getDeclaredConstructor(String::class.java, String::class.java,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
          }
      result = localConstructor.newInstance(
          uid,
          issueDescription ?: throw Util.missingProperty("issueDescription", "issueDescription",
              reader),
          mask0,
          null
      )
    }
    if (id_) {
      result.id = id
    }
    // An absent lastUpdatedMs keeps whatever value the new instance already holds.
    result.lastUpdatedMs = lastUpdatedMs ?: result.lastUpdatedMs
    return result
  }

  override fun toJson(writer: JsonWriter, value_: IssueModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("uid")
    stringAdapter.toJson(writer, value_.uid)
    writer.name("issueDescription")
    stringAdapter.toJson(writer, value_.issueDescription)
    writer.name("id")
    nullableStringAdapter.toJson(writer, value_.id)
    writer.name("lastUpdatedMs")
    longAdapter.toJson(writer, value_.lastUpdatedMs)
    writer.endObject()
  }
}
