package com.lorberia.thrive.data.entity.journeys

import com.squareup.moshi.JsonClass
import com.lorberia.thrive.data.entity.BaseEntity

/**
 * A user's progress in one journey: the active section (rank and id), the tasks completed in it,
 * the offset of the day the last task was completed and when the journey was last opened.
 * lastUpdatedMs is inherited and set after construction (see UserJourneyEntityJsonAdapter).
 */
@JsonClass(generateAdapter = true)
data class UserJourneyEntity(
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
) : BaseEntity()
