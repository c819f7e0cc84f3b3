/*
 * Builds the day's task list for a sectioned article journey. execute reads the active section
 * rank, fails when that rank lies past the journey's length, fetches the sections at that rank and
 * keeps the last one, then maps its tasks in rank order to ArticleTaskModel. A task is COMPLETE
 * when its id is found either among the progress records passed in or in the user journey's
 * tasksCompleted.
 */
package com.lorberia.thrive.domain.usecase.home

import com.lorberia.thrive.common.hilt.IoDispatcher
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.usecase.SuspendUseCase
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.model.home.ArticleTaskModel
import com.lorberia.thrive.domain.model.home.State
import com.lorberia.thrive.domain.model.journeys.JourneysModel
import com.lorberia.thrive.domain.model.journeys.UserJourneyModel
import com.lorberia.thrive.domain.model.user.UserProgressTaskModel
import com.lorberia.thrive.domain.usecase.user.GetAllJourneySectionUseCase
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

/**
 * The day's tasks of a sectioned article journey: the tasks of the user's active section (the
 * primary variant, the last one given), read ones COMPLETE and the rest CURRENT.
 */
class GetNonLinearArticleTasks @Inject constructor(
    private val getAllJourneySectionUseCase: GetAllJourneySectionUseCase,
    @IoDispatcher coroutineDispatcher: CoroutineDispatcher
) : SuspendUseCase<List<ArticleTaskModel>, GetNonLinearArticleTasks.Params>(coroutineDispatcher) {

    data class Params(
        val journey: JourneysModel,
        val userJourney: UserJourneyModel,
        val articleCompletedTasks: Map<String, UserProgressTaskModel>,
    ) : BaseUseCase.Parameters()

    override suspend fun execute(parameters: Params): Result<List<ArticleTaskModel>> {
        val journeyId = parameters.journey.id.toString()
        /**
         * A user journey without an active section rank is treated as being on section 1.
         */
        val rank = (parameters.userJourney.activeJourneySectionRank ?: 1L).toInt()
        /**
         * The range runs from 1 to rank minus one. With journeyDuration 5, a rank of 6 fails and a
         * rank of 5 goes on. A duration of 0 or less never fails.
         */
        if (parameters.journey.journeyDuration in 1 until rank) {
            return Result.failed(AtomException.JourneyCompleted(journeyId))
        }
        /**
         * If no section exists at this rank, the call ends in NoDocumentFound.
         */
        val section = getAllJourneySectionUseCase(journeyId, rank).lastOrNull()
            ?: return Result.failed(
                AtomException.NoDocumentFound("No section of journey $journeyId at rank $rank")
            )
        val readIds = parameters.articleCompletedTasks.values.map { it.id }.toSet() +
            parameters.userJourney.tasksCompleted
        /**
         * Null task entries are dropped, and every task carries the section id and the active
         * rank.
         */
        val tasks = section.tasks.values.filterNotNull().sortedBy { it.rank }.map { task ->
            ArticleTaskModel(
                durationMin = task.durationMin.toLong(),
                rank = task.rank.toLong(),
                title = task.title,
                state = if (task.id in readIds) State.COMPLETE else State.CURRENT,
                journeysModel = parameters.journey,
                journeySectionId = section.id.toString(),
                journeySectionRank = rank.toLong(),
                variants = task.variants,
                voices = task.voices,
                id = task.id
            )
        }
        return Result.success(tasks)
    }
}
