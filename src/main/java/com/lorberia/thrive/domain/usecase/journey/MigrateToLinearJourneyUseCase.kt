/*
 * Runs a chain of lookups, each of which can end the call early. It loads the user, reads the id
 * of the active article journey, loads and converts that journey, then loads the user's record for
 * it. Only when the journey is linear and the record is not does it write a linear copy of the
 * record, rebuild the main articles for todayOffset from that copy and restart the progress
 * observer. The record is written first, so if adding the articles fails, the record is still left
 * linear.
 */
package com.lorberia.thrive.domain.usecase.journey

import com.google.firebase.auth.FirebaseAuth
import com.lorberia.thrive.common.hilt.IoDispatcher
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.usecase.SuspendUseCase
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.MoshiConverter
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.dataOrNull
import com.lorberia.thrive.data.firstSuccessOrFailure
import com.lorberia.thrive.domain.model.journeys.JourneyTypeModel
import com.lorberia.thrive.domain.model.journeys.JourneysModel
import com.lorberia.thrive.domain.model.journeys.UserJourneyModel
import com.lorberia.thrive.domain.repository.JourneyRepo
import com.lorberia.thrive.domain.repository.UserJourneysRepo
import com.lorberia.thrive.domain.repository.UserProgressRepo
import com.lorberia.thrive.domain.usecase.user.AddMainArticlesUseCase
import com.lorberia.thrive.domain.usecase.user.GetUserUseCase
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Moves the user's article journey to its linear form once the journey has become linear: the
 * user's journey leaves its sections (linear tasks go by rank) and today's main articles are set
 * again. True when the user was moved, false when there was nothing to do.
 */
class MigrateToLinearJourneyUseCase @Inject constructor(
    private val journeyRepo: JourneyRepo,
    private val userJourneysRepo: UserJourneysRepo,
    private val userProgressRepo: UserProgressRepo,
    private val getUserUseCase: GetUserUseCase,
    private val addMainArticlesUseCase: AddMainArticlesUseCase,
    private val moshiConverter: MoshiConverter,
    @IoDispatcher coroutineDispatcher: CoroutineDispatcher
) : SuspendUseCase<Boolean, MigrateToLinearJourneyUseCase.Params>(coroutineDispatcher) {

    /**
     * Building Params without an explicit uid throws when no user is signed in, because
     * requireNotNull rejects a null uid.
     */
    data class Params(
        val todayOffset: Int,
        val uid: String = requireNotNull(FirebaseAuth.getInstance().uid),
    ) : BaseUseCase.Parameters()

    override suspend fun execute(parameters: Params): Result<Boolean> {
        val userResult = getUserUseCase(GetUserUseCase.Params(parameters.uid))
        /**
         * A missing user fails with the lookup's own exception, or with UserNotFoundException when
         * the lookup carries none.
         */
        val user = userResult.dataOrNull()
            ?: return Result.failed(userResult.exception ?: AtomException.UserNotFoundException)
        /**
         * No active article journey means there is nothing to migrate.
         */
        val articleJourneyId = user.active[JourneyTypeModel.ARTICLE()] ?: return Result.success(false)

        val journeyResult = journeyRepo.getJourneyById(articleJourneyId).firstSuccessOrFailure()
        val journeyEntity = journeyResult.dataOrNull()
            ?: return Result.failed(journeyResult.exception ?: AtomException.NoDocumentFound(articleJourneyId))
        val journey = moshiConverter.convertToObj(journeyEntity, JourneysModel::class)
        /**
         * Only a journey marked linear triggers the migration.
         */
        if (!journey.isLinearJourney) return Result.success(false)

        val userJourneysResult = userJourneysRepo.getAllUserJourneysByJourneyIds(listOf(articleJourneyId), parameters.uid)
        /**
         * The first record returned for this journey and uid is the one migrated; an empty list
         * fails with NoDocumentFound.
         */
        val userJourney = userJourneysResult.dataOrNull()?.firstOrNull()
            ?: return Result.failed(userJourneysResult.exception ?: AtomException.NoDocumentFound(articleJourneyId))
        /**
         * Once the record is migrated, later calls stop here and return false without writing.
         */
        if (userJourney.isLinearJourney) return Result.success(false)

        /**
         * The copy keeps every other field; the section id and rank are cleared and the update
         * time is set to now.
         */
        val linearUserJourney = userJourney.copy(
            isLinearJourney = true,
            activeJourneySectionId = null,
            activeJourneySectionRank = null
        ).also { it.lastUpdatedMs = System.currentTimeMillis() }
        val updated = userJourneysRepo.updateJourney(linearUserJourney)
        /**
         * A failed write stops the call before the main articles are touched.
         */
        if (updated is Result.Failure) return Result.failed(updated.exception)

        // Today's main articles now come from the linear journey.
        val mainArticles = addMainArticlesUseCase(
            AddMainArticlesUseCase.Params(
                rank = parameters.todayOffset,
                userId = parameters.uid,
                userJourneyModel = moshiConverter.convertToObj(linearUserJourney, UserJourneyModel::class),
                articleJourneyModel = journey
            )
        )
        /**
         * At this point the record is already stored as linear.
         */
        if (mainArticles is Result.Failure) return Result.failed(mainArticles.exception)
        // The day's progress is looked at again from the server with the new main articles.
        userProgressRepo.restartObserver()
        return Result.success(true)
    }
}
