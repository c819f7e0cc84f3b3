/*
 * Copies a user journey's id and active section rank onto the activity, using 0 as the rank when
 * the model has none.
 */
package com.lorberia.thrive.screens.content

import com.lorberia.thrive.domain.model.journeys.UserJourneyModel

internal class UserJourneyHandler(private val activity: ContentFlowActivity) : (UserJourneyModel) -> Unit {
    override fun invoke(model: UserJourneyModel) {
        activity.specialArticleJourneyId = model.journeyId
        activity.specialArticleSectionRank = model.activeJourneySectionRank ?: 0L
    }
}
