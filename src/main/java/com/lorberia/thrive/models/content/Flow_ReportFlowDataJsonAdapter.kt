/*
 * Converts Flow.ReportFlowData between a seven-key JSON object and the Kotlin class using Moshi.
 * Strings go through one nullable String adapter. template goes through a list adapter whose
 * elements Moshi converts as Flow.ReportTemplateItems. The two flags, selectionAll and
 * tapToNavigate, share one primitive Boolean adapter. fromJson folds keys into a copy of the
 * default instance, and toJson writes them in options order from a non-null value.
 */
package com.lorberia.thrive.models.content

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/** Reads and writes Flow.ReportFlowData by its JSON names; a missing key keeps the class's default. */
class Flow_ReportFlowDataJsonAdapter(moshi: Moshi) : JsonAdapter<Flow.ReportFlowData>() {
    /**
     * The index order is title 0, subtitle 1, template 2, selectionFrom 3, selectionAll 4,
     * tapToNavigate 5 and action 6, matching the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "title", "subtitle", "template", "selectionFrom", "selectionAll", "tapToNavigate", "action")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "title")
    /**
     * Each element of the template array is converted by the adapter Moshi resolves for
     * Flow.ReportTemplateItems, while a JSON null for the whole array stores null.
     */
    private val nullableListOfTemplatesAdapter: JsonAdapter<List<Flow.ReportTemplateItems>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Flow.ReportTemplateItems::class.java), emptySet(), "template")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "selectionAll")
    private val nullableActionAdapter: JsonAdapter<Flow.Action?> = moshi.adapter(Flow.Action::class.java, emptySet(), "action")

    override fun toString(): String = "GeneratedJsonAdapter(Flow.ReportFlowData)"

    override fun fromJson(reader: JsonReader): Flow.ReportFlowData {
        var value_ = Flow.ReportFlowData()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> value_ = value_.copy(title = nullableStringAdapter.fromJson(reader))
                1 -> value_ = value_.copy(subtitle = nullableStringAdapter.fromJson(reader))
                2 -> value_ = value_.copy(template = nullableListOfTemplatesAdapter.fromJson(reader))
                3 -> value_ = value_.copy(selectionFrom = nullableStringAdapter.fromJson(reader))
                // selectionAll is a primitive Boolean: {"selectionAll": null} throws instead of
                // storing null, while leaving the key out keeps the default.
                4 -> value_ = value_.copy(selectionAll = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("selectionAll", "selectionAll", reader))
                // The same rule applies to the flag whose JSON key, tapToNavigate, differs from
                // the property isTapToNavigate, as the two names passed to unexpectedNull show.
                5 -> value_ = value_.copy(isTapToNavigate = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("isTapToNavigate", "tapToNavigate", reader))
                6 -> value_ = value_.copy(action = nullableActionAdapter.fromJson(reader))
                else -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return value_
    }

    override fun toJson(writer: JsonWriter, value_: Flow.ReportFlowData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("subtitle")
        nullableStringAdapter.toJson(writer, value_.subtitle)
        writer.name("template")
        nullableListOfTemplatesAdapter.toJson(writer, value_.template)
        writer.name("selectionFrom")
        nullableStringAdapter.toJson(writer, value_.selectionFrom)
        writer.name("selectionAll")
        // Both flags are written even when they hold their default value, since toJson makes no
        // comparison with defaults.
        booleanAdapter.toJson(writer, value_.selectionAll)
        writer.name("tapToNavigate")
        booleanAdapter.toJson(writer, value_.isTapToNavigate)
        writer.name("action")
        nullableActionAdapter.toJson(writer, value_.action)
        writer.endObject()
    }
}
