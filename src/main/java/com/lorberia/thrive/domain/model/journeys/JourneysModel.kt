package com.lorberia.thrive.domain.model.journeys

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import com.lorberia.thrive.domain.model.home.BaseTaskModel
import com.google.firebase.firestore.Exclude
import com.lorberia.thrive.models.BaseModel
import com.lorberia.thrive.models.preferences.JourneyPreferences
import kotlinx.parcelize.Parcelize

/**
 * The domain form of JourneysEntity, converted from it field by field through JSON.
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class JourneysModel(
    var title: String = "",
    var type: String = "",
    var subscriptionType: String = "FREE",
    var priority: Long = 0L,
    var active: Boolean = false,
    var journeyDuration: Int = 0,
    var availablePreferences: String = "",
    var audioArticlesEnabled: Boolean = false,
    var isLinearJourney: Boolean = false,
    var imageId: String = "",
    override var id: String? = null,
    /** A linear journey's tasks, in the journey's own document rather than in sections. */
    var tasks: List<BaseTaskModel> = emptyList(),
    /** The journey set to follow this one, handed on to the user journey started from it. */
    var nextJourney: String? = null
) : BaseModel(), Parcelable {

    /** The rank of the journey's last section: a journey has one section per day. */
    val lastJourneySection: Int
        get() = journeyDuration

    /** The meditation preferences the journey offers, parsed from availablePreferences. */
    @get:Exclude
    val availablePreferencesModel: JourneyPreferences.MeditationJourneyPreferences
        get() = JourneyPreferences.MeditationJourneyPreferences.createFromJson(availablePreferences)
}
