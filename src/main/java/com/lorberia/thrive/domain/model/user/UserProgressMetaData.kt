/*
 * Holds a user's progress per day as a map from day key to counters, and can be stored through
 * Moshi or a Parcel. EMPTY_MAP gives a new day's starting counters: zero meditations, zero
 * articles and a multiplier of one.
 */
package com.lorberia.thrive.domain.model.user

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import com.lorberia.thrive.domain.model.journeys.JourneyTypeModel
import com.lorberia.thrive.models.BaseModel
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class UserProgressMetaData(
    var dayCompletionMap: Map<String, Map<String, Float>> =
        HashMap(), // day key -> per-day counts keyed as in EMPTY_MAP
    var uid: String = "",
) : BaseModel(),
    Parcelable {
    companion object {
        const val KEY_MULTIPLIER = "multiplier"
        val EMPTY_MAP =
            mapOf(
                JourneyTypeModel.PrimaryHabitJourney.MEDITATION.subType to 0f,
                JourneyTypeModel.ARTICLE().type to 0f,
                KEY_MULTIPLIER to 1f
            )
    }
}
