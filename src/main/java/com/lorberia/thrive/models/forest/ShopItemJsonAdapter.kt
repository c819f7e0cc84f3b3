/*
 * Converts ShopItem to and from a JSON object with Moshi. Unlike the flow adapters, fromJson fills
 * a single default ShopItem in place through its var properties rather than copying it. toJson
 * writes all twelve properties under their own names in the order of options. Each property has
 * its own adapter, all looked up once from the Moshi given to the constructor.
 */
package com.lorberia.thrive.models.forest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Reads and writes ShopItem as a JSON object keyed by property name. Unknown keys are skipped; a
 * missing key keeps the default of the class, which is built first and then filled in.
 */
class ShopItemJsonAdapter(moshi: Moshi) : JsonAdapter<ShopItem>() {
    /**
     * selectName returns the index of a key in this list, so 0 is "id" and 11 is "themeColor",
     * matching the when branches below one to one.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "description", "cost", "unlockCost", "unlockLevel", "treeURI", "smallSaplingURI", "mediumSaplingURI", "backgroundURI", "treeMarker", "themeColor")

    /**
     * The last argument only names the property in Moshi's messages.
     */
    private val idAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")
    private val nameAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "name")
    private val descriptionAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "description")
    /**
     * cost is read as a map of string keys to boxed Long values, e.g. {"a":50} gives a one-entry
     * map; a JSON null for the whole map gives null.
     */
    private val costAdapter: JsonAdapter<MutableMap<String,Long>?> = moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, Long::class.javaObjectType), emptySet(), "cost")
    /**
     * Boxed Long, so a JSON null sets unlockCost to null instead of failing; the same holds for
     * unlockLevel.
     */
    private val unlockCostAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "unlockCost")
    private val unlockLevelAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "unlockLevel")
    private val treeURIAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "treeURI")
    private val smallSaplingURIAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "smallSaplingURI")
    private val mediumSaplingURIAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "mediumSaplingURI")
    private val backgroundURIAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "backgroundURI")
    private val treeMarkerAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "treeMarker")
    private val themeColorAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "themeColor")

    override fun toString(): String = "GeneratedJsonAdapter(ShopItem)"

    override fun fromJson(reader: JsonReader): ShopItem {
        // Every ShopItem property is nullable with a null default, so keys may be missing or null
        // without error; a duplicated key keeps its last value.
        val value_ = ShopItem()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> value_.id = idAdapter.fromJson(reader)
                1 -> value_.name = nameAdapter.fromJson(reader)
                2 -> value_.description = descriptionAdapter.fromJson(reader)
                3 -> value_.cost = costAdapter.fromJson(reader)
                4 -> value_.unlockCost = unlockCostAdapter.fromJson(reader)
                5 -> value_.unlockLevel = unlockLevelAdapter.fromJson(reader)
                6 -> value_.treeURI = treeURIAdapter.fromJson(reader)
                7 -> value_.smallSaplingURI = smallSaplingURIAdapter.fromJson(reader)
                8 -> value_.mediumSaplingURI = mediumSaplingURIAdapter.fromJson(reader)
                9 -> value_.backgroundURI = backgroundURIAdapter.fromJson(reader)
                10 -> value_.treeMarker = treeMarkerAdapter.fromJson(reader)
                11 -> value_.themeColor = themeColorAdapter.fromJson(reader)
                else -> {
                    // A key outside options is skipped together with its value, so extra fields in
                    // the JSON do not fail the read.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return value_
    }

    override fun toJson(writer: JsonWriter, value_: ShopItem?) {
        // Callers that may pass null need the nullSafe() wrapper; this method only takes a
        // ShopItem.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written even when its value is null; with serializeNulls off on the writer,
        // Moshi drops null entries, e.g. a ShopItem() with only name set then writes just "name".
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.name("name")
        nameAdapter.toJson(writer, value_.name)
        writer.name("description")
        descriptionAdapter.toJson(writer, value_.description)
        writer.name("cost")
        costAdapter.toJson(writer, value_.cost)
        writer.name("unlockCost")
        unlockCostAdapter.toJson(writer, value_.unlockCost)
        writer.name("unlockLevel")
        unlockLevelAdapter.toJson(writer, value_.unlockLevel)
        writer.name("treeURI")
        treeURIAdapter.toJson(writer, value_.treeURI)
        writer.name("smallSaplingURI")
        smallSaplingURIAdapter.toJson(writer, value_.smallSaplingURI)
        writer.name("mediumSaplingURI")
        mediumSaplingURIAdapter.toJson(writer, value_.mediumSaplingURI)
        writer.name("backgroundURI")
        backgroundURIAdapter.toJson(writer, value_.backgroundURI)
        writer.name("treeMarker")
        treeMarkerAdapter.toJson(writer, value_.treeMarker)
        writer.name("themeColor")
        themeColorAdapter.toJson(writer, value_.themeColor)
        writer.endObject()
    }
}
