/*
 * Decides, for the day given by parameters.offset, whether the user's article and meditation
 * journey sections advance, and writes the results. It reads the day completion map from the
 * parameters or fetches it, then reports through a callback whether the offset already has an
 * entry. If the offset already has tasks, it only logs analytics. Otherwise it starts four
 * concurrent lookups, works out the carried multiplier and saves it to shared preferences, and may
 * move the first recorded day's article completion onto the offset. It then computes both ranks
 * and launches the article progress sync and both journey updates, awaiting all of them before it
 * returns.
 */
package com.lorberia.thrive.domain.usecase.user

import com.google.firebase.auth.FirebaseAuth
import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.common.utils.TimeLogger
import com.lorberia.thrive.data.MoshiConverter
import com.lorberia.thrive.data.dataOrNull
import com.lorberia.thrive.data.entity.user.UserProgressTaskEntity
import com.lorberia.thrive.data.requireData
import com.lorberia.thrive.domain.model.user.articlesOn
import com.lorberia.thrive.domain.model.user.completionOn
import com.lorberia.thrive.domain.model.user.meditationsOn
import com.lorberia.thrive.domain.model.user.multiplierOn
import com.lorberia.thrive.domain.model.user.tasksOn
import com.lorberia.thrive.domain.usecase.userprogress.GetOffsetUserDayProgressUseCase
import com.lorberia.thrive.domain.usecase.userprogress.GetUserProgressMetaDataUseCase
import com.lorberia.thrive.helpers.AnalyticsManager
import com.lorberia.thrive.helpers.performance.PerformanceTracer
import com.lorberia.thrive.store.SharedPrefManager
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * Runs as an extension on CoroutineScope so every async block below is a child of the caller's
 * scope. The returned Boolean is whether the offset had a day entry, not whether any rank changed.
 */
