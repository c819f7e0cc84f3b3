/*
 * Picks the next article journey, the meditation journey paired with it, and the user's progress
 * on each. The section fetches for both kinds run at the same time, and their results become maps
 * that are looked up by journey id. Article journeys are then walked in the given order, and each
 * is matched to the meditation journey with the same title. The first pair that JourneyStatus does
 * not count as completed is chosen. The chosen article progress is then moved to a fresh section
 * when its tasks date from an earlier day.
 */
package com.lorberia.thrive.domain.usecase.userjourneys

import com.lorberia.thrive.domain.model.home.BaseTaskModel
import com.lorberia.thrive.domain.model.journeys.JourneysModel
import com.lorberia.thrive.domain.model.journeys.UserJourneyModel
import com.lorberia.thrive.domain.model.paths.JourneyPaths
import com.lorberia.thrive.helpers.Utils
import com.lorberia.thrive.screens.home.journeys.util.JourneyStatus
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

internal suspend fun GetNextJourneyUseCase.findNextJourneyPaths(
    articleJourneys: List<JourneysModel>,
    articleUserJourneys: List<UserJourneyModel>,
    meditationJourneys: List<JourneysModel>,
    meditationUserJourneys: List<UserJourneyModel>
): JourneyPaths {
    return coroutineScope {
        val meditationJourneysSectionData = async {
            fetchMeditationJourneys(meditationJourneys)
        }
        val articleJourneysSectionData = async {
            fetchArticleJourneys(articleJourneys)
        }
        // awaitAll returns results in list order, so the destructuring gives meditation first and
        // article second; inside coroutineScope a failure in either fetch cancels the other and is
        // rethrown here.
        val (meditationJourneySectionData, articleJourneySectionData) = listOf(
            meditationJourneysSectionData,
            articleJourneysSectionData
        ).awaitAll()
        val meditationJourneySectionDataMap = meditationJourneySectionData.toMap()
        val articleJourneySectionDataMap = articleJourneySectionData.toMap()
        var nextMeditationJourney: JourneysModel? = null
        var nextMeditationUserJourney: UserJourneyModel? = null
        var nextArticleJourney: JourneysModel? = null
        var nextArticleUserJourney: UserJourneyModel? = null
        // Input order decides the choice: the loop stops at the first article journey whose pair
        // is incomplete, and article journeys with no same-titled meditation journey are skipped.
        for (currentArticleJourney in articleJourneys) {
            val currentArticleUserJourney = articleUserJourneys.firstOrNull {
                it.journeyId == currentArticleJourney.id
            }
            val meditationJourney = meditationJourneys.firstOrNull {
                it.title == currentArticleJourney.title
            } ?: continue
            val meditationUserJourney = meditationUserJourneys.firstOrNull {
                it.journeyId == meditationJourney.id
            }
            // The completion check gets each section's tasks reduced to a BaseTaskModel built from
            // the task id alone; a journey with no fetched section passes null.
            val articleJourneySection = articleJourneySectionDataMap[currentArticleJourney.id]?.tasks?.mapValues { BaseTaskModel(id = it.value.id) }
            val meditationSectionTasks = meditationJourneySectionDataMap[meditationJourney.id]?.tasks?.mapValues { BaseTaskModel(id = it.value.id) }
            if (JourneyStatus.isJourneyCompletedIgnoringVisit(
                    currentArticleUserJourney,
                    meditationUserJourney,
                    currentArticleJourney,
                    meditationJourney,
                    articleJourneySection,
                    meditationSectionTasks
                ).not()
            ) {
                nextMeditationJourney = meditationJourney
                nextArticleJourney = currentArticleJourney
                nextMeditationUserJourney = meditationUserJourney
                nextArticleUserJourney = currentArticleUserJourney
                break
            }
        }
        // These defaults only reach the result through the copy below, which stays null when no
        // article user journey matched.
        var articleSectionNumber = nextArticleUserJourney?.activeJourneySectionRank ?: 1L
        var articleSectionTasks = nextArticleUserJourney?.tasksCompleted ?: arrayListOf()
        // Tasks were done in the current section on an earlier day: move on to the next section
        if (nextArticleUserJourney?.tasksCompleted.isNullOrEmpty().not() &&
            Utils.isTodayMillis(nextArticleUserJourney?.lastVisited).not()
        ) {
            // Example: rank 3 with tasks [a, b] last visited yesterday becomes rank 4 with no
            // tasks; if it was visited today it stays rank 3 with [a, b].
            articleSectionNumber += 1
            articleSectionTasks = arrayListOf()
        }
        // If no pair qualified, because all are completed, no titles match or the lists are empty,
        // the !! throws NullPointerException; the article progress goes out as a copy, so the
        // input UserJourneyModel is not changed.
        JourneyPaths(
            articleJourney = nextArticleJourney!!,
            meditationJourney = nextMeditationJourney!!,
            nextArticleUserJourney = nextArticleUserJourney?.copy(
                activeJourneySectionRank = articleSectionNumber,
                tasksCompleted = articleSectionTasks
            ),
            nextMeditationUserJourney = nextMeditationUserJourney
        )
    }
}
