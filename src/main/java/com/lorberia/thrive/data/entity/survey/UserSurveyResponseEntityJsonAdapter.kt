/*
 * Converts UserSurveyResponseEntity to and from JSON with Moshi. fromJson overwrites the fields of
 * a default instance one key at a time, so key order does not matter. toJson always writes the
 * same six keys in a fixed order. The adapters for each value type are taken from the Moshi
 * instance once, at construction, and reused for every call.
 */
package com.lorberia.thrive.data.entity.survey

import com.lorberia.thrive.models.survey.SurveyAnswer
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Reads and writes UserSurveyResponseEntity as a JSON object keyed by property name. Unknown keys
 * are skipped; a missing key keeps the default of the class, which is built first and then filled
 * in. Each answer is told apart by its questionType (SurveyAnswerJsonAdapter).
 */
class UserSurveyResponseEntityJsonAdapter(moshi: Moshi) : JsonAdapter<UserSurveyResponseEntity>() {
    /**
     * The position of each name is the index selectName returns, and fromJson's branches follow
     * it. id and lastUpdatedMs are not constructor parameters, so they come from BaseEntity.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("userId", "surveyId", "surveyStatus", "surveyAnswers", "id", "lastUpdatedMs")

    /**
     * One String adapter serves userId, surveyId and surveyStatus; the last argument only names
     * the property in Moshi's error messages.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "userId")
    /**
     * Built as a parameterized List type, so each element is read and written by whatever adapter
     * the Moshi instance holds for SurveyAnswer.
     */
    private val answersAdapter: JsonAdapter<List<SurveyAnswer>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, SurveyAnswer::class.java), emptySet(), "surveyAnswers")
    /**
     * Nullable, so an explicit JSON null for id is stored as null, while a null for any other key
     * throws.
     */
    private val idAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")
    private val lastUpdatedMsAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "lastUpdatedMs")

    override fun toString(): String = "GeneratedJsonAdapter(UserSurveyResponseEntity)"

    override fun fromJson(reader: JsonReader): UserSurveyResponseEntity {
        // Starting from a default instance is what lets an absent key keep its default value,
        // since only keys found in the JSON are assigned.
        val value_ = UserSurveyResponseEntity()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for a non-null property throws Moshi's JsonDataException naming that
                // key, and the partly filled instance is dropped.
                0 -> value_.userId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId", "userId", reader)
                1 -> value_.surveyId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("surveyId", "surveyId", reader)
                // The status is kept as raw text and is not checked against SurveyStatus here;
                // toModel deals with unknown names.
                2 -> value_.surveyStatus = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("surveyStatus", "surveyStatus", reader)
                3 -> value_.surveyAnswers = answersAdapter.fromJson(reader) ?: throw Util.unexpectedNull("surveyAnswers", "surveyAnswers", reader)
                4 -> value_.id = idAdapter.fromJson(reader)
                5 -> value_.lastUpdatedMs = lastUpdatedMsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastUpdatedMs", "lastUpdatedMs", reader)
                else -> {
                    // For an unknown key, selectName returns -1 without consuming the name, so
                    // both the name and its value must be skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return value_
    }

    override fun toJson(writer: JsonWriter, value_: UserSurveyResponseEntity?) {
        // Nulls are refused outright; Moshi's nullSafe wrapper is the way to write them.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("userId")
        stringAdapter.toJson(writer, value_.userId)
        writer.name("surveyId")
        stringAdapter.toJson(writer, value_.surveyId)
        writer.name("surveyStatus")
        stringAdapter.toJson(writer, value_.surveyStatus)
        writer.name("surveyAnswers")
        answersAdapter.toJson(writer, value_.surveyAnswers)
        writer.name("id")
        // id goes through the nullable adapter, so a null id is accepted here, unlike the other
        // properties.
        idAdapter.toJson(writer, value_.id)
        writer.name("lastUpdatedMs")
        lastUpdatedMsAdapter.toJson(writer, value_.lastUpdatedMs)
        writer.endObject()
    }
}
