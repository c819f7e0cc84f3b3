/*
 * Converts a SurveyEntity to and from a JSON object with one key per property. Reading starts from
 * a default survey and matches each key against the name table to assign the value through that
 * property's adapter. Absent keys keep their defaults and unknown keys are skipped. Writing emits
 * the keys in the table's order, with position last. The questionnaire list is handled by whatever
 * adapter the Moshi instance gives for Questionnaire.
 */
package com.lorberia.thrive.data.entity.survey

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.lorberia.thrive.models.survey.Questionnaire

/**
 * Reads and writes SurveyEntity as a JSON object keyed by property name. Unknown keys are skipped; a
 * missing key keeps the default of the class, which is built first and then filled in.
 */
class SurveyEntityJsonAdapter(moshi: Moshi) : JsonAdapter<SurveyEntity>() {
    /**
     * "position" is at index 8, at the end rather than beside "screen", so it is read by case 8. A
     * new key must take the same position here and in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "active", "surveyPosition", "screen", "url", "questionnaires", "lastUpdatedMs", "position")

    /**
     * Only active, questionnaires and lastUpdatedMs are non-null. Every other property accepts a
     * JSON null.
     */
    private val idAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")
    private val titleAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "title")
    /**
     * The primitive Boolean lookup gives an adapter that rejects a JSON null.
     */
    private val activeAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "active")
    private val surveyPositionAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "surveyPosition")
    private val screenAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "screen")
    private val urlAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "url")
    /**
     * The element type is Questionnaire, so each list entry goes through the adapter that Moshi
     * supplies for that class.
     */
    private val questionnairesAdapter: JsonAdapter<List<Questionnaire>> = moshi.adapter(Types.newParameterizedType(List::class.java, Questionnaire::class.java), emptySet(), "questionnaires")
    private val lastUpdatedMsAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "lastUpdatedMs")

    override fun toString(): String = "GeneratedJsonAdapter(SurveyEntity)"

    /**
     * Starting from SurveyEntity() means a survey without an "active" key is read as active, since
     * the default is true.
     */
    override fun fromJson(reader: JsonReader): SurveyEntity {
        val value_ = SurveyEntity()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> value_.id = idAdapter.fromJson(reader)
                1 -> value_.title = titleAdapter.fromJson(reader)
                // {"active": null} throws the error that Util.unexpectedNull builds, while an
                // absent "active" keeps true.
                2 -> value_.active = activeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("active", "active", reader)
                3 -> value_.surveyPosition = surveyPositionAdapter.fromJson(reader)
                4 -> value_.screen = screenAdapter.fromJson(reader)
                5 -> value_.url = urlAdapter.fromJson(reader)
                6 -> value_.questionnaires = questionnairesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("questionnaires", "questionnaires", reader)
                7 -> value_.lastUpdatedMs = lastUpdatedMsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastUpdatedMs", "lastUpdatedMs", reader)
                // position shares screen's nullable String adapter, so a null position is
                // accepted.
                8 -> value_.position = screenAdapter.fromJson(reader)
                else -> {
                    // An unknown key is dropped together with its whole value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return value_
    }

    /**
     * Every property is written. Whether keys with null values appear depends on the writer's
     * serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: SurveyEntity?) {
        // Writing a null survey throws instead of producing a JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.name("title")
        titleAdapter.toJson(writer, value_.title)
        writer.name("active")
        activeAdapter.toJson(writer, value_.active)
        writer.name("surveyPosition")
        surveyPositionAdapter.toJson(writer, value_.surveyPosition)
        writer.name("screen")
        screenAdapter.toJson(writer, value_.screen)
        writer.name("url")
        urlAdapter.toJson(writer, value_.url)
        writer.name("questionnaires")
        questionnairesAdapter.toJson(writer, value_.questionnaires)
        writer.name("lastUpdatedMs")
        lastUpdatedMsAdapter.toJson(writer, value_.lastUpdatedMs)
        // position is written last, after lastUpdatedMs, matching its place in the name table.
        writer.name("position")
        screenAdapter.toJson(writer, value_.position)
        writer.endObject()
    }
}
