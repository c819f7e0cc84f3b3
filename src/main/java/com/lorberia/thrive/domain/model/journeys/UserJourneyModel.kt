package com.lorberia.thrive.domain.model.journeys

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import com.lorberia.thrive.models.BaseModel
import com.lorberia.thrive.models.preferences.ActiveJourneyPreference
import com.squareup.moshi.Moshi
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * The domain form of UserJourneyEntity, converted from it field by field through JSON. The
 * no-argument form is what Firestore's toObject needs.
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class UserJourneyModel(
    var uid: String = "",
    var journeyId: String = "",
    var type: String? = null,
    var isLinearJourney: Boolean = false,
    var activeJourneySectionId: String? = null,
    var activeJourneySectionRank: Long? = null,
    var tasksCompleted: List<String> = emptyList(),
    var lastCompletedOnOffset: Int = 0,
    var lastVisited: Long? = null,
    var activePreferences: String? = null,
    override var id: String? = null
) : BaseModel(), Parcelable {

    /** The journey this progress belongs to, under the name the next-journey pick reads it. */
    val uuid: String get() = journeyId

    /** The journey set to follow this one, when the stored progress names one. */
    @IgnoredOnParcel
    var nextJourney: String? = null

    /** The meditation preferences the user picked in this journey, read from activePreferences. */
    val activePreferencesModel: ActiveJourneyPreference.MeditationJourneyPreference?
        get() = activePreferences?.takeIf { it.isNotBlank() }?.let {
            runCatching {
                Moshi.Builder().build().adapter(ActiveJourneyPreference.MeditationJourneyPreference::class.java).fromJson(it)
            }.getOrNull()
        }

    fun updateActivePreferences(preference: ActiveJourneyPreference) {
        activePreferences = when (preference) {
            is ActiveJourneyPreference.MeditationJourneyPreference ->
                Moshi.Builder().build().adapter(ActiveJourneyPreference.MeditationJourneyPreference::class.java).toJson(preference)
        }
    }
}
