/*
 * Converts Flow.RitualGoalFlowData between JSON and Kotlin using Moshi. The question,
 * selectionFrom and analyticsEventName strings share one nullable adapter. goalDropDown is a list
 * whose items Moshi converts as Flow.GoalDropDownItems. The reArrange and tapToNavigate flags
 * share a primitive Boolean adapter that rejects null. fromJson replaces properties of a default
 * instance one key at a time, and toJson writes all seven keys in options order.
 */
package com.lorberia.thrive.models.content

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/** Reads and writes Flow.RitualGoalFlowData by its JSON names; a missing key keeps the class's default. */
class Flow_RitualGoalFlowDataJsonAdapter(moshi: Moshi) : JsonAdapter<Flow.RitualGoalFlowData>() {
    /**
     * Indexes run from question 0 to action 6. reArrange at 3 and tapToNavigate at 5 are the two
     * branches that throw on null.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "question", "goalDropDown", "selectionFrom", "reArrange", "analyticsEventName", "tapToNavigate", "action")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "question")
    /**
     * The parameterized type tells Moshi to build each array item as Flow.GoalDropDownItems. A
     * null array sets goalDropDown to null.
     */
    private val nullableListOfGoalsAdapter: JsonAdapter<List<Flow.GoalDropDownItems>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Flow.GoalDropDownItems::class.java), emptySet(), "goalDropDown")
    /**
     * One instance serves both flags, since the adapter keeps no state between values.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "reArrange")
    private val nullableActionAdapter: JsonAdapter<Flow.Action?> = moshi.adapter(Flow.Action::class.java, emptySet(), "action")

    override fun toString(): String = "GeneratedJsonAdapter(Flow.RitualGoalFlowData)"

    override fun fromJson(reader: JsonReader): Flow.RitualGoalFlowData {
        var value_ = Flow.RitualGoalFlowData()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> value_ = value_.copy(question = nullableStringAdapter.fromJson(reader))
                1 -> value_ = value_.copy(goalDropDown = nullableListOfGoalsAdapter.fromJson(reader))
                2 -> value_ = value_.copy(selectionFrom = nullableStringAdapter.fromJson(reader))
                // {"reArrange": null} stops parsing with an error naming reArrange, while
                // {"reArrange": true} copies true over the default.
                3 -> value_ = value_.copy(reArrange = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("reArrange", "reArrange", reader))
                4 -> value_ = value_.copy(analyticsEventName = nullableStringAdapter.fromJson(reader))
                // The error names both the property isTapToNavigate and the JSON key
                // tapToNavigate, so a bad payload can be traced to its key.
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

    override fun toJson(writer: JsonWriter, value_: Flow.RitualGoalFlowData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("question")
        nullableStringAdapter.toJson(writer, value_.question)
        writer.name("goalDropDown")
        nullableListOfGoalsAdapter.toJson(writer, value_.goalDropDown)
        writer.name("selectionFrom")
        nullableStringAdapter.toJson(writer, value_.selectionFrom)
        writer.name("reArrange")
        // Flags are written as true or false, since their properties are non-null.
        booleanAdapter.toJson(writer, value_.reArrange)
        writer.name("analyticsEventName")
        nullableStringAdapter.toJson(writer, value_.analyticsEventName)
        writer.name("tapToNavigate")
        booleanAdapter.toJson(writer, value_.isTapToNavigate)
        writer.name("action")
        nullableActionAdapter.toJson(writer, value_.action)
        writer.endObject()
    }
}