internal suspend fun CoroutineScope.incrementSectionRankAndIdExecute(
    parameters: IncrementSectionRankAndIdUseCase.Params,
    useCase: IncrementSectionRankAndIdUseCase
): Boolean {
    val trace = PerformanceTracer.getInstance().getTrace("app_home_loading_eager")
    trace?.startSpan("IncrementSectionRankAndIdUseCase")
    TimeLogger.logMessage(rankStartLog())

    val userId = FirebaseAuth.getInstance().currentUser?.uid.toString()

    // Shared with the article and meditation update tasks
    var articleUpdateResult: Any? = null
    var medUpdateResult: Any? = null
    val journeyAsyncTasks = mutableListOf<Deferred<Any?>>()

    // Keys are turned into Strings so the presence check below can compare them with
    // offset.toString(). The metadata fetch happens only when the caller passes no map.
    val dayCompletionMap =
        parameters.dayCompletionMap?.mapKeys { it.key.toString() } ?: run {
            val result = useCase.getUserProgressMetaDataUseCase(
                GetUserProgressMetaDataUseCase.Params(
                    userId
                )
            ).propagateFailure()
            val data = result.requireData()
            data.dayCompletionMap
        }

    // For example, offset 5 is found only when the map has the key "5".
    val isDayEntryPresent = dayCompletionMap.containsKey(parameters.offset.toString())
    TimeLogger.logMessage(offsetRecordedLog(isDayEntryPresent))

    // The callback runs before any rank work, so the caller is told on both branches.
    parameters.isSameDay.invoke(isDayEntryPresent)

    // Every key must parse as an Int here, or toInt throws NumberFormatException.
    val dayCompletionMapInt = dayCompletionMap.mapKeys { it.key.toInt() }

    // Only an offset with zero tasks recorded goes on to rank work. Any other count skips to the
    // awaitAll below with an empty task list.
    if (dayCompletionMapInt.tasksOn(parameters.offset.toInt()) != 0) {
        AnalyticsManager.trackEventWithProperties(
            "RANK_NOT_INCREMENTED",
            hashMapOf(
                "day_completion_map" to dayCompletionMap.toList().reversed().toMap().toString(),
                "offset" to parameters.offset.toString()
            )
        )
    } else {
        TimeLogger.logMessage(rankLaunchLog())

        // All four lookups start before the multiplier loop, so their latency overlaps it. Each
        // one is awaited just before its result is needed.
        val lastSectionDeferred = async {
            lastMeditationSectionAsync(useCase, parameters)
        }
        val pairDeferred = async {
            articleAndMeditationJourneyAsync(parameters)
        }
        val articleJourneyDeferred = async {
            userArticleJourneyAsync(useCase, parameters, userId)
        }
        val medJourneyDeferred = async {
            userMeditationJourneyAsync(useCase, parameters, userId)
        }

        var multiPlier = 1.0f

        // The loop covers days 1 to offset − 1; day 0 is read only as the i − 1 neighbour. If the
        // offset is 1 or less, the multiplier stays at 1.0. Example with offset 4: day 1 done with
        // 1.2 gives 1.2. Day 2 missed gives max(day 2, 1.2). Day 3 also missed resets it to 1.0.
        var i = 1
        var missedPreviousDay = false
        val augmentedDayCompletionHashMap = dayCompletionMapInt.toMutableMap()

        // A missed day keeps the better of its own and the previous day's multiplier, a second missed day in a row resets it
        while (i < parameters.offset) {
            if (!augmentedDayCompletionHashMap.completionOn(i)) {
                multiPlier =
                    if (!missedPreviousDay) max(
                        augmentedDayCompletionHashMap.multiplierOn(i),
                        augmentedDayCompletionHashMap.multiplierOn(i - 1)
                    ) else 1.0f
                missedPreviousDay = true
            } else {
                multiPlier = augmentedDayCompletionHashMap.multiplierOn(i)
                missedPreviousDay = false
            }
            i += 1
        }

        // The saved value belongs to the last day before the offset. The same value is passed to
        // syncArticleProgress below.
        SharedPrefManager.getInstance().saveFloat("CURRENT_MULTIPLIER", multiPlier)
        TimeLogger.logMessage(multiplierLog())
        val pair = pairDeferred.await()
        val lastArticleJourney = pair.first
        val lastMedJourney = pair.second

        val articleJourney = articleJourneyDeferred.await()
        val medJourney = medJourneyDeferred.await()
        val lastMeditationSection = lastSectionDeferred.await()

        val isLinearJourney = articleJourney.isLinearJourney

        // The anchor habit article counts as not done while the user is on its first section with fewer than two tasks completed
        val isAnchorHabitArticleDone =
            if (articleJourney.journeyId == "article_9532e8f6-cb54-11eb-b8bc-0242ac130003" && articleJourney.activeJourneySectionRank == 1L && articleJourney.tasksCompleted.size < 2) {
                false
            } else {
                true
            }

        // Relocation happens only in the not-done case, and newTasksCompleted below then keeps the
        // existing completed tasks.
        if (!isAnchorHabitArticleDone) {
            TimeLogger.logMessage(anchorLog())
            // Move the article completion of the first recorded day to the current offset,
            // keep only its meditation completion, then update the user meta fields
            val medDay = parameters.dayCompletionMap?.keys?.firstOrNull()

            // medDay is the first key in the caller's map, so nothing moves when the map was
            // fetched instead. For example, with {1: ARTICLE 2, MEDITATION 1} and offset 3, key
            // "3" becomes ARTICLE 2 / MEDITATION 0 and key "1" becomes ARTICLE 0 / MEDITATION 1.
            // Both entries are replaced with only these two fields.
            medDay?.let { mediDay ->
                val finalDay = parameters.dayCompletionMap!!.mapKeys { it.key.toString() }.toMutableMap()
                finalDay[parameters.offset.toString()] =
                    mapOf("ARTICLE" to parameters.dayCompletionMap!!.articlesOn(mediDay).toFloat(), "MEDITATION" to 0.0f)
                finalDay[mediDay.toString()] =
                    mapOf("ARTICLE" to 0.0f, "MEDITATION" to parameters.dayCompletionMap!!.meditationsOn(mediDay).toFloat())
                // The write must succeed before the caller's map is updated through the callback
                // below.
                useCase.userProgressRepo.updateField(userId, "dayCompletionMap", finalDay).requireData()

                parameters.updateDayCompletionMap.invoke(finalDay.mapKeys { it.key.toInt() })
                // Fetch the progress of that day to move its tasks
                val getUserDayProgressResult = useCase.getOffsetUserDayProgressUseCase(
                    GetOffsetUserDayProgressUseCase.Params(
                        userId,
                        mediDay.toLong()
                    )
                ).propagateFailure()
                // If that day has no progress, or the fetch fails, no tasks are shifted.
                val offsetUserDayProgress =
                    getUserDayProgressResult.dataOrNull()
                offsetUserDayProgress?.let { day ->
                    val articles = day.tasks.filter { task ->
                        task.value.type == "ARTICLE" && task.value.journeyId.startsWith(
                            articleJourney.journeyId
                        )
                    }
                    // Articles are limited to those whose journeyId starts with the current
                    // article journey's id. Meditations of every journey are taken.
                    val meditations =
                        day.tasks.filter { task -> task.value.type == "MEDITATION" }

                    //copy meditationTasks and articleTasks to next offset
                    (
                        useCase.userProgressRepo.shiftArticleProgressToNextDay(
                            FirebaseAuth.getInstance().currentUser?.uid.toString(),
                            (parameters.offset)
                                .toInt() - 1,
                            (parameters.offset).toInt(),
                            meditations.mapValues {
                                // Each task value is converted to UserProgressTaskEntity with
                                // Moshi. The shift call reads from offset − 1 and writes to
                                // offset, and its result is dropped through dataOrNull.
                                MoshiConverter.getInstance().convertToObj(it.value, UserProgressTaskEntity::class.java)
                            },
                            articles.mapValues {
                                MoshiConverter.getInstance().convertToObj(it.value, UserProgressTaskEntity::class.java)
                            }
                        )
                    ).dataOrNull()
                }
            }
            TimeLogger.logMessage(sectionEndLog())
        }

        // The sync receives the map as it was read, before any relocation, together with the final
        // multiplier. It runs concurrently with the rank decisions that follow.
        journeyAsyncTasks.add(
            async {
                syncArticleProgress(
                    useCase,
                    parameters,
                    dayCompletionMap,
                    lastArticleJourney,
                    articleJourney,
                    userId,
                    multiPlier
                )
            }
        )

        // This is read from the map taken before relocation.
        val isAnyTodayArticleDone = dayCompletionMapInt.articlesOn(
            parameters.offset.toInt()
        ) > 0

        // A linear journey advances once its rank reaches the last journey's duration; for
        // example, rank 3 with duration 3 becomes 4. A non-linear journey advances if it has any
        // completed task. A null rank counts as 1.
        val shouldIncrementArticleRank =
            if (!isAnchorHabitArticleDone || isAnyTodayArticleDone) {
                false
            } else {
                if (isLinearJourney) {
                    (articleJourney.activeJourneySectionRank ?: 1L) >= lastArticleJourney.journeyDuration
                } else {
                    articleJourney.tasksCompleted.isNotEmpty()
                }
            }

        val articleRank = if (shouldIncrementArticleRank) {
            AnalyticsManager.trackEventWithProperties(
                "ARTICLE_RANK_INCREMENTED",
                hashMapOf(
                    "old_rank" to (articleJourney.activeJourneySectionRank ?: 1L).toString(),
                    "new_rank" to ((articleJourney.activeJourneySectionRank ?: 1L) + 1L).toString(),
                    "isAnyTodayArticleDone" to isAnyTodayArticleDone.toString(),
                    "isAnchorHabitArticleDone" to isAnchorHabitArticleDone.toString(),
                    "article_tasks_completed" to articleJourney.tasksCompleted.size.toString(),
                    "isLinearJourney" to isLinearJourney.toString(),
                    "offset" to parameters.offset.toString()
                )
            )
            (articleJourney.activeJourneySectionRank ?: 1L) + 1L
        } else {
            AnalyticsManager.trackEventWithProperties(
                "ARTICLE_RANK_NOT_INCREMENTED",
                hashMapOf(
                    "isAnyTodayArticleDone" to isAnyTodayArticleDone.toString(),
                    "isAnchorHabitArticleDone" to isAnchorHabitArticleDone.toString(),
                    "article_tasks_completed" to articleJourney.tasksCompleted.size.toString(),
                    "offset" to parameters.offset.toString(),
                    "isLinearJourney" to isLinearJourney.toString()
                )
            )
            (articleJourney.activeJourneySectionRank ?: 1L)
        }


        // Increment the meditation rank if any task of the last meditation section was completed
        val shouldIncrementMedRank = lastMeditationSection.tasks.values.any {
            medJourney.tasksCompleted.contains(it.id)
        }
        // The meditation rank rises by one, or stays the same, under the same null-as-1 rule as
        // the article rank.
        val medRank = if (shouldIncrementMedRank) {
            AnalyticsManager.trackEventWithProperties(
                "MED_RANK_INCREMENTED",
                hashMapOf(
                    "old_rank" to (medJourney.activeJourneySectionRank ?: 1L).toString(),
                    "new_rank" to ((medJourney.activeJourneySectionRank ?: 1L) + 1L).toString(),
                    "offset" to parameters.offset.toString()
                )
            )
            (medJourney.activeJourneySectionRank ?: 1L) + 1L
        } else {
            AnalyticsManager.trackEventWithProperties(
                "MED_RANK_NOT_INCREMENTED",
                hashMapOf(
                    "task_completed" to medJourney.tasksCompleted.toString(),
                    "final_tasks" to lastMeditationSection.tasks.toString(),
                    "offset" to parameters.offset.toString()
                )
            )
            (medJourney.activeJourneySectionRank ?: 1L)
        }

        // Either rank going past its journey's duration triggers a new journey. For example,
        // duration 7 and rank 8 do this. The meditation journey's title is passed in both cases.
        if (articleRank > lastArticleJourney.journeyDuration || medRank > lastMedJourney.journeyDuration) {
            ThriveApplication.getInstance().assignNewJourney(lastMedJourney.title)
        }

        // Completed tasks are cleared when the section advances normally. In the anchor case they
        // are carried over unchanged.
        val newTasksCompleted = if (isAnchorHabitArticleDone) arrayListOf() else articleJourney.tasksCompleted

        // Both updates run concurrently and receive the ranks computed above.
        val articleDeferred = async {
            articleUpdateAsync(
                articleUpdateResult,
                useCase,
                parameters,
                articleRank,
                lastArticleJourney,
                userId,
                newTasksCompleted
            )
        }

        val medDeferred = async {
            medUpdateAsync(
                medUpdateResult,
                useCase,
                parameters,
                medRank,
                lastMedJourney,
                userId
            )
        }

        journeyAsyncTasks.add(articleDeferred)
        journeyAsyncTasks.add(medDeferred)
    }

    // Waits for the sync and both updates; if any of them fails, awaitAll throws. On the
    // analytics-only path the list is empty and this returns at once.
    journeyAsyncTasks.awaitAll()
    trace?.stopSpan("IncrementSectionRankAndIdUseCase")
    // The span is stopped only after all launched work finishes, so it covers the writes as well.
    return isDayEntryPresent
}
