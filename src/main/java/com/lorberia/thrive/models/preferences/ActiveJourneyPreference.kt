package com.lorberia.thrive.models.preferences

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * What the user picked among a journey's preferences.
 */
sealed class ActiveJourneyPreference : Parcelable {

    /** The background sounds picked for a meditation journey. */
    @Parcelize
    @JsonClass(generateAdapter = true)
    data class MeditationJourneyPreference(
        var sounds: Sounds = Sounds()
    ) : ActiveJourneyPreference()
}
