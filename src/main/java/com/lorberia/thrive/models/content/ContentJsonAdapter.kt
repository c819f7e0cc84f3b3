/*
 * Converts Content to and from JSON, covering its five constructor properties plus lastUpdatedMs,
 * which Content inherits rather than declares. fromJson starts from Content() and sets each
 * property whose key appears, and toJson writes all six keys in a fixed order. content is handled
 * as a plain string, so the flow JSON it holds is neither parsed nor checked here.
 */
package com.lorberia.thrive.models.content

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Reads and writes Content as a JSON object keyed by property name. Unknown keys are skipped; a
 * missing key keeps the default of the class, which is built first and then filled in.
 */
class ContentJsonAdapter(moshi: Moshi) : JsonAdapter<Content>() {
    /**
     * Indices 0 to 5 select the branches in fromJson, with lastUpdatedMs as 5, so the list and the
     * branches must stay aligned.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("referenceId", "type", "title", "content", "id", "lastUpdatedMs")

    private val referenceIdAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "referenceId")
    private val typeAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "type")
    private val titleAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "title")
    private val contentAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "content")
    private val idAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")
    private val lastUpdatedMsAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "lastUpdatedMs")

    override fun toString(): String = "GeneratedJsonAdapter(Content)"

    override fun fromJson(reader: JsonReader): Content {
        // Starts with content "" and the four nullable fields null, while lastUpdatedMs keeps the
        // value a new Content starts with; {"referenceId":"t1","content":"{}"} gives referenceId
        // "t1" and content "{}", and leaves type, title and id null.
        val value_ = Content()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> value_.referenceId = referenceIdAdapter.fromJson(reader)
                1 -> value_.type = typeAdapter.fromJson(reader)
                2 -> value_.title = titleAdapter.fromJson(reader)
                // content and lastUpdatedMs are the only keys whose JSON null throws; the other
                // four accept null.
                3 -> value_.content = contentAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content", "content", reader)
                4 -> value_.id = idAdapter.fromJson(reader)
                5 -> value_.lastUpdatedMs = lastUpdatedMsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastUpdatedMs", "lastUpdatedMs", reader)
                else -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return value_
    }

    override fun toJson(writer: JsonWriter, value_: Content?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("referenceId")
        referenceIdAdapter.toJson(writer, value_.referenceId)
        writer.name("type")
        typeAdapter.toJson(writer, value_.type)
        writer.name("title")
        titleAdapter.toJson(writer, value_.title)
        writer.name("content")
        contentAdapter.toJson(writer, value_.content)
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.name("lastUpdatedMs")
        lastUpdatedMsAdapter.toJson(writer, value_.lastUpdatedMs)
        writer.endObject()
    }
}
