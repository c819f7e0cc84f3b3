/*
 * Converts UserJourneyModel to and from a JSON object with one key per stored property. The keys
 * include lastUpdatedMs and nextJourney, which the class does not take in its constructor. Each
 * property has its own delegate adapter, obtained from the Moshi instance once when the adapter is
 * built. fromJson creates a default model and overwrites each property whose key appears; toJson
 * writes all thirteen keys in one fixed order. The derived uuid and activePreferencesModel are
 * never written, and a JSON null for a non-null property throws instead of being stored.
 */
package com.lorberia.thrive.domain.model.journeys

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Reads and writes UserJourneyModel as a JSON object keyed by property name. Unknown keys are skipped; a
 * missing key keeps the default of the class, which is built first and then filled in.
 */
class UserJourneyModelJsonAdapter(moshi: Moshi) : JsonAdapter<UserJourneyModel>() {
    /**
     * selectName returns a name's position in this list, and the when branches in fromJson match
     * on those positions. A new key must be appended here and given a branch with the next index,
     * or values land in the wrong property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("uid", "journeyId", "type", "isLinearJourney", "activeJourneySectionId", "activeJourneySectionRank", "tasksCompleted", "lastCompletedOnOffset", "lastVisited", "activePreferences", "id", "lastUpdatedMs", "nextJourney")

    /**
     * Delegates for non-null String properties can still return null on a JSON null; the branches
     * that use them turn that null into an error.
     */
    private val uidAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "uid")
    private val journeyIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "journeyId")
    private val typeAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "type")
    /**
     * The primitive boolean delegate accepts only true or false, so a null value is rejected at
     * the branch rather than defaulting to false.
     */
    private val isLinearJourneyAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "isLinearJourney")
    private val activeJourneySectionIdAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "activeJourneySectionId")
    /**
     * The boxed Long type is used because activeJourneySectionRank is nullable, so a JSON null is
     * read as null instead of failing.
     */
    private val activeJourneySectionRankAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "activeJourneySectionRank")
    /**
     * Built as a parameterized List<String> type so that Moshi supplies its collection adapter
     * with String elements.
     */
    private val tasksCompletedAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "tasksCompleted")
    private val lastCompletedOnOffsetAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "lastCompletedOnOffset")
    private val lastVisitedAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "lastVisited")
    private val activePreferencesAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "activePreferences")
    private val idAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")
    /**
     * lastUpdatedMs is a non-null long, so it uses the primitive delegate, unlike the nullable
     * lastVisited above.
     */
    private val lastUpdatedMsAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "lastUpdatedMs")
    private val nextJourneyAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "nextJourney")

    override fun toString(): String = "GeneratedJsonAdapter(UserJourneyModel)"

    override fun fromJson(reader: JsonReader): UserJourneyModel {
        // Starting from the no-argument model means every absent key keeps its class default. For
        // example, input holding only uid leaves tasksCompleted as an empty list and
        // lastCompletedOnOffset as 0.
        val value_ = UserJourneyModel()
        reader.beginObject()
        while (reader.hasNext()) {
            // A name missing from options gives -1, which falls through to the else branch.
            when (reader.selectName(options)) {
                // A JSON null for uid throws the exception built by unexpectedNull, which names
                // the property and the reader's path.
                0 -> value_.uid = uidAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uid", "uid", reader)
                1 -> value_.journeyId = journeyIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("journeyId", "journeyId", reader)
                // A JSON null here overwrites the default with null, which the property allows.
                2 -> value_.type = typeAdapter.fromJson(reader)
                3 -> value_.isLinearJourney = isLinearJourneyAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isLinearJourney", "isLinearJourney", reader)
                4 -> value_.activeJourneySectionId = activeJourneySectionIdAdapter.fromJson(reader)
                5 -> value_.activeJourneySectionRank = activeJourneySectionRankAdapter.fromJson(reader)
                6 -> value_.tasksCompleted = tasksCompletedAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tasksCompleted", "tasksCompleted", reader)
                7 -> value_.lastCompletedOnOffset = lastCompletedOnOffsetAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastCompletedOnOffset", "lastCompletedOnOffset", reader)
                8 -> value_.lastVisited = lastVisitedAdapter.fromJson(reader)
                9 -> value_.activePreferences = activePreferencesAdapter.fromJson(reader)
                10 -> value_.id = idAdapter.fromJson(reader)
                11 -> value_.lastUpdatedMs = lastUpdatedMsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastUpdatedMs", "lastUpdatedMs", reader)
                // nextJourney is read back from JSON even though it is not kept when the model is
                // parceled.
                12 -> value_.nextJourney = nextJourneyAdapter.fromJson(reader)
                else -> {
                    // After a -1 from selectName the name is still unread, so both skips are
                    // needed: they drop the unknown key and its whole value, nested or not,
                    // keeping the loop aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return value_
    }

    /**
     * A null model throws; callers that write an optional model must wrap this adapter with
     * nullSafe.
     */
    override fun toJson(writer: JsonWriter, value_: UserJourneyModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Nullable properties go through their delegates as JSON null; whether their keys then
        // appear depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("uid")
        uidAdapter.toJson(writer, value_.uid)
        writer.name("journeyId")
        journeyIdAdapter.toJson(writer, value_.journeyId)
        writer.name("type")
        typeAdapter.toJson(writer, value_.type)
        writer.name("isLinearJourney")
        isLinearJourneyAdapter.toJson(writer, value_.isLinearJourney)
        writer.name("activeJourneySectionId")
        activeJourneySectionIdAdapter.toJson(writer, value_.activeJourneySectionId)
        writer.name("activeJourneySectionRank")
        activeJourneySectionRankAdapter.toJson(writer, value_.activeJourneySectionRank)
        writer.name("tasksCompleted")
        tasksCompletedAdapter.toJson(writer, value_.tasksCompleted)
        writer.name("lastCompletedOnOffset")
        lastCompletedOnOffsetAdapter.toJson(writer, value_.lastCompletedOnOffset)
        writer.name("lastVisited")
        lastVisitedAdapter.toJson(writer, value_.lastVisited)
        writer.name("activePreferences")
        activePreferencesAdapter.toJson(writer, value_.activePreferences)
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.name("lastUpdatedMs")
        // lastUpdatedMs is always written as a number, because the property can never be null.
        lastUpdatedMsAdapter.toJson(writer, value_.lastUpdatedMs)
        writer.name("nextJourney")
        nextJourneyAdapter.toJson(writer, value_.nextJourney)
        writer.endObject()
    }
}
