/*
 * Picks the next article journey and the next meditation journey for one user and returns them
 * together as a JourneyPaths.MeditationArticlePath. execute loads the user's active article and
 * meditation ids, every available journey and the user's own journeys. It then orders the
 * available articles and meditations around the active meditation's priority and follows each
 * matched user journey's nextJourney id, falling back to the first ordered journey when nothing
 * matches. getArticleLastTasks and getMeditationLastTasks attach the section at each chosen
 * journey's lastJourneySection rank, and any exception on the way is logged and returned as a
 * failed Result.
 */
package com.lorberia.thrive.domain.usecase.userjourneys

import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.common.hilt.IoDispatcher
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.usecase.SuspendUseCase
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.MoshiConverter
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.dataOrNull
import com.lorberia.thrive.domain.model.journeys.JourneyTypeModel.ARTICLE
import com.lorberia.thrive.domain.model.journeys.JourneyTypeModel.PrimaryHabitJourney
import com.lorberia.thrive.domain.model.journeys.JourneysModel
import com.lorberia.thrive.domain.model.journeys.JourneysSectionModel
import com.lorberia.thrive.domain.model.journeys.UserJourneyModel
import com.lorberia.thrive.domain.model.paths.JourneyPaths
import com.lorberia.thrive.domain.repository.UserJourneysRepo
import com.lorberia.thrive.domain.usecase.journey.GetAllAvailableJourneysUseCase
import com.lorberia.thrive.domain.usecase.journey.GetJourneyPriorityUseCase
import com.lorberia.thrive.domain.usecase.journey.GetJourneySectionByRankUseCase
import com.lorberia.thrive.domain.usecase.user.GetUserUseCase
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import timber.log.Timber

/**
 * Work runs on the injected IO dispatcher through SuspendUseCase; getJourneySectionByRankUseCase
 * is internal, so the top-level getMeditationLastTask below can call it through an instance.
 */
