/*
 * Converts Flow.TextQuizFlowData to and from a JSON object. Each known key replaces one property
 * of a default instance through copy, and unknown keys are passed over. toJson writes the five
 * properties back in a fixed order. The five adapters come from the Moshi given to the
 * constructor.
 */
package com.lorberia.thrive.models.content

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/** Reads and writes Flow.TextQuizFlowData by its JSON names; a missing key keeps the class's default; its "questions" are read by ContentFragmentDataFactory by their questionType, so they are skipped here. */
class Flow_TextQuizFlowDataJsonAdapter(moshi: Moshi) : JsonAdapter<Flow.TextQuizFlowData>() {
    /**
     * "questions" is not in this list, so selectName gives -1 for it and fromJson skips it along
     * with any other unknown key.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("header", "dropdown", "contextualTextInputs", "tapToNavigate", "action")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "header")
    /**
     * Each element of "dropdown" is read by whatever adapter Moshi holds for Flow.DropDownItems; a
     * JSON null gives a null list.
     */
    private val nullableListOfDropDownItemsAdapter: JsonAdapter<List<Flow.DropDownItems>?> = moshi.adapter(Types.newParameterizedType(List::class.java, Flow.DropDownItems::class.java), emptySet(), "dropdown")
    private val nullableListOfContextualTextAdapter: JsonAdapter<List<Flow.ContextualText>?> = moshi.adapter(Types.newParameterizedType(List::class.java, Flow.ContextualText::class.java), emptySet(), "contextualTextInputs")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "isTapToNavigate")
    private val nullableActionAdapter: JsonAdapter<Flow.Action?> = moshi.adapter(Flow.Action::class.java, emptySet(), "action")

    override fun toString(): String = "GeneratedJsonAdapter(Flow.TextQuizFlowData)"

    override fun fromJson(reader: JsonReader): Flow.TextQuizFlowData {
        var value_ = Flow.TextQuizFlowData()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> value_ = value_.copy(header = nullableStringAdapter.fromJson(reader))
                1 -> value_ = value_.copy(dropdown = nullableListOfDropDownItemsAdapter.fromJson(reader))
                2 -> value_ = value_.copy(contextualTextInputs = nullableListOfContextualTextAdapter.fromJson(reader))
                // tapToNavigate is the one key here whose JSON null stops reading with an error;
                // all the others accept null.
                3 -> value_ = value_.copy(isTapToNavigate = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("isTapToNavigate", "tapToNavigate", reader))
                // Unlike the list-valued "actions" of the other flows, "action" here is a single
                // object and may be null.
                4 -> value_ = value_.copy(action = nullableActionAdapter.fromJson(reader))
                else -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return value_
    }

    override fun toJson(writer: JsonWriter, value_: Flow.TextQuizFlowData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // No "questions" key is written, so the output carries only these five keys.
        writer.beginObject()
        writer.name("header")
        nullableStringAdapter.toJson(writer, value_.header)
        writer.name("dropdown")
        nullableListOfDropDownItemsAdapter.toJson(writer, value_.dropdown)
        writer.name("contextualTextInputs")
        nullableListOfContextualTextAdapter.toJson(writer, value_.contextualTextInputs)
        writer.name("tapToNavigate")
        booleanAdapter.toJson(writer, value_.isTapToNavigate)
        writer.name("action")
        nullableActionAdapter.toJson(writer, value_.action)
        writer.endObject()
    }
}
