package com.lorberia.thrive.data.entity.journeys

import com.squareup.moshi.JsonClass
import com.lorberia.thrive.data.entity.BaseEntity

/**
 * A journey as stored: its title, type and subscription type, the order it is offered in
 * (priority), whether it is offered at all (active), its length in sections and its available
 * preferences as JSON text. lastUpdatedMs is inherited and set after construction (see
 * JourneysEntityJsonAdapter).
 */
@JsonClass(generateAdapter = true)
data class JourneysEntity(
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
    /** A linear journey's tasks, kept in the journey's own document rather than in sections. */
    var tasks: List<TaskItemEntity> = emptyList()
) : BaseEntity() {
    /** The journey set to follow this one. */
    var nextJourney: String? = null
}
