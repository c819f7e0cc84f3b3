/*
 * Renders the article list for the calendar daily view, showing only a short preview of the
 * articles until the user has finished at least one. It passes the fragment on to ArticlesList.
 */
package com.lorberia.thrive.screens.home.calendar

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.lorberia.thrive.domain.model.home.ArticleTaskModel
import com.lorberia.thrive.screens.home.calendar.compose.articles.ArticlesList
import com.lorberia.thrive.screens.home.journeys.util.SubscriptionTier

@Composable
internal fun ArticleAdapterContent(
    context: CalendarDailyViewBindingFragment,
    articles: List<ArticleTaskModel>,
    subscriptionTier: SubscriptionTier
) {
    val isAnyArticleDone = context.prefManager.isAnyArticleDone()
    // When no article is done yet, only the first two are shown. For example, five articles become
    // two; take(2) returns a shorter list unchanged.
    val displayedArticles = if (isAnyArticleDone) articles else articles.take(2)
    val isSectionRankUpdating = context.homeViewModel.isSectionRankUpdating

    ArticlesList(
        allArticles = displayedArticles,
        audioMode = isSectionRankUpdating.value,
        userSubscriptionTier = subscriptionTier,
        context,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 6.dp)
    )
}
