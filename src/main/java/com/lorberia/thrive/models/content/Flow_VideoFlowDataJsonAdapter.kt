/*
 * Converts Flow.VideoFlowData to and from a JSON object. fromJson reads keys in any order, each
 * one overwriting a single property of a default instance by copy. toJson writes six keys, "title"
 * through "action", in the order of options. Adapters are fetched once per adapter instance from
 * the Moshi passed in.
 */
package com.lorberia.thrive.models.content

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/** Reads and writes Flow.VideoFlowData by its JSON names; a missing key keeps the class's default. */
class Flow_VideoFlowDataJsonAdapter(moshi: Moshi) : JsonAdapter<Flow.VideoFlowData>() {
    /**
     * Index 0 is "title" and index 5 is "action"; a reordering here must be mirrored in the when
     * branches of fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("title", "videoUri", "imageDescription", "contextualTextInputs", "tapToNavigate", "action")

    /**
     * title, videoUri and imageDescription all go through this one String adapter; videoUri stays
     * a plain string and is not parsed.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "title")
    private val nullableListOfContextualTextAdapter: JsonAdapter<List<Flow.ContextualText>?> = moshi.adapter(Types.newParameterizedType(List::class.java, Flow.ContextualText::class.java), emptySet(), "contextualTextInputs")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "isTapToNavigate")
    private val nullableActionAdapter: JsonAdapter<Flow.Action?> = moshi.adapter(Flow.Action::class.java, emptySet(), "action")

    override fun toString(): String = "GeneratedJsonAdapter(Flow.VideoFlowData)"

    override fun fromJson(reader: JsonReader): Flow.VideoFlowData {
        // E.g. {"title":"Calm","extra":1} gives a default VideoFlowData with only title set to
        // "Calm"; "extra" falls to the skip branch.
        var value_ = Flow.VideoFlowData()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> value_ = value_.copy(title = nullableStringAdapter.fromJson(reader))
                1 -> value_ = value_.copy(videoUri = nullableStringAdapter.fromJson(reader))
                2 -> value_ = value_.copy(imageDescription = nullableStringAdapter.fromJson(reader))
                3 -> value_ = value_.copy(contextualTextInputs = nullableListOfContextualTextAdapter.fromJson(reader))
                // A JSON null here throws, while a missing key keeps the default Boolean.
                4 -> value_ = value_.copy(isTapToNavigate = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("isTapToNavigate", "tapToNavigate", reader))
                // A JSON null sets action to null without error.
                5 -> value_ = value_.copy(action = nullableActionAdapter.fromJson(reader))
                else -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return value_
    }

    override fun toJson(writer: JsonWriter, value_: Flow.VideoFlowData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("videoUri")
        nullableStringAdapter.toJson(writer, value_.videoUri)
        writer.name("imageDescription")
        nullableStringAdapter.toJson(writer, value_.imageDescription)
        writer.name("contextualTextInputs")
        nullableListOfContextualTextAdapter.toJson(writer, value_.contextualTextInputs)
        writer.name("tapToNavigate")
        booleanAdapter.toJson(writer, value_.isTapToNavigate)
        writer.name("action")
        nullableActionAdapter.toJson(writer, value_.action)
        writer.endObject()
    }
}
