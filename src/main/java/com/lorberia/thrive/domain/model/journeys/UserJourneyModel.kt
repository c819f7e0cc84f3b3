package com.lorberia.thrive.domain.model.journeys

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import com.lorberia.thrive.models.BaseModel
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
    override var id: String? = null
) : BaseModel(), Parcelable
