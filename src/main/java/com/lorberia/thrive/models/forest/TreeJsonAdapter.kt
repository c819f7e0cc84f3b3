/*
 * Turns a JSON object into a Tree and back, using one delegate adapter per value type taken from
 * the given Moshi instance. Reading matches each key against the options table, whose index order
 * lines up with the when branches in fromJson. Each value goes into a local, and the key's bit in
 * a 32-bit mask is cleared. When the object ends, the mask chooses how Tree is built: if all 21
 * keys were seen, Tree's constructor is called directly; otherwise a reflected default-argument
 * constructor, cached in constructorRef, gets the mask so that missing keys take Tree's own
 * defaults. Writing emits all 21 keys in a fixed order under the same JSON names.
 */
package com.lorberia.thrive.models.forest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

class TreeJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Tree>() {

    /**
     * Each position is the index that selectName returns, so reordering this list without
     * reordering the when branches sends values into the wrong locals. The key "positionAllocated"
     * feeds the isPositionAllocated property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "name",
        "desc",
        "cost",
        "waterPerMinute",
        "posX",
        "posY",
        "positionAllocated",
        "createdOn",
        "lastFetchedOn",
        "state",
        "maxWater",
        "unlockLevel",
        "treeURI",
        "treeStage",
        "smallSaplingURI",
        "largeSaplingURI",
        "mediumSaplingURI",
        "treeMarker",
        "plantedAt",
        "hoursToGrow"
    )

    /**
     * Shared by every String property; the delegates are built once here, so fromJson and toJson
     * do no Moshi lookups per call.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "id"
    )

    private val nullableMutableMapOfStringNullableLongAdapter:
            JsonAdapter<MutableMap<String, Long?>?> = moshi.adapter(
        Types.newParameterizedType(MutableMap::class.java, String::class.java, Long::class.javaObjectType),
        emptySet(),
        "cost"
    )

    /**
     * javaObjectType requests the boxed Double, whose Moshi adapter accepts JSON null; the adapter
     * for primitive double would reject it.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(
        Double::class.javaObjectType,
        emptySet(),
        "waterPerMinute"
    )

    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(
        Long::class.javaObjectType,
        emptySet(),
        "posX"
    )

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType,
        emptySet(),
        "isPositionAllocated"
    )

    /**
     * Moshi has no built-in Date adapter, so the Moshi passed in must supply one, or constructing
     * this adapter fails.
     */
    private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter(
        Date::class.java,
        emptySet(),
        "createdOn"
    )

