/*
 * Computes and stores the main articles for one day. It loads the user, then that day's progress,
 * then asks GetMainArticlesUseCase using the user's article cohort, and writes the result with
 * setMainArticles. Each step that fails returns a Failure at once, so nothing is written unless
 * every earlier step succeeded.
 */
package com.lorberia.thrive.domain.usecase.user

import com.lorberia.thrive.common.hilt.IoDispatcher
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.usecase.SuspendUseCase
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.dataOrNull
import com.lorberia.thrive.domain.model.journeys.JourneysModel
import com.lorberia.thrive.domain.model.journeys.UserJourneyModel
import com.lorberia.thrive.domain.model.user.UserProgressModel
import com.lorberia.thrive.domain.repository.UserProgressRepo
import com.lorberia.thrive.domain.usecase.userprogress.GetOffsetUserDayProgressUseCase
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Sets the number of main articles of the day rank (a day offset) for the user, from the user's
 * article cohort and article journey.
 */
class AddMainArticlesUseCase @Inject constructor(
    private val progressRepo: UserProgressRepo,
    private val getOffsetUserDayProgressUseCase: GetOffsetUserDayProgressUseCase,
    private val getMainArticlesUseCase: GetMainArticlesUseCase,
    private val getUserUseCase: GetUserUseCase,
    @IoDispatcher dispatcher: CoroutineDispatcher
) : SuspendUseCase<Unit, AddMainArticlesUseCase.Params>(dispatcher) {

    /**
     * rank is both the day offset (as Long) for the progress lookup and the Int key for
     * setMainArticles; both journey models come from the caller and are not reloaded.
     */
    data class Params(
        val rank: Int,
        val userId: String,
        val userJourneyModel: UserJourneyModel,
        val articleJourneyModel: JourneysModel,
    ) : BaseUseCase.Parameters()

    override suspend fun execute(parameters: Params): Result<Unit> {
        /**
         * Only the user's articleCohortStatus is used from this lookup.
         */
        val userResult = getUserUseCase(GetUserUseCase.Params(parameters.userId))
        /**
         * A result with no data and no exception still fails, with an IllegalStateException naming
         * the user id.
         */
        val user = userResult.dataOrNull()
            ?: return Result.failed(userResult.exception ?: IllegalStateException("No user ${parameters.userId}"))
        // A day with no progress yet has read nothing.
        val dayProgressResult = getOffsetUserDayProgressUseCase(
            GetOffsetUserDayProgressUseCase.Params(parameters.userId, parameters.rank.toLong())
        )
        /**
         * Only a failed lookup stops here; a success with null data goes on with empty progress.
         */
        dayProgressResult.exception?.let { return Result.failed(it) }
        /**
         * Example: rank 3 with no stored progress gives UserProgressModel(3L).
         */
        val dayProgress = dayProgressResult.dataOrNull() ?: UserProgressModel(parameters.rank.toLong())
        /**
         * All four inputs must be present, so the articles reflect the user's cohort, the article
         * journey and that day's progress.
         */
        val mainArticlesResult = getMainArticlesUseCase(
            GetMainArticlesUseCase.Params(
                articleCohortStatus = user.articleCohortStatus,
                articleJourneysModel = parameters.articleJourneyModel,
                userArticleJourney = parameters.userJourneyModel,
                userProgressModel = dayProgress
            )
        )
        /**
         * No data with no exception is turned into an IllegalStateException, so a Failure always
         * carries an exception.
         */
        val mainArticles = mainArticlesResult.dataOrNull()
            ?: return Result.failed(mainArticlesResult.exception ?: IllegalStateException("No main articles"))
        /**
         * The repo's Result is returned as the result of the whole use case.
         */
        return progressRepo.setMainArticles(parameters.userId, parameters.rank, mainArticles)
    }
}
