/*
 * Converts Flow.RitualReminderSettingsFlowData using Moshi. It covers two string lists, a map from
 * string keys to string lists, a primitive tapToNavigate flag and an action object. One
 * List<String> type is built once and reused both for the anchors and locations adapter and as the
 * value type of the map adapter. fromJson applies each known key to a copy of the default
 * instance. toJson writes the five keys in options order.
 */
package com.lorberia.thrive.models.content

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/** Reads and writes Flow.RitualReminderSettingsFlowData by its JSON names; a missing key keeps the class's default. */
class Flow_RitualReminderSettingsFlowDataJsonAdapter(moshi: Moshi) : JsonAdapter<Flow.RitualReminderSettingsFlowData>() {
    /**
     * The indexes are anchors 0, locations 1, anchorSpecificLocations 2, tapToNavigate 3 and
     * action 4.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("anchors", "locations", "anchorSpecificLocations", "tapToNavigate", "action")

    /**
     * Built once so that the list adapter and the map's value type refer to the same List<String>
     * type.
     */
    private val listOfStrings = Types.newParameterizedType(List::class.java, String::class.java)
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter(listOfStrings, emptySet(), "anchors")
    /**
     * Reads an object such as {"morning":["home","gym"]} into a Map<String, List<String>>, with
     * the JSON object's names becoming map keys.
     */
    private val nullableMapOfListsAdapter: JsonAdapter<Map<String, List<String>>?> = moshi.adapter(
        Types.newParameterizedType(Map::class.java, String::class.java, listOfStrings), emptySet(), "anchorSpecificLocations")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "isTapToNavigate")
    private val nullableActionAdapter: JsonAdapter<Flow.Action?> = moshi.adapter(Flow.Action::class.java, emptySet(), "action")

    override fun toString(): String = "GeneratedJsonAdapter(Flow.RitualReminderSettingsFlowData)"

    override fun fromJson(reader: JsonReader): Flow.RitualReminderSettingsFlowData {
        var value_ = Flow.RitualReminderSettingsFlowData()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> value_ = value_.copy(anchors = nullableListOfStringAdapter.fromJson(reader))
                // locations reuses the anchors adapter because both are List<String>.
                1 -> value_ = value_.copy(locations = nullableListOfStringAdapter.fromJson(reader))
                2 -> value_ = value_.copy(anchorSpecificLocations = nullableMapOfListsAdapter.fromJson(reader))
                // Unlike the list and map fields, this flag refuses JSON null and throws.
                3 -> value_ = value_.copy(isTapToNavigate = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("isTapToNavigate", "tapToNavigate", reader))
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

    override fun toJson(writer: JsonWriter, value_: Flow.RitualReminderSettingsFlowData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("anchors")
        nullableListOfStringAdapter.toJson(writer, value_.anchors)
        writer.name("locations")
        nullableListOfStringAdapter.toJson(writer, value_.locations)
        writer.name("anchorSpecificLocations")
        // The map is written back as a JSON object with one array per key.
        nullableMapOfListsAdapter.toJson(writer, value_.anchorSpecificLocations)
        writer.name("tapToNavigate")
        booleanAdapter.toJson(writer, value_.isTapToNavigate)
        writer.name("action")
        nullableActionAdapter.toJson(writer, value_.action)
        writer.endObject()
    }
}
