package com.lorberia.thrive.domain.usecase.user

import com.lorberia.thrive.common.hilt.IoDispatcher
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.usecase.SuspendUseCase
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.model.UserArticleCohort
import com.lorberia.thrive.domain.model.journeys.JourneyTypeModel
import com.lorberia.thrive.domain.model.journeys.JourneysModel
import com.lorberia.thrive.domain.model.journeys.UserJourneyModel
import com.lorberia.thrive.domain.model.user.ArticleCohortStatus
import com.lorberia.thrive.domain.model.user.UserProgressModel
import com.lorberia.thrive.domain.model.user.mainArticles
import javax.inject.Inject
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.CoroutineDispatcher

/**
 * The number of main articles of a day: a beginner's as many as a day without a stored count holds
 * (mainArticles(), 3), one more per higher article cohort step, never more than the articles a
 * linear journey still holds for the user (those read on that day included).
 */
class GetMainArticlesUseCase @Inject constructor(
    @IoDispatcher coroutineDispatcher: CoroutineDispatcher
) : SuspendUseCase<Int, GetMainArticlesUseCase.Params>(coroutineDispatcher) {

    data class Params(
        val articleCohortStatus: ArticleCohortStatus,
        val articleJourneysModel: JourneysModel,
        val userArticleJourney: UserJourneyModel,
        val userProgressModel: UserProgressModel,
    ) : BaseUseCase.Parameters()

    override suspend fun execute(parameters: Params): Result<Int> {
        val cohort = UserArticleCohort.getMatchingLevel(
            level = parameters.articleCohortStatus.currentCohort,
            currentPoints = parameters.articleCohortStatus.currentPoints
        )
        val perDay = emptyMap<String, Float>().mainArticles() + cohort.ordinal
        val journey = parameters.articleJourneysModel
        if (!journey.isLinearJourney || journey.journeyDuration <= 0) {
            return Result.success(perDay)
        }
        val articleType = JourneyTypeModel.ARTICLE().type
        val readThatDay = parameters.userProgressModel.tasks.values.count {
            it.type == articleType && it.journeyId == journey.id
        }
        val remaining = max(journey.journeyDuration - parameters.userArticleJourney.tasksCompleted.size + readThatDay, 0)
        return Result.success(min(perDay, remaining))
    }
}
