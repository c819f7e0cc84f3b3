/*
 * Holds the helpers that IncrementSectionRankAndIdUseCase's execute path calls: deferred log
 * messages, a hook that posts lost-connection failures, lookups that reach the journeys through
 * the use case's own injected use cases, and writers that set a journey's active section rank and
 * id. Every lookup and write sends its Result through propagateFailure before it is unwrapped, so
 * a no-internet error is posted app-wide first. The two update helpers return setActiveSection's
 * result, or the earlier result they were given when that is null.
 */
package com.lorberia.thrive.domain.usecase.user

import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.dataOrNull
import com.lorberia.thrive.data.requireData
import com.lorberia.thrive.domain.model.journeys.JourneysModel
import com.lorberia.thrive.domain.model.journeys.JourneysSectionModel
import com.lorberia.thrive.domain.model.journeys.UserJourneyModel
import com.lorberia.thrive.domain.usecase.journey.GetJourneySectionByRankUseCase
import com.lorberia.thrive.domain.usecase.journey.GetLastSectionUseCase
import com.lorberia.thrive.domain.usecase.userjourneys.GetUserJourneyByJourneyIdUseCase
import com.lorberia.thrive.domain.usecase.userjourneys.SetActiveUserJourneySectionRankAndIdUseCase
import kotlin.jvm.internal.Ref
import timber.log.Timber

// The steps incrementSectionRankAndIdExecute runs, each named where it is called.

internal fun rankStartLog(): () -> Unit = { Timber.d("IncrementSectionRankAndIdUseCase start") }

/**
 * The log helpers return lambdas instead of logging at once, so the caller decides when, and
 * whether, each message is written.
 */
internal fun offsetRecordedLog(isDayEntryPresent: Boolean): () -> Unit =
    { Timber.d("IncrementSectionRankAndIdUseCase offset recorded: $isDayEntryPresent") }

internal fun rankLaunchLog(): () -> Unit = { Timber.d("IncrementSectionRankAndIdUseCase launching rank fetches") }

internal fun multiplierLog(): () -> Unit = { Timber.d("IncrementSectionRankAndIdUseCase multiplier computed") }

internal fun anchorLog(): () -> Unit = { Timber.d("IncrementSectionRankAndIdUseCase anchor article not done") }

internal fun sectionEndLog(): () -> Unit = { Timber.d("IncrementSectionRankAndIdUseCase anchor progress moved") }

/**
 * A no-internet failure is posted app-wide; the result goes on unchanged.
 */
internal fun <T> Result<T>.propagateFailure(): Result<T> {
    // Only a Failure whose exception equals the NoInternetException object is posted; every other
    // failure and every success passes through without a post.
    if (this is Result.Failure && exception == AtomException.NoInternetException) {
        ThriveApplication.postNoInternetError(AtomException.NoInternetException)
    }
    // Returning the receiver lets this call sit in the middle of a chain, before requireData or
    // dataOrNull.
    return this
}

/**
 * Despite the suffix, this suspends and returns the section itself, not a Deferred; the Result is
 * unwrapped with requireData after any no-internet post.
 */
internal suspend fun lastMeditationSectionAsync(
    useCase: IncrementSectionRankAndIdUseCase,
    parameters: IncrementSectionRankAndIdUseCase.Params
): JourneysSectionModel =
    useCase.getLastSectionUseCase(GetLastSectionUseCase.Params(parameters.meditationJourneyId))
        .propagateFailure()
        .requireData()

/**
 * Fetching both journeys is left to ArticleAndMeditationJourneyLambda.run; this wrapper only gives
 * it the same call shape as the other steps.
 */
internal suspend fun articleAndMeditationJourneyAsync(
    parameters: IncrementSectionRankAndIdUseCase.Params
): Pair<JourneysModel, JourneysModel> = ArticleAndMeditationJourneyLambda(parameters).run()

/**
 * userId is passed in explicitly rather than read from parameters, and the lookup is keyed by the
 * article journey id.
 */
internal suspend fun userArticleJourneyAsync(
    useCase: IncrementSectionRankAndIdUseCase,
    parameters: IncrementSectionRankAndIdUseCase.Params,
    userId: String
): UserJourneyModel =
    useCase.getUserJourneyByJourneyIdUseCase(
        GetUserJourneyByJourneyIdUseCase.Params(parameters.articleJourneyId, userId)
    ).propagateFailure().requireData()