class GetNextJourneyUseCase @Inject constructor(
    private val getJourneyPriorityUseCase: GetJourneyPriorityUseCase,
    internal val getUserUseCase: GetUserUseCase,
    internal val getAllAvailableJourneysUseCase: GetAllAvailableJourneysUseCase,
    internal val getJourneySectionByRankUseCase: GetJourneySectionByRankUseCase,
    internal val getAllUserJourneysUseCase: GetAllUserJourneysUseCase,
    private val repo: UserJourneysRepo,
    private val moshiConverter: MoshiConverter,
    @IoDispatcher coroutineDispatcher: CoroutineDispatcher
) : SuspendUseCase<JourneyPaths, GetNextJourneyUseCase.Params>(coroutineDispatcher) {

    /**
     * uid is used only for the user lookup; the user-journey list is fetched with empty Params.
     */
    data class Params(val uid: String) : BaseUseCase.Parameters()

    /**
     * A null user, a null journey list, an empty ordered list and a missing next article all throw
     * inside the try. The catch turns each of them into Result.failed, so callers get a value, not
     * an exception.
     */
    override suspend fun execute(parameters: Params): Result<JourneyPaths> {
        return try {
            val userResult = getUserUseCase.invoke(GetUserUseCase.Params(parameters.uid))
            // Let the app react to a missing connection
            if (userResult is Result.Failure && userResult.exception == AtomException.NoInternetException) {
                // Posting the notice does not stop the call; a failed user lookup still throws at
                // the requireNotNull below.
                ThriveApplication.postNoInternetError(AtomException.NoInternetException)
            }
            // requireNotNull throws IllegalArgumentException when the user result holds no data.
            val user = requireNotNull(userResult.dataOrNull())
            // active is keyed by journey type. These ids are later compared with user journey
            // uuids and with the nextJourney of the matched entries.
            val activeArticle = user.active[ARTICLE()]
            val activeMeditation = user.active[PrimaryHabitJourney.MEDITATION]

            // A missing list of available journeys is fatal to the call, unlike a missing list of
            // user journeys.
            val array = requireNotNull(
                getAllAvailableJourneysUseCase.invoke(
                    GetAllAvailableJourneysUseCase.Params(Any())
                ).dataOrNull()
            )

            // This priority is the split point for both the article list and the meditation list.
            // When no available journey has the active meditation's id, nothing is split.
            val priority =
                array.firstOrNull { it.id == activeMeditation }?.priority ?: Long.MAX_VALUE

            val userJourneyResult =
                getAllUserJourneysUseCase.invoke(GetAllUserJourneysUseCase.Params())
            // This failure is not fatal: after the notice the list falls back to empty, which
            // leads to the default-journey branch.
            if (userJourneyResult is Result.Failure && userJourneyResult.exception == AtomException.NoInternetException) {
                ThriveApplication.postNoInternetError(AtomException.NoInternetException)
            }
            val userJourneyArray = userJourneyResult.dataOrNull() ?: listOf()

            // Meditations are matched on PrimaryHabitJourney.MEDITATION.subType, articles on
            // ARTICLE().type.
            val meditations = array
                .filter { it.type == PrimaryHabitJourney.MEDITATION.subType }


            val userMeditations = userJourneyArray
                .filter { it.type == PrimaryHabitJourney.MEDITATION.subType }

            val articles = array
                .filter { it.type == ARTICLE().type }

            val userArticles = userJourneyArray
                .filter { it.type == ARTICLE().type }

            // Journeys at or below the current priority come first, the higher ones after them
            var separetedArticles = articles.sortedBy { it.priority }
            // Example: article priorities 1, 3, 5, 7 with a split priority of 4 give upToPriority
            // 1, 3 and higherPriority 5, 7, joined as 1, 3, 5, 7. With Long.MAX_VALUE every
            // journey lands in upToPriority.
            var higherPriority = separetedArticles.filter { it.priority > priority }
                .sortedBy { it.priority }
            var upToPriority = separetedArticles.filter { it.priority <= priority }
                .sortedBy {
                    it.priority
                }
            separetedArticles = upToPriority + higherPriority

            // The same split is applied to meditations, reusing the two list variables from the
            // article step.
            var separetedMeditations = meditations.sortedBy { it.priority }
            higherPriority =
                separetedMeditations.filter { it.priority > priority }
                    .sortedBy { it.priority }
            upToPriority =
                separetedMeditations.filter { it.priority <= priority }
                    .sortedBy { it.priority }
            separetedMeditations = upToPriority + higherPriority

            // These four are assigned from inside the filter lambdas below, not from what the
            // filters return.
            var nextMeditation: JourneysModel? = null
            var nextArticle: JourneysModel? = null
            var nextUserMeditation: UserJourneyModel? = null
            var nextUserArticle: UserJourneyModel? = null

            Result.success(coroutineScope {
                // Each user article whose uuid equals the active article id is stored in
                // nextUserArticle as the lambda runs; with several matches the last one wins.
                userArticles.filter {
                    val isTrue = it.uuid == activeArticle
                    if (isTrue) {
                        nextUserArticle = it
                    }
                    isTrue
                }.map { it.nextJourney }

                // With no matched user article, the first ordered article is chosen; indexing
                // throws IndexOutOfBoundsException when no article is available.
                nextArticle = if (nextUserArticle == null) {
                    separetedArticles[0]
                } else {
                    // The lambda stores the ordered article whose id equals the matched user
                    // article's nextJourney. If none matches, the non-null assertion below throws
                    // and the whole call fails.
                    separetedArticles.filter {
                        val isTrue = it.id == nextUserArticle!!.nextJourney
                        if (isTrue) {
                            nextArticle = it
                        }
                        isTrue
                    }

                    nextArticle!!
                }

                // As with articles, the last user meditation whose uuid equals the active
                // meditation id ends up in nextUserMeditation.
                userMeditations.filter {
                    val isTrue = it.uuid == activeMeditation
                    if (isTrue) {
                        nextUserMeditation = it
                    }
                    isTrue
                }.map { it.nextJourney }

                // Neither list of user journeys has entries, so both sides use the defaults chosen
                // above: nextArticle and the first ordered meditation.
                if (userMeditations.isEmpty() && userArticles.isEmpty()) {
                    return@coroutineScope JourneyPaths.MeditationArticlePath(
                        article = ThriveJourney(
                            nextArticle,
                            "PM",
                            getArticleLastTasks(listOf(nextArticle!!))
                        ),
                        meditation = ThriveJourney(
                            separetedMeditations[0],
                            "PM",
                            getMeditationLastTasks(listOf(separetedMeditations[0]))
                        )
                    )
                } else if (nextUserMeditation == null && nextUserArticle == null) {
                    // User journeys exist but none matches an active id, which gives the same
                    // defaults as the branch above.
                    return@coroutineScope JourneyPaths.MeditationArticlePath(
                        article = ThriveJourney(
                            nextArticle,
                            "PM",
                            getArticleLastTasks(listOf(nextArticle!!))
                        ),
                        meditation = ThriveJourney(
                            separetedMeditations[0],
                            "PM",
                            getMeditationLastTasks(listOf(separetedMeditations[0]))
                        )
                    )
                } else if (nextUserMeditation != null && nextUserArticle != null) {

                    // Both sides matched, so the lambda looks up the ordered meditation whose id
                    // equals the matched user meditation's nextJourney.
                    separetedMeditations.filter {
                        val isTrue = it.id == nextUserMeditation!!.nextJourney
                        if (isTrue) {
                            nextMeditation = it
                        }
                        isTrue
                    }
                    // Example: a matched user meditation with nextJourney b and ordered
                    // meditations a, b yields meditation b. If no id equals nextJourney,
                    // meditation a, the first one, is used instead.
                    return@coroutineScope if (nextMeditation == null) {
                        JourneyPaths.MeditationArticlePath(
                            article = ThriveJourney(
                                nextArticle,
                                "PM",
                                getArticleLastTasks(listOf(nextArticle!!))
                            ),
                            meditation = ThriveJourney(
                                separetedMeditations[0],
                                "PM",
                                getMeditationLastTasks(listOf(separetedMeditations[0]))
                            )
                        )
                    } else {
                        JourneyPaths.MeditationArticlePath(
                            article = ThriveJourney(
                                nextArticle,
                                "PM",
                                getArticleLastTasks(listOf(nextArticle!!))
                            ),
                            meditation = ThriveJourney(
                                nextMeditation, "PM",
                                getMeditationLastTasks(listOf(nextMeditation!!))
                            )
                        )
                    }
                } else if (nextUserMeditation != null || nextUserArticle != null) {
                    // Exactly one side matched here. The meditation lookup only runs when that
                    // side is the meditation; nextArticle was already resolved either way.
                    if (nextUserMeditation != null) {
                        separetedMeditations
                            .filter {
                                val isTrue = it.id == nextUserMeditation!!.nextJourney
                                if (isTrue) {
                                    nextMeditation = it
                                }
                                isTrue
                            }.map { it.id }
                    }
                    // With no next meditation found, or no user meditation matched (only the
                    // active article did), the default meditation goes with the article.
                    if (nextMeditation == null) {
                        return@coroutineScope JourneyPaths.MeditationArticlePath(
                            article = ThriveJourney(
                                nextArticle,
                                "PM",
                                getArticleLastTasks(listOf(nextArticle!!))
                            ),
                            meditation = ThriveJourney(
                                separetedMeditations[0],
                                "PM",
                                getMeditationLastTasks(listOf(separetedMeditations[0]))
                            )
                        )
                    } else {
                        // The article came from the user's nextJourney or from the defaults; the
                        // meditation came from the matched user meditation's nextJourney.
                        return@coroutineScope JourneyPaths.MeditationArticlePath(
                            article = ThriveJourney(
                                nextArticle,
                                "PM",
                                getArticleLastTasks(listOf(nextArticle!!))
                            ),
                            meditation = ThriveJourney(
                                nextMeditation, "PM",
                                getMeditationLastTasks(listOf(nextMeditation!!))
                            )
                        )
                    }
                }

                // Not reached: the branches above cover every case. The catch below would turn
                // this into a failed result.
                throw IllegalArgumentException("")
            })
        } catch (e: Exception) {
            // The exception is logged before it is wrapped, so failures caused by requireNotNull
            // or !! still leave a trace.
            Timber.e(e)
            Result.failed(e)
        }
    }

    /**
     * The flow emits one value, the Result of execute, and then completes.
     */
    override fun executeWithFlow(parameters: Params): Flow<Result<JourneyPaths>> {
        return flow {
            coroutineScope {
                emit(execute(parameters))
            }
        }
    }

    /**
     * For each article-type journey in the list, pairs its id with the section at its
     * lastJourneySection rank, and skips journeys of any other type. Sections whose type is
     * GOOGLE_FORM are dropped, so one article whose section is a GOOGLE_FORM yields an empty list.
     * A failed section lookup throws through !!.
     */
    private suspend fun getArticleLastTasks(
        articleJourneys: List<JourneysModel>
    ): MutableList<Pair<String, JourneysSectionModel>>? {
        return coroutineScope {
            val lastTasks = mutableListOf<Pair<String, JourneysSectionModel>>()
            // Lookups run one after another inside map; the nulls for skipped types are removed
            // before the GOOGLE_FORM check.
            articleJourneys.map {
                if (it.type == ARTICLE().type) {
                    Pair(
                        requireNotNull(it.id),
                        getJourneySectionByRankUseCase
                            .invoke(
                                GetJourneySectionByRankUseCase.Params(
                                    requireNotNull(it.id),
                                    it.lastJourneySection
                                )
                            )
                            .dataOrNull()!!
                    )
                } else {
                    null
                }
            }.filterNotNull().forEach {
                if (it.second.type != GOOGLE_FORM) {
                    lastTasks.add(it)
                }
            }
            lastTasks
        }
    }

    /**
     * Works like getArticleLastTasks, but it keeps only journeys whose type equals the literal
     * meditation. A journey of any other type contributes nothing, so the list can come back
     * empty.
     */
    private suspend fun getMeditationLastTasks(
        meditationJourneys: List<JourneysModel>
    ): MutableList<Pair<String, JourneysSectionModel>>? {
        return coroutineScope {
            val lastTasks = mutableListOf<Pair<String, JourneysSectionModel>>()
            meditationJourneys.map { section ->
                if (section.type == "meditation") {
                    Pair(
                        requireNotNull(section.id),
                        getJourneySectionByRankUseCase
                            .invoke(
                                GetJourneySectionByRankUseCase.Params(
                                    requireNotNull(section.id),
                                    section.lastJourneySection
                                )
                            )
                            .dataOrNull()!!
                    )
                } else {
                    null
                }
            }.filterNotNull().forEach {
                // Only the section type is checked here; the journey id is kept as it came from
                // requireNotNull.
                if (it.second.type != GOOGLE_FORM) {
                    lastTasks.add(it)
                }
            }
            lastTasks
        }
    }

    /**
     * Posts the no-internet notice when the receiver is a Failure carrying NoInternetException,
     * then returns the receiver unchanged so the call can be chained.
     */
    internal fun <T> Result<T>.reportNoInternet(): Result<T> {
        if (this is Result.Failure && this.exception == AtomException.NoInternetException) {
            ThriveApplication.postNoInternetError(AtomException.NoInternetException)
        }
        return this
    }

    /** The last section of every meditation journey, paired with the journey id, fetched at the same time. */
    internal suspend fun fetchMeditationJourneys(
        meditationJourneys: List<JourneysModel>
    ): List<Pair<String, JourneysSectionModel>> =
        coroutineScope { getMeditationLastTasks(meditationJourneys, this@GetNextJourneyUseCase) }

    /** The last section of every article journey, paired with the journey id (GOOGLE_FORM sections left out). */
    internal suspend fun fetchArticleJourneys(
        articleJourneys: List<JourneysModel>
    ): List<Pair<String, JourneysSectionModel>> = getArticleLastTasks(articleJourneys).orEmpty()
}

/** The section at rank lastJourneySection of one journey, paired with its id; a failed lookup throws. */
internal suspend fun getMeditationLastTask(
    journey: JourneysModel,
    getNextJourneyUseCase: GetNextJourneyUseCase
): Pair<String, JourneysSectionModel> {
    // A null journey id throws IllegalArgumentException before any section lookup is made.
    val journeyId = requireNotNull(journey.id)
    // Calls the use case through its invoke operator on the instance's internal field.
    val section = getNextJourneyUseCase.getJourneySectionByRankUseCase(
        GetJourneySectionByRankUseCase.Params(journeyId, journey.lastJourneySection)
    ).dataOrNull()
    // Unlike the private helpers, this does not check the section type, so a GOOGLE_FORM section
    // is returned as well. A failed lookup throws here through requireNotNull.
    return Pair(journeyId, requireNotNull(section))
}
