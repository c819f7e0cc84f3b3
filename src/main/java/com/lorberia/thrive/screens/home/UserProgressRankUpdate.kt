/*
 * Runs as the onSuccess callback of the section rank update. It clears progressLoading, then loads
 * article and meditation tasks for the given range.
 */
package com.lorberia.thrive.screens.home

import com.lorberia.thrive.common.utils.TimeLogger

internal class UserProgressRankUpdate(
    private val viewModel: HomeViewModel,
    private val progressStart: Int,
    private val progressEnd: Int
) : () -> Unit {
    override fun invoke() {
        TimeLogger.log(LogRankUpdate)
        viewModel.progressLoading.value = false
        // The range runs from todaysRank to latestUserVisibleRank, both converted to Long.
        viewModel.getArticleAndMeditationTasksWithState(progressStart.toLong(), progressEnd.toLong())
    }
}
