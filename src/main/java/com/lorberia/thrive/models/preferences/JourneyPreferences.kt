package com.lorberia.thrive.models.preferences

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import kotlinx.parcelize.Parcelize

/**
 * The preferences a journey offers, read from its availablePreferences JSON.
 */
sealed class JourneyPreferences : Parcelable {

    /** A meditation journey offers background sounds. */
    @Parcelize
    @JsonClass(generateAdapter = true)
    data class MeditationJourneyPreferences(
        var sounds: Sounds = Sounds()
    ) : JourneyPreferences() {

        companion object {
            /** Blank or unreadable JSON gives no sounds. */
            fun createFromJson(json: String): MeditationJourneyPreferences =
                if (json.isBlank()) MeditationJourneyPreferences()
                else runCatching {
                    Moshi.Builder().build().adapter(MeditationJourneyPreferences::class.java).fromJson(json)
                }.getOrNull() ?: MeditationJourneyPreferences()
        }
    }
}
