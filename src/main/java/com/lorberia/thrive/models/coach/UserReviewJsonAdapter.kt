/*
 * Converts UserReview to and from JSON, using one String adapter for each text field and an int
 * adapter for starCount. fromJson overwrites the defaults of UserReview() key by key and returns
 * that same object, and toJson writes all four keys in declaration order. Every field is non-null,
 * so a JSON null on any key throws a JsonDataException naming it.
 */
package com.lorberia.thrive.models.coach

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Reads and writes UserReview as a JSON object keyed by property name. Unknown keys are skipped; a
 * missing key keeps the default of the class, which is built first and then filled in.
 */
class UserReviewJsonAdapter(moshi: Moshi) : JsonAdapter<UserReview>() {
    private val options: JsonReader.Options = JsonReader.Options.of("title", "description", "user", "starCount")

    private val titleAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "title")
    private val descriptionAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "description")
    private val userAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "user")
    /**
     * The primitive int adapter reads whole numbers only; a value such as 4.5, or one beyond Int
     * range, makes the reader throw.
     */
    private val starCountAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "starCount")

    override fun toString(): String = "GeneratedJsonAdapter(UserReview)"

    override fun fromJson(reader: JsonReader): UserReview {
        // The defaults are three empty strings and starCount 5, so {"title":"Great"} becomes a
        // five-star review with an empty description and user.
        val value_ = UserReview()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> value_.title = titleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                1 -> value_.description = descriptionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description", "description", reader)
                2 -> value_.user = userAdapter.fromJson(reader) ?: throw Util.unexpectedNull("user", "user", reader)
                // The count is stored as read, so 7 or -1 pass through unchanged.
                3 -> value_.starCount = starCountAdapter.fromJson(reader) ?: throw Util.unexpectedNull("starCount", "starCount", reader)
                else -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return value_
    }

    override fun toJson(writer: JsonWriter, value_: UserReview?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        titleAdapter.toJson(writer, value_.title)
        writer.name("description")
        descriptionAdapter.toJson(writer, value_.description)
        writer.name("user")
        userAdapter.toJson(writer, value_.user)
        writer.name("starCount")
        starCountAdapter.toJson(writer, value_.starCount)
        writer.endObject()
    }
}
