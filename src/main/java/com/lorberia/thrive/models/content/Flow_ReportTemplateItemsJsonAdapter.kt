/*
 * Converts Flow.ReportTemplateItems, whose four string properties are all required, unlike the
 * default-based adapters beside it. fromJson gathers raw values into an index-addressed array. It
 * constructs the object only after the closing brace and fails if any slot is still empty. toJson
 * walks the same NAMES list, so NAMES, the options table and the destructuring order must agree.
 */
package com.lorberia.thrive.models.content

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/** Reads and writes Flow.ReportTemplateItems; all four fields are required. */
class Flow_ReportTemplateItemsJsonAdapter(moshi: Moshi) : JsonAdapter<Flow.ReportTemplateItems>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "content", "image", "description")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    override fun toString(): String = "GeneratedJsonAdapter(Flow.ReportTemplateItems)"

    override fun fromJson(reader: JsonReader): Flow.ReportTemplateItems {
        // Slots 0 to 3 hold id, content, image and description; a repeated key overwrites its
        // slot.
        val values = arrayOfNulls<String>(4)
        reader.beginObject()
        while (reader.hasNext()) {
            when (val index = reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                else -> values[index] = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(NAMES[index], NAMES[index], reader)
            }
        }
        reader.endObject()
        // For example, {"id":"a","content":"b","image":"c"} leaves slot 3 null, so missingProperty
        // is thrown for description. A JSON null would already have been rejected inside the loop.
        val (id, content, image, description) = values.mapIndexed { i, v -> v ?: throw Util.missingProperty(NAMES[i], NAMES[i], reader) }
        return Flow.ReportTemplateItems(id = id, content = content, image = image, description = description)
    }

    override fun toJson(writer: JsonWriter, value_: Flow.ReportTemplateItems?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Values are listed in NAMES order so that index i pairs each value with its JSON key.
        listOf(value_.id, value_.content, value_.image, value_.description).forEachIndexed { i, v ->
            writer.name(NAMES[i])
            stringAdapter.toJson(writer, v)
        }
        writer.endObject()
    }

    private companion object {
        val NAMES = listOf("id", "content", "image", "description")
    }
}
