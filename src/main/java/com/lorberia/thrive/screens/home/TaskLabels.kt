package com.lorberia.thrive.screens.home

import com.lorberia.thrive.domain.model.home.ArticleTaskModel
import com.lorberia.thrive.domain.model.home.MeditationTaskModel
import com.lorberia.thrive.domain.model.home.State
import com.lorberia.thrive.helpers.AnalyticsManager

/**
 * Labels the user with the day's tasks (their journeys and how many are done) in the analytics
 * and support tools, once a day's meditations and articles have loaded.
 */
internal fun List<MeditationTaskModel>.updateLabels(articles: List<ArticleTaskModel>, viewModel: HomeViewModel) {
    AnalyticsManager.trackUserAttributes(
        hashMapOf(
            "currentDay" to viewModel.currentDay.value,
            "meditationJourney" to firstOrNull()?.journeyTitle,
            "articleJourney" to articles.firstOrNull()?.journeyTitle,
            "meditationsDoneToday" to count { it.state == State.COMPLETE },
            "articlesDoneToday" to articles.count { it.state == State.COMPLETE },
        )
    )
}