    private val nullableTreeStageAdapter: JsonAdapter<TreeStage?> = moshi.adapter(
        TreeStage::class.java,
        emptySet(),
        "treeStage"
    )

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "hoursToGrow"
    )

    @Volatile
    private var constructorRef: Constructor<Tree>? = null

    /**
     * 26 is the exact length of "GeneratedJsonAdapter(Tree)": 21 characters of prefix, 4 for the
     * name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(26) {
        append("GeneratedJsonAdapter(").append("Tree").append(')')
    }

    /**
     * Expects the reader at the start of a JSON object and consumes it through its end; a value of
     * the wrong JSON type fails in its delegate adapter and aborts the whole parse.
     */
    override fun fromJson(reader: JsonReader): Tree {
        // Bit n set means key n of options has not been seen; starting at -1 marks all 21 as
        // missing, and the upper 11 bits are never cleared.
        var mask0 = -1
        reader.beginObject()

        // A key that appears with a JSON null leaves its local null but still clears its bit, so
        // Tree gets an explicit null instead of its default.
        var id: String? = null
        var name: String? = null
        var desc: String? = null
        var cost: MutableMap<String, Long?>? = null
        var waterPerMinute: Double? = null
        var posX: Long? = null
        var posY: Long? = null
        var isPositionAllocated: Boolean? = null
        var createdOn: Date? = null
        var lastFetchedOn: Date? = null
        var state: String? = null
        var maxWater: Long? = null
        var unlockLevel: Long? = null
        var treeURI: String? = null
        var treeStage: TreeStage? = null
        var smallSaplingURI: String? = null
        var largeSaplingURI: String? = null
        var mediumSaplingURI: String? = null
        var treeMarker: String? = null
        var plantedAt: Long? = null
        var hoursToGrow: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName returns -1 without consuming an unknown key, so both the name and
                    // its value are skipped to keep the reader on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = nullableStringAdapter.fromJson(reader)
                    // Each branch clears bit (1 shl index) after reading, whether or not the value
                    // was null.
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    desc = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    cost = nullableMutableMapOfStringNullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    waterPerMinute = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    posX = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    posY = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    isPositionAllocated = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    createdOn = nullableDateAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    lastFetchedOn = nullableDateAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200.inv()
                }
                10 -> {
                    state = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x400.inv()
                }
                11 -> {
                    maxWater = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0x800.inv()
                }
                12 -> {
                    unlockLevel = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1000.inv()
                }
                13 -> {
                    treeURI = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2000.inv()
                }
                14 -> {
                    treeStage = nullableTreeStageAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4000.inv()
                }
                15 -> {
                    smallSaplingURI = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8000.inv()
                }
                16 -> {
                    largeSaplingURI = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10000.inv()
                }
                17 -> {
                    mediumSaplingURI = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20000.inv()
                }
                18 -> {
                    treeMarker = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40000.inv()
                }
                19 -> {
                    plantedAt = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80000.inv()
                }
                20 -> {
                    hoursToGrow = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100000.inv()
                }
                else -> Unit
            }
        }
        reader.endObject()
        // 0xFFE00000 is -1 with bits 0 through 20 cleared, meaning every key was present. For a
        // JSON with only "id" and "name" the mask is 0xFFFFFFFC, so the else branch runs and bits
        // 2 to 20 make the constructor default those 19 properties.
        return if (mask0 == 0xFFE00000.toInt()) {
            Tree(
                id = id,
                name = name,
                desc = desc,
                cost = cost,
                waterPerMinute = waterPerMinute,
                posX = posX,
                posY = posY,
                isPositionAllocated = isPositionAllocated,
                createdOn = createdOn,
                lastFetchedOn = lastFetchedOn,
                state = state,
                maxWater = maxWater,
                unlockLevel = unlockLevel,
                treeURI = treeURI,
                treeStage = treeStage,
                smallSaplingURI = smallSaplingURI,
                largeSaplingURI = largeSaplingURI,
                mediumSaplingURI = mediumSaplingURI,
                treeMarker = treeMarker,
                plantedAt = plantedAt,
                hoursToGrow = hoursToGrow
            )
        } else {
            // The constructor takes the 21 properties in declaration order, then an int mask and
            // the default-constructor marker; these types must match Tree's primary constructor
            // exactly, or getDeclaredConstructor throws NoSuchMethodException.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<Tree> = this.constructorRef ?: Tree::class.java
                .getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    MutableMap::class.java,
                    Double::class.javaObjectType,
                    Long::class.javaObjectType,
                    Long::class.javaObjectType,
                    Boolean::class.javaObjectType,
                    Date::class.java,
                    Date::class.java,
                    String::class.java,
                    Long::class.javaObjectType,
                    Long::class.javaObjectType,
                    String::class.java,
                    TreeStage::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Long::class.javaObjectType,
                    Int::class.javaObjectType,
                    Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // Arguments whose mask bit is set are ignored in favour of the defaults; the trailing
            // null fills the marker slot.
            localConstructor.newInstance(
                id,
                name,
                desc,
                cost,
                waterPerMinute,
                posX,
                posY,
                isPositionAllocated,
                createdOn,
                lastFetchedOn,
                state,
                maxWater,
                unlockLevel,
                treeURI,
                treeStage,
                smallSaplingURI,
                largeSaplingURI,
                mediumSaplingURI,
                treeMarker,
                plantedAt,
                hoursToGrow,
                mask0,
                null
            )
        }
    }

    /**
     * Every property is written even when null; whether a null appears as a JSON null or is
     * dropped depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: Tree?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.id)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("desc")
        nullableStringAdapter.toJson(writer, value_.desc)
        writer.name("cost")
        nullableMutableMapOfStringNullableLongAdapter.toJson(writer, value_.cost)
        writer.name("waterPerMinute")
        nullableDoubleAdapter.toJson(writer, value_.waterPerMinute)
        writer.name("posX")
        nullableLongAdapter.toJson(writer, value_.posX)
        writer.name("posY")
        nullableLongAdapter.toJson(writer, value_.posY)
        // This is the same key that options maps to isPositionAllocated, so reading back what is
        // written restores the property.
        writer.name("positionAllocated")
        nullableBooleanAdapter.toJson(writer, value_.isPositionAllocated)
        writer.name("createdOn")
        nullableDateAdapter.toJson(writer, value_.createdOn)
        writer.name("lastFetchedOn")
        nullableDateAdapter.toJson(writer, value_.lastFetchedOn)
        writer.name("state")
        nullableStringAdapter.toJson(writer, value_.state)
        writer.name("maxWater")
        nullableLongAdapter.toJson(writer, value_.maxWater)
        writer.name("unlockLevel")
        nullableLongAdapter.toJson(writer, value_.unlockLevel)
        writer.name("treeURI")
        nullableStringAdapter.toJson(writer, value_.treeURI)
        writer.name("treeStage")
        nullableTreeStageAdapter.toJson(writer, value_.treeStage)
        writer.name("smallSaplingURI")
        nullableStringAdapter.toJson(writer, value_.smallSaplingURI)
        writer.name("largeSaplingURI")
        nullableStringAdapter.toJson(writer, value_.largeSaplingURI)
        writer.name("mediumSaplingURI")
        nullableStringAdapter.toJson(writer, value_.mediumSaplingURI)
        writer.name("treeMarker")
        nullableStringAdapter.toJson(writer, value_.treeMarker)
        writer.name("plantedAt")
        nullableLongAdapter.toJson(writer, value_.plantedAt)
        writer.name("hoursToGrow")
        nullableIntAdapter.toJson(writer, value_.hoursToGrow)
        writer.endObject()
    }
}
