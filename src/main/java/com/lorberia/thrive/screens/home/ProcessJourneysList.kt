/*
 * Sorts the user's journey paths into groups by progress and builds the ordered list of path
 * switcher items that the home screen shows. process first gets the user. It then loads each
 * path's last-day article and meditation sections, asks JourneyStatus for a status, and files the
 * path into the active, touched, untouched or completed group. When at least one path is active,
 * the groups become headers and switch items, gated by the current subscription tier, and are
 * handed with the section maps to viewModel.updateActivityState. With no active path it instead
 * asks the view model to load every available journey path.
 */
package com.lorberia.thrive.screens.home

import com.google.firebase.auth.FirebaseAuth
import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.common.utils.TimeLogger
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.dataOrNull
import com.lorberia.thrive.domain.model.home.BaseTaskModel
import com.lorberia.thrive.domain.model.journeys.JourneysSectionModel
import com.lorberia.thrive.domain.model.paths.JourneyPaths
import com.lorberia.thrive.domain.model.paths.PathItem
import com.lorberia.thrive.domain.model.paths.PathItemType
import com.lorberia.thrive.domain.model.user.UserModel
import com.lorberia.thrive.domain.usecase.user.GetUserUseCase
import com.lorberia.thrive.screens.home.journeys.util.JourneyStatus
import com.lorberia.thrive.screens.home.journeys.util.SubscriptionTier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * journeyPathsList and isJourneysFetchFailed are fixed per instance, so each new set of paths
 * needs a new ProcessJourneysList.
 */
