package com.lorberia.thrive.domain.model.journeys

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The kind of journey a user follows: the article journey, or a primary habit journey such as
 * meditation. type is the key the user's active journeys are stored under; primary habits also
 * carry the habit as subType. Two values of the same kind are equal, so they can key a map.
 */
sealed class JourneyTypeModel(open val type: String) : Parcelable {

    @Parcelize
    class ARTICLE : JourneyTypeModel(ARTICLE_TYPE)

    sealed class PrimaryHabitJourney(val subType: String) : JourneyTypeModel(PRIMARY_HABIT_TYPE) {
        @Parcelize
        object MEDITATION : PrimaryHabitJourney(MEDITATION_TYPE)
    }

    override fun equals(other: Any?): Boolean = other is JourneyTypeModel && other.toString() == toString()

    override fun hashCode(): Int = toString().hashCode()

    override fun toString(): String = if (this is PrimaryHabitJourney) "${type}_$subType" else type

    companion object {
        private const val ARTICLE_TYPE = "ARTICLE"
        private const val PRIMARY_HABIT_TYPE = "PRIMARY_HABIT"
        private const val MEDITATION_TYPE = "MEDITATION"

        /**
         * The journey kind stored under key: "ARTICLE", or the meditation habit as "MEDITATION",
         * "PRIMARY_HABIT" or "PRIMARY_HABIT_MEDITATION".
         */
        fun getType(key: String): JourneyTypeModel = when (key) {
            ARTICLE_TYPE -> ARTICLE()
            MEDITATION_TYPE, PRIMARY_HABIT_TYPE, "${PRIMARY_HABIT_TYPE}_$MEDITATION_TYPE" -> PrimaryHabitJourney.MEDITATION
            else -> throw IllegalArgumentException("Unknown journey type: $key")
        }
    }
}
