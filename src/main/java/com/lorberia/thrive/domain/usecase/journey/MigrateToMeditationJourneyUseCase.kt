/*
 * Moves a user onto a meditation journey inside one Firestore transaction, reading first and
 * writing last. It starts from the user's active-journey map: if a meditation entry is already
 * there it returns false and writes nothing. Otherwise it reads the active article journey and
 * picks a meditation journey. If the user has no stored entry for that journey, it creates one at
 * rank 1. Last, it calls setActiveBatch for both journey ids. Any failed required lookup throws,
 * so no write is reached.
 */
package com.lorberia.thrive.domain.usecase.journey

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.Transaction
import com.lorberia.thrive.common.hilt.IoDispatcher
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.usecase.FirebaseTransactionUseCase
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.dataOrNull
import com.lorberia.thrive.data.entity.journeys.UserJourneyEntity
import com.lorberia.thrive.data.requireData
import com.lorberia.thrive.domain.model.journeys.JourneyTypeModel
import com.lorberia.thrive.domain.repository.UserJourneysRepo
import com.lorberia.thrive.domain.repository.UserRepo
import com.lorberia.thrive.domain.usecase.user.GetUserUseCase
import com.lorberia.thrive.domain.usecase.userjourneys.GetAllUserJourneysUseCase
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Gives a user who has no meditation journey one: the meditation journey paired with the user's
 * article journey (same title), else the first available by priority, started at its first
 * section and made active beside the article journey, all in one transaction. True when the user
 * was moved, false when there was nothing to do.
 */
class MigrateToMeditationJourneyUseCase @Inject constructor(
    @IoDispatcher coroutineDispatcher: CoroutineDispatcher,
    private val repo: UserJourneysRepo,
    private val userRepo: UserRepo,
    private val getUserUseCase: GetUserUseCase,
    private val getAllUserJourneysUseCase: GetAllUserJourneysUseCase,
    private val getJourneyByIdUseCase: GetJourneyByIdUseCase,
    private val getAllAvailableJourneysUseCase: GetAllAvailableJourneysUseCase,
    private val getJourneySectionByRankUseCase: GetJourneySectionByRankUseCase,
) : FirebaseTransactionUseCase<Boolean, MigrateToMeditationJourneyUseCase.Params>(coroutineDispatcher) {

    /**
     * The uid default is read from FirebaseAuth when Params is built, not when the use case runs;
     * with nobody signed in, requireNotNull throws IllegalArgumentException at construction.
     */
    data class Params(
        val uid: String = requireNotNull(FirebaseAuth.getInstance().uid)
    ) : BaseUseCase.Parameters()

    /**
     * Runs with the Transaction as receiver, so the with(repo) and with(userRepo) calls below have
     * both the repo's members and the transaction in scope.
     */
    override suspend fun Transaction.runTransaction(parameters: Params): Boolean {
        /**
         * requireData makes a failed user lookup throw, ending the migration before anything is
         * written.
         */
        val user = getUserUseCase(GetUserUseCase.Params(parameters.uid)).requireData()
        val meditationKey = JourneyTypeModel.PrimaryHabitJourney.MEDITATION
        /**
         * An existing meditation entry, whatever journey it names, counts as migrated, so repeated
         * calls stop here with false.
         */
        if (user.active[meditationKey] != null) return false
        /**
         * A user with no active article journey fails with NoIncompleteJourneyFound rather than
         * returning false.
         */
        val articleJourneyId = user.active[JourneyTypeModel.ARTICLE()]
            ?: throw AtomException.NoIncompleteJourneyFound
        /**
         * The article journey is loaded only for its title, which is used to pick the paired
         * meditation journey.
         */
        val articleJourney = getJourneyByIdUseCase(GetJourneyByIdUseCase.Params(articleJourneyId)).requireData()

        /**
         * Keeps journeys whose type equals the meditation key's subType, ordered by ascending
         * priority; sortedBy is stable, so equal priorities keep the order the lookup returned.
         */
        val meditationJourneys = getAllAvailableJourneysUseCase(GetAllAvailableJourneysUseCase.Params())
            .requireData()
            .filter { it.type == meditationKey.subType }
            .sortedBy { it.priority }
        /**
         * Example: article title "Calm" with meditation journeys [A priority 1 "Focus", B priority
         * 2 "Calm"] gives B; with no matching title it gives A; with an empty list it throws.
         */
        val meditationJourney = meditationJourneys.firstOrNull { it.title == articleJourney.title }
            ?: meditationJourneys.firstOrNull()
            ?: throw AtomException.NoIncompleteJourneyFound
        /**
         * The model's id may be null; a null id throws here, before any write.
         */
        val meditationJourneyId = requireNotNull(meditationJourney.id)

        // A journey the user already began keeps its progress.
        val started = getAllUserJourneysUseCase(GetAllUserJourneysUseCase.Params()).dataOrNull()
            ?.firstOrNull { it.journeyId == meditationJourneyId }
        /**
         * dataOrNull treats a failed lookup of user journeys as "not started", so a failed read
         * leads to a new entry rather than an error.
         */
        if (started == null) {
            // Rank 1 is looked up so the new entry points at a real section id; a missing section
            // throws before the write.
            val firstSection = getJourneySectionByRankUseCase(
                GetJourneySectionByRankUseCase.Params(meditationJourneyId, 1)
            ).requireData()
            // Each new entry gets a fresh random UUID id, and its rank 1L matches the section
            // fetched above.
            val userJourney = UserJourneyEntity(
                uid = parameters.uid,
                journeyId = meditationJourneyId,
                type = meditationJourney.type,
                isLinearJourney = meditationJourney.isLinearJourney,
                activeJourneySectionId = firstSection.id,
                activeJourneySectionRank = 1L,
                id = UUID.randomUUID().toString()
            )
            // The repo takes a list, so the single new entry is wrapped in one.
            with(repo) { migrateToMeditationJourneys(listOf(userJourney)) }.requireData()
        }
        /**
         * Reached both for a new entry and for an already-started one, so a started journey
         * becomes active again with its stored progress.
         */
        with(userRepo) { setActiveBatch(meditationJourneyId, articleJourneyId, parameters.uid) }.requireData()
        /**
         * True means a migration was done in this call.
         */
        return true
    }
}
