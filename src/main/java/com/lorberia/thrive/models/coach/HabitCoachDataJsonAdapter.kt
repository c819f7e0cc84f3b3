/*
 * Converts HabitCoachData to and from JSON, with both lists read and written through list adapters
 * obtained from moshi. The element adapters come from that Moshi instance, which for these
 * @JsonClass types normally means HabitCoachData_HabitCoachWorkJsonAdapter and
 * UserReviewJsonAdapter. fromJson starts from HabitCoachData() and replaces a list only when its
 * key is present.
 */
package com.lorberia.thrive.models.coach

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Reads and writes HabitCoachData as a JSON object keyed by property name. Unknown keys are skipped; a
 * missing key keeps the default of the class, which is built first and then filled in.
 */
class HabitCoachDataJsonAdapter(moshi: Moshi) : JsonAdapter<HabitCoachData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("habitCoachWorks", "userReviews")

    /**
     * Types.newParameterizedType builds the List<HabitCoachWork> type, so moshi returns an adapter
     * for a whole array rather than for a single item.
     */
    private val habitCoachWorksAdapter: JsonAdapter<List<HabitCoachData.HabitCoachWork>> = moshi.adapter(Types.newParameterizedType(List::class.java, HabitCoachData.HabitCoachWork::class.java), emptySet(), "habitCoachWorks")
    private val userReviewsAdapter: JsonAdapter<List<UserReview>> = moshi.adapter(Types.newParameterizedType(List::class.java, UserReview::class.java), emptySet(), "userReviews")

    override fun toString(): String = "GeneratedJsonAdapter(HabitCoachData)"

    override fun fromJson(reader: JsonReader): HabitCoachData {
        // Both lists default to empty, so {"userReviews":[]} gives no coaching steps and no
        // reviews. A JSON null for either list throws.
        val value_ = HabitCoachData()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> value_.habitCoachWorks = habitCoachWorksAdapter.fromJson(reader) ?: throw Util.unexpectedNull("habitCoachWorks", "habitCoachWorks", reader)
                1 -> value_.userReviews = userReviewsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userReviews", "userReviews", reader)
                else -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return value_
    }

    override fun toJson(writer: JsonWriter, value_: HabitCoachData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("habitCoachWorks")
        habitCoachWorksAdapter.toJson(writer, value_.habitCoachWorks)
        writer.name("userReviews")
        userReviewsAdapter.toJson(writer, value_.userReviews)
        writer.endObject()
    }
}
