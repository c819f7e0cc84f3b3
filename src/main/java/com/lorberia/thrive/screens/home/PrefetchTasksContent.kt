/*
 * Prefetches content for the highest-ranked meditation task and the highest-ranked article task in
 * a single use-case call. If that call fails for lack of internet, it posts the error app-wide.
 */
package com.lorberia.thrive.screens.home

import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.model.home.ArticleTaskModel
import com.lorberia.thrive.domain.model.home.MeditationTaskModel
import com.lorberia.thrive.domain.usecase.journey.PrefetchTaskContentUseCase

internal suspend fun HomeViewModel.prefetchTasksContent(
    meditationTasks: List<MeditationTaskModel>?,
    articleTasks: List<ArticleTaskModel>?
) {
    // Both lists must be non-null and non-empty, otherwise the function returns without
    // prefetching anything. When ranks tie, maxByOrNull keeps the first task.
    val meditationTask = meditationTasks
        ?.maxByOrNull { it.journeySectionRank } ?: return
    val articleTask = articleTasks
        ?.maxByOrNull { it.journeySectionRank } ?: return

    val result = prefetchTaskContentUseCase(
        PrefetchTaskContentUseCase.Params(
            meditationJourneyId = meditationTask.journeyId,
            meditationRank = meditationTask.journeySectionRank,
            articleJourneyId = articleTask.journeyId,
            articleJourneyRank = articleTask.journeySectionRank
        )
    )
    // Any other failure is ignored here.
    if (result is Result.Failure && result.exception == AtomException.NoInternetException) {
        ThriveApplication.postNoInternetError(AtomException.NoInternetException)
    }
}
