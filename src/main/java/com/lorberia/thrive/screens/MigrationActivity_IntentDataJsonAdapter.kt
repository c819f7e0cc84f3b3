/*
 * Converts MigrationActivity.IntentData to and from a JSON object with one "migrationNeeded" list,
 * and hands each list element to the MigrationReason adapter obtained from Moshi. fromJson records
 * in a bitmask which fields were present. It then either calls the constructor directly or calls,
 * by reflection, the Kotlin defaults constructor, which it caches after the first lookup. toJson
 * writes the same single key back.
 */
package com.lorberia.thrive.screens

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.lorberia.thrive.screens.MigrationActivity.IntentData
import com.lorberia.thrive.screens.MigrationActivity.MigrationReason
import java.lang.reflect.Constructor

@StabilityInferred(parameters = 0)
class MigrationActivity_IntentDataJsonAdapter(moshi: Moshi) :
    JsonAdapter<MigrationActivity.IntentData>() {
    private val migrationNeededOptions: JsonReader.Options =
        JsonReader.Options.of("migrationNeeded")

    private val migrationNeededAdapter: JsonAdapter<List<MigrationReason>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, MigrationReason::class.java), emptySet(),
            "migrationNeeded")

    @Volatile
    private var cachedConstructor: Constructor<IntentData>? = null

    override fun fromJson(reader: JsonReader): IntentData {
        var migrationNeeded: List<MigrationReason>? = null
        // Bit 0 starts set, meaning "migrationNeeded absent". Reading the field clears it, so -1
        // becomes 0xFFFFFFFE.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(migrationNeededOptions)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for the list throws instead of leaving the field null.
                    migrationNeeded = migrationNeededAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("migrationNeeded", "migrationNeeded", reader)
                    mask0 = mask0 and 0x1.inv()
                }
            }
        }
        reader.endObject()
        // If the field was present, the constructor is called normally. If it was absent, the mask
        // stays -1, and the reflective constructor gets null plus the mask; the set bit 0 makes
        // Kotlin use the parameter's default.
        return if (mask0 == 0xFFFFFFFE.toInt()) {
            IntentData(
                migrationNeeded = migrationNeeded as List<MigrationReason>
            )
        } else {
            // Concurrent first calls may each look up the constructor, and the last write replaces
            // an equivalent one.
            val localConstructor: Constructor<IntentData> = this.cachedConstructor ?:
            IntentData::class.java.getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).apply {
                this@MigrationActivity_IntentDataJsonAdapter.cachedConstructor = this
            }
            localConstructor.newInstance(
                migrationNeeded,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: IntentData?) {
        // Nulls are rejected, so callers that need null output wrap this adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("migrationNeeded")
        migrationNeededAdapter.toJson(writer, value.migrationNeeded)
        writer.endObject()
    }

    override fun toString(): String = buildString(50) {
        append("GeneratedJsonAdapter(").append("MigrationActivity.IntentData").append(')')
    }
}
