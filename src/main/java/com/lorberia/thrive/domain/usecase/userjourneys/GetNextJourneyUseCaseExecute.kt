/*
 * Loads the user, the available journeys and the user's journey progress, then orders meditation
 * and article journeys by priority around the active meditation journey and hands them to
 * findNextJourneyPaths. Missing user or journey data ends the call with an exception, while
 * missing progress data counts as none.
 */
package com.lorberia.thrive.domain.usecase.userjourneys

import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.dataOrNull
import com.lorberia.thrive.domain.model.journeys.JourneyTypeModel.ARTICLE
import com.lorberia.thrive.domain.model.journeys.JourneyTypeModel.PrimaryHabitJourney.MEDITATION
import com.lorberia.thrive.domain.model.paths.JourneyPaths
import com.lorberia.thrive.domain.usecase.journey.GetAllAvailableJourneysUseCase
import com.lorberia.thrive.domain.usecase.user.GetUserUseCase

internal suspend fun GetNextJourneyUseCase.executeNextJourney(parameters: GetNextJourneyUseCase.Params): Result.Success<JourneyPaths> {
    // requireNotNull throws IllegalArgumentException when the user result carries no data.
    val userModel = requireNotNull(getUserUseCase(GetUserUseCase.Params(parameters.uid)).reportNoInternet().dataOrNull())
    val articleIdPrimaryJourney = userModel.active[ARTICLE()] as String?
    val meditationIdPrimaryJourney = userModel.active[MEDITATION] as String?

    val allJourneys = requireNotNull(getAllAvailableJourneysUseCase(GetAllAvailableJourneysUseCase.Params(Any())).dataOrNull())
    // Null if no available journey has the active meditation id, including when the user has
    // none active; then no priority splits the lists, and they go in plain priority order.
    val meditationPrimaryJourney = allJourneys.firstOrNull {
        it.id == meditationIdPrimaryJourney
    }
    // With Long.MAX_VALUE every journey passes the "<=" filter, so all of them land in the
    // "before" lists below.
    val meditationPriority = meditationPrimaryJourney?.priority ?: Long.MAX_VALUE

    // A failed or empty progress fetch becomes an empty list, so no journey finds matching
    // progress in the pairing step.
    val userJourneys =
        getAllUserJourneysUseCase(GetAllUserJourneysUseCase.Params()).reportNoInternet().dataOrNull().orEmpty()

    // Meditation journeys match on MEDITATION.subType and article ones on ARTICLE().type, and each
    // user journey list is filtered by the same key as its journey list; sortedBy is stable, so
    // equal priorities keep their order from allJourneys.
    val meditationJourneys =
        allJourneys.filter { it.type == MEDITATION.subType }.sortedBy { it.priority }
    val meditationUserJourneys = userJourneys.filter { it.type == MEDITATION.subType }
    val articleJourneys =
        allJourneys.filter { it.type == ARTICLE().type }.sortedBy { it.priority }
    val articleUserJourneys = userJourneys.filter { it.type == ARTICLE().type }

    // Journeys up to the active meditation priority come first, the higher ones after them
    val meditationJourneysAfterArticle = meditationJourneys.filter { it.priority > meditationPriority }.sortedBy {
        it.priority
    }
    val meditationJourneysBeforeArticle = meditationJourneys.filter { it.priority <= meditationPriority }.sortedBy {
        it.priority
    }
    // Example: priorities [5, 1, 3, 4] with an active priority of 3 split into [1, 3] and [4, 5],
    // giving [1, 3, 4, 5].
    val meditationSortedJourneys = meditationJourneysBeforeArticle + meditationJourneysAfterArticle

    // Article journeys are cut at the meditation priority too, so both lists share one cut-off.
    val articleJourneysAfterArticle = articleJourneys.filter { it.priority > meditationPriority }.sortedBy {
        it.priority
    }
    val articleJourneysBeforeArticle = articleJourneys.filter { it.priority <= meditationPriority }.sortedBy {
        it.priority
    }
    val articleSortedJourneys = articleJourneysBeforeArticle + articleJourneysAfterArticle

    return Result.success(
        findNextJourneyPaths(
            articleSortedJourneys,
            articleUserJourneys,
            meditationSortedJourneys,
            meditationUserJourneys
        )
    )
}
