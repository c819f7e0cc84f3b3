/*
 * Copies the journey id and active section rank from each emitted journey onto the activity's
 * special-article fields.
 */
package com.lorberia.thrive.screens.content

import com.lorberia.thrive.domain.model.journeys.UserJourneyModel

class SpecialArticleJourneyObserver(
    private val activity: ContentFlowActivity,
) : Function1<UserJourneyModel, Unit> {
    override fun invoke(journey: UserJourneyModel) {
        activity.run {
            specialArticleJourneyId = journey.journeyId
            // A null rank is stored as 0.
            specialArticleSectionRank = journey.activeJourneySectionRank ?: 0L
        }
    }
}
