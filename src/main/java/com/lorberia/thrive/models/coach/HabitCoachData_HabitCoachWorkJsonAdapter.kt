/*
 * Converts one HabitCoachData.HabitCoachWork, a coaching step, to and from JSON; it serves each
 * element of habitCoachWorks when moshi resolves that element type. fromJson fills a default step,
 * and toJson writes image and then working. Both fields are non-null strings.
 */
package com.lorberia.thrive.models.coach

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Reads and writes HabitCoachData.HabitCoachWork as a JSON object keyed by property name. Unknown keys are skipped; a
 * missing key keeps the default of the class, which is built first and then filled in.
 */
class HabitCoachData_HabitCoachWorkJsonAdapter(moshi: Moshi) : JsonAdapter<HabitCoachData.HabitCoachWork>() {
    /**
     * image is index 0 and working is index 1 in the branches of fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("image", "working")

    private val imageAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "image")
    private val workingAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "working")

    /**
     * Names only the nested class, HabitCoachWork, without its outer class.
     */
    override fun toString(): String = "GeneratedJsonAdapter(HabitCoachWork)"

    override fun fromJson(reader: JsonReader): HabitCoachData.HabitCoachWork {
        // Both fields start as "", so {"image":"a.png"} yields a step with image "a.png" and
        // working "".
        val value_ = HabitCoachData.HabitCoachWork()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> value_.image = imageAdapter.fromJson(reader) ?: throw Util.unexpectedNull("image", "image", reader)
                // A JSON null here throws rather than keeping "", so a missing key and a null
                // value are treated differently.
                1 -> value_.working = workingAdapter.fromJson(reader) ?: throw Util.unexpectedNull("working", "working", reader)
                else -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return value_
    }

    override fun toJson(writer: JsonWriter, value_: HabitCoachData.HabitCoachWork?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("image")
        imageAdapter.toJson(writer, value_.image)
        writer.name("working")
        workingAdapter.toJson(writer, value_.working)
        writer.endObject()
    }
}
