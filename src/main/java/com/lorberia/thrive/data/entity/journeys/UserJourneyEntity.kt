package com.lorberia.thrive.data.entity.journeys

import com.squareup.moshi.JsonClass
import com.lorberia.thrive.data.entity.BaseEntity
import com.lorberia.thrive.domain.model.journeys.JourneysModel
import com.lorberia.thrive.domain.model.journeys.JourneysSectionModel
import java.util.UUID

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
    var activePreferences: String? = null,
    override var id: String? = null
) : BaseEntity() {

    /** The journey set to follow this one, copied from the journey document when the user starts it. */
    var nextJourney: String? = null

    companion object {
        /**
         * A new journey of the user, started now at the given first section (or at no section yet),
         * under a new id.
         */
        fun createNewEntity(
            userId: String,
            journeyModel: JourneysModel,
            firstJourneySectionModel: JourneysSectionModel?
        ): UserJourneyEntity = UserJourneyEntity(
            uid = userId,
            journeyId = journeyModel.id.toString(),
            type = journeyModel.type,
            isLinearJourney = journeyModel.isLinearJourney,
            activeJourneySectionId = firstJourneySectionModel?.id,
            activeJourneySectionRank = firstJourneySectionModel?.rank?.toLong(),
            lastVisited = System.currentTimeMillis(),
            id = UUID.randomUUID().toString()
        ).also {
            it.lastUpdatedMs = System.currentTimeMillis()
            it.nextJourney = journeyModel.nextJourney
        }
    }
}
