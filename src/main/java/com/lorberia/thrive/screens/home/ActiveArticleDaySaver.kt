/*
 * Saves the model's active section rank as the active article day. On the first rank above one, it
 * also records a zero second-article offset if no offset has been stored yet.
 */
package com.lorberia.thrive.screens.home

import com.lorberia.thrive.domain.model.journeys.UserJourneyModel
import com.lorberia.thrive.store.SharedPrefManager

class ActiveArticleDaySaver(
    private val activity: HomeActivity
) : Function1<UserJourneyModel, Unit> {
    override fun invoke(model: UserJourneyModel) {
        val prefs = activity.sharedPrefManager
        SharedPrefManager.saveInt(
            "active_article_day",
            (model.activeJourneySectionRank ?: 0L).toInt(),
            prefs.context
        )
        // Int.MAX_VALUE marks the offset as unset, so it is written only once, and a null rank
        // counts as 0 and skips this step; for example, rank 3 with no stored offset saves 0.
        if ((model.activeJourneySectionRank ?: 0L) > 1 &&
            prefs.sharedPreferences.getInt("SECOND_ARTICLE_DONE_OFFSET", Int.MAX_VALUE) == Int.MAX_VALUE) {
            SharedPrefManager.saveInt("SECOND_ARTICLE_DONE_OFFSET", 0, prefs.context)
        }
    }
}