/**
 * Same lookup as userArticleJourneyAsync, keyed by the meditation journey id instead.
 */
internal suspend fun userMeditationJourneyAsync(
    useCase: IncrementSectionRankAndIdUseCase,
    parameters: IncrementSectionRankAndIdUseCase.Params,
    userId: String
): UserJourneyModel =
    useCase.getUserJourneyByJourneyIdUseCase(
        GetUserJourneyByJourneyIdUseCase.Params(parameters.meditationJourneyId, userId)
    ).propagateFailure().requireData()

/**
 * Applies the article cohort, saves the day's multiplier and sets the day's main articles.
 */
internal suspend fun syncArticleProgress(
    useCase: IncrementSectionRankAndIdUseCase,
    parameters: IncrementSectionRankAndIdUseCase.Params,
    dayCompletionMap: Map<String, Map<String, Float>>,
    lastArticleJourney: JourneysModel,
    articleJourney: UserJourneyModel,
    userId: String,
    multiPlier: Float
): Any? = RankUpdateSuspendLambda(
    useCase,
    parameters,
    dayCompletionMap,
    lastArticleJourney,
    articleJourney,
    userId,
    Ref.FloatRef().apply { element = multiPlier }
).run()

/**
 * Moves the article journey to the section at articleRank with the given completed tasks. A
 * journey without sections (linear) keeps no section id.
 */
internal suspend fun articleUpdateAsync(
    articleUpdateResult: Any?,
    useCase: IncrementSectionRankAndIdUseCase,
    parameters: IncrementSectionRankAndIdUseCase.Params,
    articleRank: Long,
    lastArticleJourney: JourneysModel,
    userId: String,
    newTasksCompleted: List<String>
): Any? = setActiveSection(useCase, parameters.articleJourneyId, articleRank, lastArticleJourney, userId, newTasksCompleted)
    ?: articleUpdateResult

/**
 * Moves the meditation journey to the section at medRank, with no tasks completed yet.
 */
internal suspend fun medUpdateAsync(
    medUpdateResult: Any?,
    useCase: IncrementSectionRankAndIdUseCase,
    parameters: IncrementSectionRankAndIdUseCase.Params,
    medRank: Long,
    lastMedJourney: JourneysModel,
    userId: String
): Any? = setActiveSection(useCase, parameters.meditationJourneyId, medRank, lastMedJourney, userId, emptyList())
    ?: medUpdateResult

/**
 * Returns null without writing anything when a sectioned journey has no section at that rank and
 * the rank is still within the journey. Otherwise it writes the rank, the section id and the
 * tasks, and returns the write's data, which is null on a failed write. Example: with
 * journeyDuration 30 and no section found, rank 31 writes an empty section id, while rank 12
 * returns null, and the caller then keeps the result it passed in.
 */
private suspend fun setActiveSection(
    useCase: IncrementSectionRankAndIdUseCase,
    journeyId: String,
    rank: Long,
    journey: JourneysModel,
    userId: String,
    tasksCompleted: List<String>
): Unit? {
    // Linear journeys skip the section lookup and store an empty section id.
    val sectionId = if (journey.isLinearJourney) "" else {
        // A failed lookup is read as null after any no-internet post, so a failure and a missing
        // section take the same path below.
        useCase.getJourneySectionByRankUseCase(
            GetJourneySectionByRankUseCase.Params(journeyId, rank.toInt())
        ).propagateFailure().dataOrNull()?.id
            // A rank past the last day marks the journey finished; it has no section to name.
            ?: if (rank > journey.journeyDuration) "" else return null
    }
    // The task list is copied into a new ArrayList for the Params, so the caller's list is not the
    // one handed to the write.
    return useCase.setActiveUserJourneySectionRankAndIdUseCase(
        SetActiveUserJourneySectionRankAndIdUseCase.Params(
            rank = rank,
            uid = userId,
            journeyId = journeyId,
            activeSectionId = sectionId,
            taskCompleted = ArrayList(tasksCompleted)
        )
    ).propagateFailure().dataOrNull()
}
