/*
 * Converts Flow.TextFlowData to and from a JSON object. fromJson matches each key against options
 * by position, reads its value with the adapter for that property's type and folds it into the
 * result through copy. toJson writes all seven properties under their JSON names in one fixed
 * order. The adapters are fetched once from the given Moshi and serve both directions.
 */
package com.lorberia.thrive.models.content

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/** Reads and writes Flow.TextFlowData by its JSON names; a missing key keeps the class's default. */
class Flow_TextFlowDataJsonAdapter(moshi: Moshi) : JsonAdapter<Flow.TextFlowData>() {
    /**
     * selectName returns the position of a name in this list, so the when branches in fromJson
     * follow this order; "tapToNavigate", at index 4, fills the property isTapToNavigate.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("content", "contentTitle", "contentTextAlignment", "gravity", "tapToNavigate", "contextualTextInputs", "actions")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "content")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "isTapToNavigate")
    private val nullableListOfContextualTextAdapter: JsonAdapter<List<Flow.ContextualText>?> = moshi.adapter(Types.newParameterizedType(List::class.java, Flow.ContextualText::class.java), emptySet(), "contextualTextInputs")
    private val listOfActionAdapter: JsonAdapter<List<Flow.Action>> = moshi.adapter(Types.newParameterizedType(List::class.java, Flow.Action::class.java), emptySet(), "actions")

    override fun toString(): String = "GeneratedJsonAdapter(Flow.TextFlowData)"

    override fun fromJson(reader: JsonReader): Flow.TextFlowData {
        // A key given twice keeps its last value, e.g. "gravity":"top" followed by
        // "gravity":"bottom" ends as "bottom".
        var value_ = Flow.TextFlowData()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> value_ = value_.copy(content = nullableStringAdapter.fromJson(reader))
                1 -> value_ = value_.copy(contentTitle = nullableStringAdapter.fromJson(reader))
                2 -> value_ = value_.copy(contentTextAlignment = nullableStringAdapter.fromJson(reader))
                3 -> value_ = value_.copy(gravity = nullableStringAdapter.fromJson(reader))
                // A JSON null cannot go into the non-null Boolean, so reading stops with Moshi's
                // unexpected-null error naming both the property and the JSON key.
                4 -> value_ = value_.copy(isTapToNavigate = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("isTapToNavigate", "tapToNavigate", reader))
                5 -> value_ = value_.copy(contextualTextInputs = nullableListOfContextualTextAdapter.fromJson(reader))
                6 -> value_ = value_.copy(actions = listOfActionAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("actions", "actions", reader))
                else -> {
                    // A name not in options (selectName gives -1) is dropped together with its
                    // whole value, nested objects included, so the loop can go on to the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return value_
    }

    override fun toJson(writer: JsonWriter, value_: Flow.TextFlowData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("content")
        nullableStringAdapter.toJson(writer, value_.content)
        writer.name("contentTitle")
        nullableStringAdapter.toJson(writer, value_.contentTitle)
        writer.name("contentTextAlignment")
        nullableStringAdapter.toJson(writer, value_.contentTextAlignment)
        writer.name("gravity")
        nullableStringAdapter.toJson(writer, value_.gravity)
        writer.name("tapToNavigate")
        booleanAdapter.toJson(writer, value_.isTapToNavigate)
        writer.name("contextualTextInputs")
        nullableListOfContextualTextAdapter.toJson(writer, value_.contextualTextInputs)
        writer.name("actions")
        listOfActionAdapter.toJson(writer, value_.actions)
        writer.endObject()
    }
}
