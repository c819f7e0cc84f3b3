/*
 * Converts GameSession to and from JSON through two map adapters, one for reward entries and one
 * for streak entries, both keyed by string and both resolved from Moshi once, when this adapter is
 * built. fromJson starts from a default GameSession and assigns each recognised key as it streams
 * past. toJson writes both keys in a fixed order.
 */
package com.lorberia.thrive.models.game

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Reads and writes GameSession as a JSON object keyed by property name. Unknown keys are skipped; a
 * missing key keeps the default of the class, which is built first and then filled in.
 */
class GameSessionJsonAdapter(moshi: Moshi) : JsonAdapter<GameSession>() {
    /**
     * selectName returns a name's index in this list, so the order here must match the branch
     * numbers in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("userRewards", "streakCount")

    private val userRewardsAdapter: JsonAdapter<MutableMap<String,UserReward>?> = moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, UserReward::class.java), emptySet(), "userRewards")
    private val streakCountAdapter: JsonAdapter<Map<String,UserStreak>> = moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, UserStreak::class.java), emptySet(), "streakCount")

    override fun toString(): String = "GeneratedJsonAdapter(GameSession)"

    override fun fromJson(reader: JsonReader): GameSession {
        val value_ = GameSession()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> value_.userRewards = userRewardsAdapter.fromJson(reader)
                // streakCount is non-nullable, so a JSON null fails here with a JsonDataException
                // that names the property and the reader path, instead of replacing the default.
                1 -> value_.streakCount = streakCountAdapter.fromJson(reader) ?: throw Util.unexpectedNull("streakCount", "streakCount", reader)
                else -> {
                    // selectName leaves an unmatched name unread, so the name has to be skipped
                    // before its value can be.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return value_
    }

    override fun toJson(writer: JsonWriter, value_: GameSession?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("userRewards")
        userRewardsAdapter.toJson(writer, value_.userRewards)
        writer.name("streakCount")
        // The map is always written; unlike userRewards it has no null case.
        streakCountAdapter.toJson(writer, value_.streakCount)
        writer.endObject()
    }
}
