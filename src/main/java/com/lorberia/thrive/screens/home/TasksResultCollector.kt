/*
 * Handles each merged article and meditation result for the home screen. onTasksResult checks the
 * article Result and then the meditation Result, marking their traces succeeded or failed,
 * prefetching audio on success and routing failures to the view model; some failures end the call
 * early. Only when both sides are Success in the same call does it finish the load: it marks the
 * home load complete, may cancel an earlier eager job, tags and stops the load trace, then updates
 * activity state, surveys, content prefetching and labels. The remote-start flags are shared
 * Ref.BooleanRef objects that persist across calls.
 */
package com.lorberia.thrive.screens.home

import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.common.utils.TimeLogger
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.model.home.ArticleTaskModel
import com.lorberia.thrive.domain.model.home.MeditationTaskModel
import com.lorberia.thrive.domain.model.home.State
import com.lorberia.thrive.helpers.performance.PerformanceTrace
import com.lorberia.thrive.helpers.performance.PerformanceTracer
import com.lorberia.thrive.store.SharedPrefManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.coroutines.coroutineContext
import kotlin.jvm.internal.Ref

internal class TasksResultCollector(
    private val articleTrace: PerformanceTrace,
    private val viewModel: HomeViewModel,
    private val reportErrors: Boolean,
    private val medRemoteStarted: Ref.BooleanRef,
    private val medicationTrace: PerformanceTrace,
    private val articleVersion: Long,
    private val meditationVersion: Long,
    private val scope: CoroutineScope,
    private val loadTrace: PerformanceTrace,
    private val articleRemoteStarted: Ref.BooleanRef
) {

    suspend fun onTasksResult(tasksResult: HomeViewModel.TasksResult) {
        logTasksResultReceived()
        val articles = tasksResult.articles

        // Dont process if coroutine is no longer in scope
        if (!coroutineContext.isActive) {
            return
        }

        // Collect Articles
        var articleContent: List<ArticleTaskModel>? = null
        var meditationTasks: List<MeditationTaskModel>? = null
        when (articles) {
            is Result.Success -> {
                articleTrace.succeed()
                logArticlesSuccess(articles)
                viewModel.getMedJourneyMetaData()
                // requireNotNull throws IllegalArgumentException if a Success carries null data,
                // so nothing after this point runs for that result.
                articleContent = requireNotNull(articles.data)

                // Pre cache articles audio
                viewModel.prefetchArticleAudio(articleContent)
            }
            is Result.Failure -> {
                // With reportErrors true, a failure is ignored entirely: the trace is not failed
                // and nothing is posted.
                if (!reportErrors) {
                    articleTrace.fail(articles.exception)
                    when {
                        // The first matching case wins. A completed journey that is still among
                        // the user's active journeys saves the current journey title and ends the
                        // whole call, so meditations are never examined; otherwise this case does
                        // nothing and no error is posted.
                        articles.exception is AtomException.JourneyCompleted -> {
                            if (
                                viewModel.userState.value?.active?.values?.contains(
                                    (articles.exception as AtomException.JourneyCompleted)
                                        .completedJourneyId,
                                ) == true
                            ) {
                                SharedPrefManager.saveString(
                                    SharedPrefManager.getInstance().context,
                                    "PREF_PREVIOUSLY_COMPLETED_JOURNEY_TITLE",
                                    viewModel._journeysLiveData.value?.title,
                                )
                                return
                            }
                        }
                        articles.exception is AtomException.MultipleCohortsException ->
                            viewModel.reportMultipleCohorts(articles.exception)
                        // While a journey switch job is active, any other failure ends the call
                        // without posting an error.
                        viewModel.switchJourneyJob?.isActive == true -> return
                        else -> viewModel.errorLiveData.postValue(articles.exception)
                    }
                }
            }
            is Result.Loading.FromNetwork -> {}
            else -> {}
        }

        // Collect Meditations
        when {
            // Records that the meditation request went to the network; the flag persists across
            // calls and feeds the load trace's status attribute.
            tasksResult.meditations is Result.Loading.FromNetwork -> {
                medRemoteStarted.element = true
            }
            tasksResult.meditations is Result.Success -> {
                medicationTrace.succeed()
                logMeditationsSuccess(tasksResult.meditations)

                // The section rank flag is only updated when both versions match
                if (articleVersion == meditationVersion) {
                    viewModel.isSectionRankUpdating.value = tasksResult
                        .meditations.data.any { it.state == State.COMPLETE }
                }

                meditationTasks = requireNotNull(tasksResult.meditations.data)

                // Pre cache meditations audio
                viewModel.prefetchMeditationAudio(tasksResult.meditations.data)
            }
            tasksResult.meditations is Result.Failure -> {
                if (!reportErrors) {
                    medicationTrace.fail(tasksResult.meditations.exception)
                    when {
                        // Same handling as the article failure branch, but returning here also
                        // skips the completion block below.
                        tasksResult.meditations.exception is AtomException.JourneyCompleted -> {
                            if (
                                viewModel.userState.value?.active?.values?.contains(
                                    (tasksResult.meditations.exception as AtomException.JourneyCompleted)
                                        .completedJourneyId,
                                ) == true
                            ) {
                                SharedPrefManager.saveString(
                                    SharedPrefManager.getInstance().context,
                                    "PREF_PREVIOUSLY_COMPLETED_JOURNEY_TITLE",
                                    viewModel._journeysLiveData.value?.title,
                                )
                                return
                            }
                        }
                        tasksResult.meditations.exception is AtomException.MultipleCohortsException ->
                            viewModel.reportMultipleCohorts(tasksResult.meditations.exception)
                        viewModel.switchJourneyJob?.isActive == true -> return
                        else -> viewModel.errorLiveData.postValue(tasksResult.meditations.exception)
                    }
                }
            }
        }

        // Both lists must be non-null from the same result; articles Success paired with
        // meditations Loading does nothing here.
        if (articleContent != null && meditationTasks != null) {
            viewModel.isHomeLoadCompleted = true
            logLoadCompleted()

            if (!reportErrors) {
                // The earlier load job is kept when both versions are -1 or its offsets equal this
                // collector's versions; otherwise its eager job is cancelled. Either way execution
                // continues.
                viewModel.homeLoadJob?.let {
                    // Keep the running load when it was started for the same versions
                    if (
                        (articleVersion == -1L && meditationVersion == -1L) ||
                        (it.selectedOffset == articleVersion && it.todayOffset == meditationVersion)
                    ) {
                        return@let
                    }

                    it.eagerJob?.cancel()
                }
            }
            logLoadFinished()

            // "remote" only when both flags are true; one network load paired with one cached read
            // reports "cached".
            val status = if (articleRemoteStarted.element && medRemoteStarted.element) {
                "remote"
            } else {
                "cached"
            }
            loadTrace.apply {
                putAttribute("status", status)
                putAttribute(
                    "isArticleRemoteStarted",
                    articleRemoteStarted.element.toString(),
                )
                putAttribute(
                    "isMedRemoteStarted",
                    medRemoteStarted.element.toString(),
                )
                stop()
            }
            // Stops the app-wide trace under the same name passed in the use-case params.
            PerformanceTracer.getInstance().stopTrace("app_home_loading")

            viewModel.updateActivityState(
                articleContent,
                meditationTasks,
            )
            // Meditation tasks come first in the joined list handed to the survey lookup.
            viewModel.getInlineSurveys(meditationTasks + articleContent)

            viewModel.prefetchTasksContent(meditationTasks, articleContent)

            // Launched on the application scope, so it is not a child of this call's coroutine and
            // a newer result cancelling this call does not cancel the label update.
            ThriveApplication.applicationScope.launch {
                meditationTasks.updateLabels(articleContent, viewModel)
            }
        }
    }

    private fun logTasksResultReceived() {
        TimeLogger.log {
            "onTasksResult()"
        }
    }

    private fun logArticlesSuccess(articles: Result.Success<List<ArticleTaskModel>>) {
        TimeLogger.log {
            "articlesDeferred: invoke success ${articles.data}"
        }
    }

    private fun logMeditationsSuccess(meditations: Result.Success<List<MeditationTaskModel>>) {
        TimeLogger.log {
            "meditationsDeferred: invoke success ${meditations.data}"
        }
    }

    private fun logLoadCompleted() {
        TimeLogger.log {
            "onTasksResult(). Loading completed"
        }
    }

    private fun logLoadFinished() {
        TimeLogger.log {
            "------- Home Load Times -----------"
        }
    }
}
