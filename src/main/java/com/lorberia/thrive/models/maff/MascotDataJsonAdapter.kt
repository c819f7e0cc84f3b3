/*
 * Converts MascotData to and from a JSON object with the four fields id, title, subTitle and
 * hicVisible. All four are nullable, so fromJson never rejects a JSON null: it stores it, and a
 * key left out keeps the null the constructor already gives. The String and Boolean adapters are
 * fetched from Moshi once at construction and shared by both directions.
 */
package com.lorberia.thrive.models.maff

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Reads and writes MascotData as a JSON object keyed by property name. Unknown keys are skipped; a
 * missing key keeps the default of the class, which is built first and then filled in.
 */
class MascotDataJsonAdapter(moshi: Moshi) : JsonAdapter<MascotData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "subTitle", "hicVisible")

    private val idAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")
    private val titleAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "title")
    private val subTitleAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "subTitle")
    /**
     * Uses the boxed Boolean so that null is a legal value for hicVisible.
     */
    private val hicVisibleAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "hicVisible")

    override fun toString(): String = "GeneratedJsonAdapter(MascotData)"

    override fun fromJson(reader: JsonReader): MascotData {
        val value_ = MascotData()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> value_.id = idAdapter.fromJson(reader)
                1 -> value_.title = titleAdapter.fromJson(reader)
                2 -> value_.subTitle = subTitleAdapter.fromJson(reader)
                3 -> value_.hicVisible = hicVisibleAdapter.fromJson(reader)
                else -> {
                    // selectName returns -1 without consuming an unrecognised name, so the name
                    // and then its whole value, nested objects included, must both be skipped to
                    // reach the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return value_
    }

    override fun toJson(writer: JsonWriter, value_: MascotData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.name("title")
        titleAdapter.toJson(writer, value_.title)
        writer.name("subTitle")
        subTitleAdapter.toJson(writer, value_.subTitle)
        writer.name("hicVisible")
        hicVisibleAdapter.toJson(writer, value_.hicVisible)
        writer.endObject()
    }
}