class ProcessJourneysList(
    private val viewModel: HomeViewModel,
    private val onError: ((Exception) -> Unit),
    private val journeyPathsList: List<JourneyPaths>,
    private val isJourneysFetchFailed: Boolean
) {
    /**
     * The scope passed in owns the async section loads, so cancelling it cancels those loads
     * partway through the loop.
     */
    suspend fun process(coroutineScope: CoroutineScope) {
        // The cached user in userModelFlow wins; only when it is null is the user fetched by the
        // current Firebase uid, using an empty uid when no one is signed in, and a no-internet
        // failure is posted app-wide before dataOrNull turns any failure into null.
        val userModel: UserModel? = viewModel.userModelFlow.value ?: viewModel.getUserUseCase(
            GetUserUseCase.Params(
                uid = FirebaseAuth.getInstance().uid.orEmpty()
            )
        ).also { result ->
            if (result is Result.Failure && result.exception == AtomException.NoInternetException)
                ThriveApplication.postNoInternetError(AtomException.NoInternetException)
        }.dataOrNull()
        // Without a user no status can be computed, so the error goes to onError and no state is
        // updated.
        if (userModel == null) {
            onError(IllegalArgumentException("userModel was found null!"))
            return
        }

        TimeLogger.logMessage { "Start Processing Journeys -------- " }

        /// Sorted Paths
        val activePathsList = ArrayList<JourneyPaths>()
        // Each path lands in exactly one of these four lists, chosen by the when below, and stays
        // in input order until sorted.
        val touchedPathsList = ArrayList<JourneyPaths>()
        val notTouchedPathsList = ArrayList<JourneyPaths>()
        val completedPathsList = ArrayList<JourneyPaths>()

        /// Tasks inside Journey
        val articlesSectionList =
            mutableMapOf<String, JourneysSectionModel?>()
        // Both maps are keyed by journey id and may hold null sections; they go to
        // updateActivityState as built.
        val meditationSectionList =
            mutableMapOf<String, JourneysSectionModel?>()

        // Set when the active path's status is also JourneyCompleted, so the active switch item is
        // shown as completed.
        var userHasCompletedSameJourney = false

        // region Sorting Paths
        for (j in journeyPathsList) {
            // The article and meditation loads for one path run concurrently, but paths are
            // handled one after another because awaitAll suspends before the next iteration; index
            // 0 is the article result and 1 the meditation result, matching the list order.
            val deferredTasksList = listOf(
                coroutineScope.async { viewModel.lastDayArticleTasks(j) },
                coroutineScope.async { viewModel.lastDayMeditationTasks(j) }
            ).awaitAll()
            val articlesSection = deferredTasksList[0]
            val meditationSection = deferredTasksList[1]
            // The ids must be non-null or !! throws; a repeated id overwrites the earlier entry.
            articlesSectionList[j.articleJourneyModel.id!!] = articlesSection
            meditationSectionList[j.meditationJourneysModel.id!!] =
                meditationSection

            // Each task map keeps its keys but is reduced to BaseTaskModel values carrying only
            // the task id.
            val journeyStatus = JourneyStatus.determineJourneyStatus(
                userModel,
                j.userArticleJourneyModel, j.userMeditationJourneyModel,
                j.articleJourneyModel, j.meditationJourneysModel,
                articlesSection?.tasks?.mapValues { BaseTaskModel(id = it.value.id) },
                meditationSection?.tasks?.mapValues { BaseTaskModel(id = it.value.id) }
            )
            // Branch order matters: a status that is both SameJourney and JourneyCompleted matches
            // the first branch, so it goes to the active list and sets userHasCompletedSameJourney
            // instead of landing in completedPathsList; anything unmatched counts as touched.
            when (journeyStatus) {
                is JourneyStatus.SameJourney -> {
                    activePathsList.add(j)
                    if (journeyStatus is JourneyStatus.JourneyCompleted) userHasCompletedSameJourney =
                        true
                }
                is JourneyStatus.JourneyCompleted -> {
                    completedPathsList.add(j)
                }
                is JourneyStatus.DifferentJourney.UnTouchedPath -> {
                    notTouchedPathsList.add(j)
                }
                else -> {
                    touchedPathsList.add(j)
                }
            }

            TimeLogger.logMessage { "             Processing Journey --------  ${j.articleJourneyModel.title} || ${j.meditationJourneysModel.title}" }
        }

        TimeLogger.logMessage { "End Processing Journeys -------- " }

        // endregion


        if (activePathsList.isNotEmpty()) {
            // Only the first active path gets the Active slot; any further active paths are not
            // shown in the switcher.
            val firstActivePath = activePathsList.first()

            // region Sorting Journeys List Ordering
            val journeySwitchersList = mutableListOf<PathItem>()

            // The tier is read once so every item in this pass is judged against the same value.
            val currentSubState = ThriveApplication.getInstance().subscriptionTierState.value
            // Plus and PlusLifetime users see every path unlocked, with no access checks and no
            // upsell item.
            if (currentSubState is SubscriptionTier.Plus || currentSubState is SubscriptionTier.PlusLifetime) {
                journeySwitchersList.add(PathItem.HeaderItem("Active"))

                journeySwitchersList.add(
                    PathItem.SwitchItem(
                        firstActivePath,
                        if (userHasCompletedSameJourney) PathItemType.HalfSpan.CompletedTypePath else PathItemType.HalfSpan.ActiveTypePath
                    )
                )

                journeySwitchersList.add(PathItem.HeaderItem("Choose a different path"))

                journeySwitchersList.addAll(
                    touchedPathsList.sortedWith(journeyOrder(1)).map {
                        PathItem.SwitchItem(
                            it,
                            PathItemType.HalfSpan.UnLockedTypePath
                        )
                    })
                journeySwitchersList.addAll(
                    notTouchedPathsList.sortedWith(journeyOrder(2)).map {
                        PathItem.SwitchItem(
                            it,
                            PathItemType.HalfSpan.UnLockedTypePath
                        )
                    })
                // The header appears only when there is something to revisit.
                if (completedPathsList.isNotEmpty())
                    journeySwitchersList.add(PathItem.HeaderItem("Revisit completed paths"))
                journeySwitchersList.addAll(
                    completedPathsList.sortedWith(journeyOrder(3)).map {
                        PathItem.SwitchItem(
                            it,
                            PathItemType.HalfSpan.CompletedTypePath
                        )
                    })
            } else {
                // For other tiers each group is split by canAccessPaths: accessible touched and
                // untouched paths come first, then the locked ones, touched before untouched.
                journeySwitchersList.add(PathItem.HeaderItem("Active"))

                journeySwitchersList.add(
                    PathItem.SwitchItem(
                        firstActivePath,
                        when {
                            // Locking takes priority over completion, so an inaccessible active
                            // path shows as locked even if finished.
                            !SubscriptionTier.canAccessPaths(
                                firstActivePath,
                                currentSubState
                            ) -> PathItemType.HalfSpan.LockedTypePath
                            userHasCompletedSameJourney -> PathItemType.HalfSpan.CompletedTypePath
                            else -> PathItemType.HalfSpan.ActiveTypePath
                        }
                    )
                )

                journeySwitchersList.add(PathItem.HeaderItem("Choose a different path"))

                journeySwitchersList.addAll(
                    touchedPathsList.filter {
                        SubscriptionTier.canAccessPaths(
                            it,
                            currentSubState
                        )
                    }.sortedWith(journeyOrder(4)).map {
                        PathItem.SwitchItem(
                            it,
                            PathItemType.HalfSpan.UnLockedTypePath
                        )
                    })

                journeySwitchersList.addAll(
                    notTouchedPathsList.filter {
                        SubscriptionTier.canAccessPaths(
                            it,
                            currentSubState
                        )
                    }.sortedWith(journeyOrder(5)).map {
                        PathItem.SwitchItem(
                            it,
                            PathItemType.HalfSpan.UnLockedTypePath
                        )
                    })

                journeySwitchersList.addAll(
                    touchedPathsList.filter {
                        !SubscriptionTier.canAccessPaths(
                            it,
                            currentSubState
                        )
                    }.sortedWith(journeyOrder(6)).map {
                        PathItem.SwitchItem(
                            it,
                            PathItemType.HalfSpan.LockedTypePath
                        )
                    })

                journeySwitchersList.addAll(
                    notTouchedPathsList.filter {
                        !SubscriptionTier.canAccessPaths(
                            it,
                            currentSubState
                        )
                    }.sortedWith(journeyOrder(7)).map {
                        PathItem.SwitchItem(
                            it,
                            PathItemType.HalfSpan.LockedTypePath
                        )
                    })


                // Only accessible completed paths decide whether the revisit header is added;
                // locked completed paths are appended after them either way.
                val revisitList = completedPathsList.filter {
                    SubscriptionTier.canAccessPaths(
                        it,
                        currentSubState
                    )
                }.sortedWith(journeyOrder(8)).map {
                    PathItem.SwitchItem(
                        it,
                        PathItemType.HalfSpan.CompletedTypePath
                    )
                }

                if (revisitList.isNotEmpty())
                    journeySwitchersList.add(PathItem.HeaderItem("Revisit completed paths"))

                journeySwitchersList.addAll(revisitList)


                journeySwitchersList.addAll(
                    completedPathsList.filter {
                        !SubscriptionTier.canAccessPaths(
                            it,
                            currentSubState
                        )
                    }.sortedWith(journeyOrder(9)).map {
                        PathItem.SwitchItem(
                            it,
                            PathItemType.HalfSpan.LockedTypePath
                        )
                    })

                // Inserts the upsell item at index 5, or before the last entry when the list is
                // shorter; with exactly three entries (Active header, active item, second header)
                // lastIndex is 2 and it lands before the second header, while with ten entries it
                // lands at index 5.
                journeySwitchersList.add(
                    minOf(5, journeySwitchersList.lastIndex),
                    PathItem.AtomPlusItem()
                )
            }

            // Added after the upsell insert so the suggestion card is always the final entry for
            // every tier.
            journeySwitchersList.add(PathItem.SuggestPathCard)


            //endregion

            viewModel.updateActivityState(
                allJourneyPaths = journeyPathsList,
                journeySwitchersList = journeySwitchersList,
                articlesSectionList = articlesSectionList,
                meditationSectionList = meditationSectionList
            )
        } else {
            // With no active path nothing is published and the view model is asked to load all
            // paths instead, unless the fetch behind journeyPathsList already failed, so a failure
            // does not start another load from here.
            if (!isJourneysFetchFailed) viewModel.getAllAvailableJourneyPaths(
                onError,
                true
            )
        }
    }
}
