/*
 * Prefetches article and meditation tasks for each earlier section range that ends at the highest
 * given rank. One coroutine runs per start rank, and the coroutines run in parallel. The combined
 * results are published to _previousTasks, keyed by start rank. A no-internet failure from either
 * use case is posted app-wide, and each side is unwrapped with dataOrNull.
 */
package com.lorberia.thrive.screens.home

import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.usecase.home.GetArticleTasksWithState
import com.lorberia.thrive.domain.usecase.home.GetMeditationTaskWithState
import com.lorberia.thrive.data.dataOrNull
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import com.google.firebase.auth.FirebaseAuth

internal suspend fun HomeViewModel.prefetchPreviousSections(sectionRanks: Set<Int>) {
    // Empty input returns early and leaves _previousTasks untouched; without this check, max()
    // would throw on an empty set.
    if (sectionRanks.isEmpty()) return
    val endRank = sectionRanks.max()
    // The largest rank is the current section and never starts its own range. For {1, 2, 3}, endRank is 3 and
    // the fetched ranges are 1..3 and 2..3.
    val startRanks = sectionRanks.sorted().dropLast(1)

    // coroutineScope waits for every async child, and if one throws, the rest are cancelled and
    // _previousTasks is not updated. For {4}, startRanks is empty, so the map becomes empty.
    coroutineScope {
        val previousDaysTasks = startRanks.map { startRank ->
            async {
                // Within one start rank, the article fetch finishes before the meditation fetch
                // begins, and requireNotNull throws when FirebaseAuth has no signed-in uid.
                val articleResult = getArticleTasksWithState(
                    GetArticleTasksWithState.Params(
                        uid = requireNotNull(FirebaseAuth.getInstance().uid),
                        selectedOffset = startRank.toLong(),
                        todayOffset = endRank.toLong()
                    )
                )
                if (articleResult is Result.Failure && articleResult.exception == AtomException.NoInternetException) {
                    ThriveApplication.postNoInternetError(AtomException.NoInternetException)
                }
                val articleTasks = articleResult.dataOrNull()
                val meditationResult = getMeditationTaskWithState(
                    GetMeditationTaskWithState.Params(
                        uid = requireNotNull(FirebaseAuth.getInstance().uid),
                        selectedOffset = startRank.toLong(),
                        todayOffset = endRank.toLong()
                    )
                )
                if (meditationResult is Result.Failure && meditationResult.exception == AtomException.NoInternetException) {
                    ThriveApplication.postNoInternetError(AtomException.NoInternetException)
                }
                val meditationTasks = meditationResult.dataOrNull()
                HomeViewModel.PreviousDaysTasks(startRank.toLong(), articleTasks, meditationTasks)
            }
        }.awaitAll()
        _previousTasks.value = previousDaysTasks.associateBy { it.offset.toLong() }
    }
}
