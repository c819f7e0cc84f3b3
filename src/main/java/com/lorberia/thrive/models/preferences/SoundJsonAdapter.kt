/*
 * Converts a Sound to and from a JSON object with five string fields. Every field is a non-null
 * String with a default in the class, so fromJson treats two cases differently: a key left out
 * keeps that default, but a key present with null throws. toJson writes all five names in the same
 * order each time.
 */
package com.lorberia.thrive.models.preferences

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Reads and writes Sound as a JSON object keyed by property name. Unknown keys are skipped; a
 * missing key keeps the default of the class, which is built first and then filled in.
 */
class SoundJsonAdapter(moshi: Moshi) : JsonAdapter<Sound>() {
    /**
     * Index order here drives the when branches in fromJson: name is 0 and subscription is 4.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "type", "uri", "imageUri", "subscription")

    private val nameAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")
    private val typeAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "type")
    private val uriAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "uri")
    private val imageUriAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "imageUri")
    private val subscriptionAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "subscription")

    override fun toString(): String = "GeneratedJsonAdapter(Sound)"

    override fun fromJson(reader: JsonReader): Sound {
        val value_ = Sound()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Keys may arrive in any order, and a repeated key is assigned again, so the last
                // one wins.
                0 -> value_.name = nameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                1 -> value_.type = typeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                2 -> value_.uri = uriAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uri", "uri", reader)
                3 -> value_.imageUri = imageUriAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imageUri", "imageUri", reader)
                // For example, {"name":"Rain"} gives subscription "FREE" from the constructor,
                // while {"name":"Rain","subscription":null} fails here.
                4 -> value_.subscription = subscriptionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subscription", "subscription", reader)
                else -> {
                    // Unknown keys, such as an extra id field, are dropped, so reading and then
                    // writing a Sound loses them.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return value_
    }

    override fun toJson(writer: JsonWriter, value_: Sound?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        nameAdapter.toJson(writer, value_.name)
        writer.name("type")
        typeAdapter.toJson(writer, value_.type)
        writer.name("uri")
        uriAdapter.toJson(writer, value_.uri)
        writer.name("imageUri")
        imageUriAdapter.toJson(writer, value_.imageUri)
        writer.name("subscription")
        subscriptionAdapter.toJson(writer, value_.subscription)
        writer.endObject()
    }
}
