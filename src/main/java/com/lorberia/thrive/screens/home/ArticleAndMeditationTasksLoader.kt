/*
 * Starts the article and meditation traces, builds the article-task and meditation-task flows from
 * the view model's use cases with both versions raised by one, and merges them into TasksResult
 * values for a TasksResultCollector. Each flow drops consecutive equal emissions, and so does the
 * merged flow. collectLatest cancels an unfinished onTasksResult call when a newer pair arrives.
 * The Ref.BooleanRef flags and the traces are shared with the collector, which reads and updates
 * them.
 */
package com.lorberia.thrive.screens.home

import com.lorberia.thrive.common.utils.TimeLogger
import com.lorberia.thrive.domain.usecase.home.GetArticleTasksWithState
import com.lorberia.thrive.domain.usecase.home.GetMeditationTaskWithState
import com.lorberia.thrive.helpers.performance.PerformanceTrace
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlin.jvm.internal.Ref

internal class ArticleAndMeditationTasksLoader(
    private val articleTrace: PerformanceTrace,
    private val medicationTrace: PerformanceTrace,
    private val viewModel: HomeViewModel,
    private val articleVersion: Long,
    private val meditationVersion: Long,
    private val reportErrors: Boolean,
    private val medRemoteStarted: Ref.BooleanRef,
    private val loadTrace: PerformanceTrace,
    private val articleRemoteStarted: Ref.BooleanRef
) {

    /**
     * Combines the article and meditation task flows and collects their results
     */
    suspend fun load(scope: CoroutineScope) {
        // Both traces start before the flows are built so their timing covers the use-case work;
        // the collector later marks each one succeeded or failed.
        articleTrace.start()
        medicationTrace.start()
        // Both requests carry identical parameters, each version plus one and the
        // "app_home_loading" name; for example, versions 3 and 5 are sent as 4 and 6.
        val selectedOffset =
            viewModel.getArticleTasksWithState.invokeWithFlow(
                GetArticleTasksWithState.Params(
                    viewModel.userId,
                    articleVersion + 1,
                    meditationVersion + 1,
                    "app_home_loading",
                ),
            ).distinctUntilChanged()
        val todayOffset =
            viewModel.getMeditationTaskWithState.invokeWithFlow(
                GetMeditationTaskWithState.Params(
                    viewModel.userId,
                    articleVersion + 1,
                    meditationVersion + 1,
                    "app_home_loading",
                ),
            ).distinctUntilChanged()

        logLoadStarted()

        // combine emits only after both flows have emitted once, then again whenever either one
        // changes, pairing the latest value of each; the empty catch ends collection quietly on an
        // upstream exception.
        combine(selectedOffset, todayOffset) { articles, meditations ->
            HomeViewModel.TasksResult(articles, meditations)
        }.distinctUntilChanged().catch { }
            .collectLatest(
                TasksResultCollector(
                    articleTrace,
                    viewModel,
                    reportErrors,
                    medRemoteStarted,
                    medicationTrace,
                    meditationVersion,
                    articleVersion,
                    scope,
                    loadTrace,
                    articleRemoteStarted,
                )::onTasksResult,
            )
    }

    /**
     * Logs the start of the load
     */
    private fun logLoadStarted() {
        TimeLogger.log {
            "Started Load"
        }
    }
}
