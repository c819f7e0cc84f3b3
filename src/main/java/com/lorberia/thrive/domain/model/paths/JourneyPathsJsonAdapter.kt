/*
 * Converts JourneyPaths to and from a JSON object keyed by articleJourney, meditationJourney,
 * nextArticleUserJourney and nextMeditationUserJourney. fromJson collects the four values into
 * locals and builds a MeditationArticlePath only at the end. Both journeys must therefore be
 * present and non-null, while the two user journeys may be missing or null. toJson reads through
 * the abstract properties, but reading always yields a MeditationArticlePath.
 */
package com.lorberia.thrive.domain.model.paths

import com.lorberia.thrive.domain.model.journeys.JourneysModel
import com.lorberia.thrive.domain.model.journeys.UserJourneyModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Reads and writes a JourneyPaths (its one form, MeditationArticlePath) as a JSON object keyed by
 * property name. Unknown keys are skipped; both journeys are required.
 */
class JourneyPathsJsonAdapter(moshi: Moshi) : JsonAdapter<JourneyPaths>() {
    /**
     * Index order here is the order of the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("articleJourney", "meditationJourney",
        "nextArticleUserJourney", "nextMeditationUserJourney")

    /**
     * One JourneysModel delegate serves both journey keys.
     */
    private val journeysModelAdapter: JsonAdapter<JourneysModel> =
        moshi.adapter(JourneysModel::class.java, emptySet(), "articleJourney")
    /**
     * One nullable delegate serves both user journey keys; a JSON null for either one is stored as
     * null.
     */
    private val nullableUserJourneyModelAdapter: JsonAdapter<UserJourneyModel?> =
        moshi.adapter(UserJourneyModel::class.java, emptySet(), "nextArticleUserJourney")

    override fun toString(): String = "GeneratedJsonAdapter(JourneyPaths)"

    override fun fromJson(reader: JsonReader): JourneyPaths {
        // Locals are used instead of a default instance because the journeys have no defaults; a
        // null here means the key has not been seen yet.
        var articleJourney: JourneysModel? = null
        var meditationJourney: JourneysModel? = null
        var nextArticleUserJourney: UserJourneyModel? = null
        var nextMeditationUserJourney: UserJourneyModel? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for a journey fails at once, before the rest of the object is read.
                0 -> articleJourney = journeysModelAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("articleJourney", "articleJourney", reader)
                1 -> meditationJourney = journeysModelAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("meditationJourney", "meditationJourney", reader)
                // A user journey may be null or absent; both cases leave it null.
                2 -> nextArticleUserJourney = nullableUserJourneyModelAdapter.fromJson(reader)
                3 -> nextMeditationUserJourney = nullableUserJourneyModelAdapter.fromJson(reader)
                else -> {
                    // Unknown keys and their values are skipped so that the reader stays on the
                    // next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing journey key throws missingProperty only after the whole object is read. For
        // example, an object holding only articleJourney fails on meditationJourney.
        return JourneyPaths.MeditationArticlePath(
            articleJourney ?: throw Util.missingProperty("articleJourney", "articleJourney", reader),
            meditationJourney ?: throw Util.missingProperty("meditationJourney", "meditationJourney", reader),
            nextArticleUserJourney,
            nextMeditationUserJourney
        )
    }

    /**
     * A null path throws; use nullSafe on this adapter for optional values.
     */
    override fun toJson(writer: JsonWriter, value_: JourneyPaths?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("articleJourney")
        journeysModelAdapter.toJson(writer, value_.articleJourneyModel)
        writer.name("meditationJourney")
        journeysModelAdapter.toJson(writer, value_.meditationJourneysModel)
        writer.name("nextArticleUserJourney")
        nullableUserJourneyModelAdapter.toJson(writer, value_.userArticleJourneyModel)
        writer.name("nextMeditationUserJourney")
        nullableUserJourneyModelAdapter.toJson(writer, value_.userMeditationJourneyModel)
        writer.endObject()
    }
}
