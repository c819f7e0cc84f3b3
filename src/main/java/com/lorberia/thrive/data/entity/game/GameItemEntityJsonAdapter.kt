/*
 * Maps the forest shop item record to and from JSON. fromJson starts from a default GameItemEntity
 * and sets each field as its key is read. toJson writes all thirteen keys in the order of the
 * options table. Only lastUpdatedMs refuses a JSON null; every other field, including cost, may be
 * null.
 */
package com.lorberia.thrive.data.entity.game

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Reads and writes GameItemEntity as a JSON object keyed by property name. Unknown keys are
 * skipped; a missing key keeps the default of the class, which is built first and then filled in.
 */
class GameItemEntityJsonAdapter(moshi: Moshi) : JsonAdapter<GameItemEntity>() {
    /**
     * Each name's position is the index selectName returns and the when in fromJson branches on; 7
     * is lastUpdatedMs and 8 is cost.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "description", "unlockCost", "unlockLevel", "treeURI", "backgroundURI", "lastUpdatedMs", "cost", "smallSaplingURI", "mediumSaplingURI", "treeMarker", "themeColor")

    /**
     * One nullable String adapter serves all nine String fields, so a JSON null sets that field to
     * null.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")
    /**
     * javaObjectType asks for boxed java.lang.Long, whose adapter accepts null, as unlockCost and
     * unlockLevel need.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "unlockCost")
    /**
     * Uses the primitive long type for lastUpdatedMs, which cannot hold null.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "lastUpdatedMs")
    /**
     * Values are boxed Long so the type matches MutableMap<String, Long> as the entity declares
     * it. A null map reads back as null, and GameItemEntityRealm.from later turns null into an
     * empty dictionary.
     */
    private val costAdapter: JsonAdapter<MutableMap<String, Long>?> = moshi.adapter(Types.newParameterizedType(MutableMap::class.java, String::class.java, Long::class.javaObjectType), emptySet(), "cost")

    override fun toString(): String = "GeneratedJsonAdapter(GameItemEntity)"

    /**
     * A key given twice keeps its last value, because each branch overwrites the field.
     */
    override fun fromJson(reader: JsonReader): GameItemEntity {
        val value_ = GameItemEntity()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> value_.id = stringAdapter.fromJson(reader)
                1 -> value_.name = stringAdapter.fromJson(reader)
                2 -> value_.description = stringAdapter.fromJson(reader)
                3 -> value_.unlockCost = nullableLongAdapter.fromJson(reader)
                4 -> value_.unlockLevel = nullableLongAdapter.fromJson(reader)
                5 -> value_.treeURI = stringAdapter.fromJson(reader)
                6 -> value_.backgroundURI = stringAdapter.fromJson(reader)
                // This is the only branch that throws on null, since lastUpdatedMs is a
                // non-nullable Long.
                7 -> value_.lastUpdatedMs = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastUpdatedMs", "lastUpdatedMs", reader)
                8 -> value_.cost = costAdapter.fromJson(reader)
                9 -> value_.smallSaplingURI = stringAdapter.fromJson(reader)
                10 -> value_.mediumSaplingURI = stringAdapter.fromJson(reader)
                11 -> value_.treeMarker = stringAdapter.fromJson(reader)
                12 -> value_.themeColor = stringAdapter.fromJson(reader)
                else -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return value_
    }

    /**
     * A null item is rejected; a nullable item must go through nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: GameItemEntity?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("description")
        stringAdapter.toJson(writer, value_.description)
        writer.name("unlockCost")
        nullableLongAdapter.toJson(writer, value_.unlockCost)
        writer.name("unlockLevel")
        nullableLongAdapter.toJson(writer, value_.unlockLevel)
        writer.name("treeURI")
        stringAdapter.toJson(writer, value_.treeURI)
        writer.name("backgroundURI")
        stringAdapter.toJson(writer, value_.backgroundURI)
        writer.name("lastUpdatedMs")
        longAdapter.toJson(writer, value_.lastUpdatedMs)
        writer.name("cost")
        costAdapter.toJson(writer, value_.cost)
        writer.name("smallSaplingURI")
        stringAdapter.toJson(writer, value_.smallSaplingURI)
        writer.name("mediumSaplingURI")
        stringAdapter.toJson(writer, value_.mediumSaplingURI)
        writer.name("treeMarker")
        stringAdapter.toJson(writer, value_.treeMarker)
        writer.name("themeColor")
        stringAdapter.toJson(writer, value_.themeColor)
        writer.endObject()
    }
}
