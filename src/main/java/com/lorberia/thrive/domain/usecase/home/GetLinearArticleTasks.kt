/*
 * Chooses a linear article journey's tasks for one day from three inputs: the article tasks read
 * on the day, the completed list on the user journey and the day's main article count. Walking the
 * tasks by rank, each one is kept as COMPLETE, dropped, or kept as CURRENT while the remaining
 * count lasts.
 */
package com.lorberia.thrive.domain.usecase.home

import com.lorberia.thrive.common.hilt.IoDispatcher
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.usecase.SuspendUseCase
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.model.home.ArticleTaskModel
import com.lorberia.thrive.domain.model.home.State
import com.lorberia.thrive.domain.model.journeys.JourneysModel
import com.lorberia.thrive.domain.model.journeys.UserJourneyModel
import com.lorberia.thrive.domain.model.user.UserProgressTaskModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

/**
 * The day's tasks of a linear article journey: its tasks in rank order, those read on the day as
 * COMPLETE, then the next unread ones as CURRENT until the day's main articles are reached. Tasks
 * read on earlier days are left out.
 */
class GetLinearArticleTasks @Inject constructor(
    @IoDispatcher coroutineDispatcher: CoroutineDispatcher
) : SuspendUseCase<List<ArticleTaskModel>, GetLinearArticleTasks.Params>(coroutineDispatcher) {

    data class Params(
        val journey: JourneysModel,
        val userJourney: UserJourneyModel,
        val articleCompletedTasks: Map<String, UserProgressTaskModel>,
        val mainArticles: Int,
    ) : BaseUseCase.Parameters()

    override suspend fun execute(parameters: Params): Result<List<ArticleTaskModel>> {
        val readToday = parameters.articleCompletedTasks.values
            .filter { it.journeyId == parameters.journey.id }
            .map { it.id }
            .toSet()
        /**
         * Removing today's reads keeps a task that is read today, and also listed in
         * tasksCompleted, as COMPLETE.
         */
        val readBefore = parameters.userJourney.tasksCompleted.toSet() - readToday
        /**
         * Zero or negative when the day's reads already meet the count; then no task becomes
         * CURRENT.
         */
        var toRead = parameters.mainArticles - readToday.size
        val result = mutableListOf<ArticleTaskModel>()
        parameters.journey.tasks.sortedBy { it.rank }.forEach { task ->
            val state = when {
                task.id in readToday -> State.COMPLETE
                task.id in readBefore -> return@forEach
                // Example: mainArticles 3 and one read today give toRead 2; with task 1 read
                // before and task 2 read today, tasks 3 and 4 become CURRENT and task 5 is
                // dropped.
                toRead > 0 -> State.CURRENT.also { toRead-- }
                else -> return@forEach
            }
            result.add(
                ArticleTaskModel(
                    durationMin = task.durationMin.toLong(),
                    rank = task.rank.toLong(),
                    title = task.title,
                    state = state,
                    journeysModel = parameters.journey,
                    journeySectionId = "",
                    journeySectionRank = task.rank.toLong(),
                    variants = task.variants,
                    voices = task.voices,
                    id = task.id
                )
            )
        }
        return Result.success(result)
    }
}
