/*
 * Builds a day's article list inside a flow: after a loading emission it reads the user, the
 * selected day's progress, the active article journey and the application's journeys, then emits
 * one final result. execute runs the same flow and takes its first success or failure, so both
 * entries agree. Articles read on the day come from GetCompletedArticleTasks; only when the day is
 * today and both the user journey and its journey are found are the active journey's tasks put in
 * front of them.
 */
package com.lorberia.thrive.domain.usecase.home

import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.common.hilt.IoDispatcher
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.usecase.SuspendUseCase
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.dataOrNull
import com.lorberia.thrive.data.firstSuccessOrFailure
import com.lorberia.thrive.domain.model.home.ArticleTaskModel
import com.lorberia.thrive.domain.model.journeys.JourneyTypeModel
import com.lorberia.thrive.domain.model.user.UserProgressModel
import com.lorberia.thrive.domain.model.user.mainArticles
import com.lorberia.thrive.domain.usecase.user.GetUserUseCase
import com.lorberia.thrive.domain.usecase.userjourneys.GetUserJourneyByJourneyIdUseCase
import com.lorberia.thrive.domain.usecase.userprogress.GetOffsetUserDayProgressUseCase
import com.lorberia.thrive.domain.usecase.userprogress.GetUserProgressMetaDataUseCase
import com.google.firebase.auth.FirebaseAuth
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import timber.log.Timber

/**
 * Retrieves the article tasks of a day with their states: on today, the active article journey's
 * tasks of the day (linear or sectioned) before the articles read in other journeys; on another
 * day, the articles read on it.
 */
class GetArticleTasksWithState @Inject constructor(
    private val getUserJourneyByJourneyIdUseCase: GetUserJourneyByJourneyIdUseCase,
    private val getUserUseCase: GetUserUseCase,
    private val getOffsetUserDayProgressUseCase: GetOffsetUserDayProgressUseCase,
    private val getUserProgressMetaDataUseCase: GetUserProgressMetaDataUseCase,
    private val getLinearArticleTasks: GetLinearArticleTasks,
    private val getNonLinearArticleTasks: GetNonLinearArticleTasks,
    private val getCompletedArticleTasks: GetCompletedArticleTasks,
    @IoDispatcher val coroutineDispatcher: CoroutineDispatcher,
) : SuspendUseCase<List<ArticleTaskModel>, GetArticleTasksWithState.Params>(coroutineDispatcher) {

    override suspend fun execute(parameters: Params): Result<List<ArticleTaskModel>> =
        executeWithFlow(parameters).firstSuccessOrFailure()

    override fun executeWithFlow(parameters: Params): Flow<Result<List<ArticleTaskModel>>> = flow {
        // Collectors of executeWithFlow see loading before any read has finished; execute waits
        // past it.
        emit(Result.loadingFromCache())
        val userResult = getUserUseCase(GetUserUseCase.Params(parameters.uid))
        val user = userResult.dataOrNull()
        // Without a user there is no active map to pick the journey from, so the flow ends with
        // this failure.
        if (user == null) {
            emit(Result.failed(userResult.exception ?: IllegalStateException("No user ${parameters.uid}")))
            return@flow
        }
        // Null when the user has no active article journey; then no user journey is fetched and
        // only completed tasks are emitted.
        val activeArticleJourneyId = user.active[JourneyTypeModel.ARTICLE()]
        // A day without progress has read nothing.
        val dayProgress = getOffsetUserDayProgressUseCase(
            GetOffsetUserDayProgressUseCase.Params(parameters.uid, parameters.selectedOffset)
        ).dataOrNull() ?: UserProgressModel(parameters.selectedOffset)
        val articleType = JourneyTypeModel.ARTICLE().type
        // Keeps only the day's progress tasks whose type is the article type, keyed as in the
        // progress document.
        val articleCompletedTasks = dayProgress.tasks.filterValues { it.type == articleType }

        val userJourney = activeArticleJourneyId?.let {
            getUserJourneyByJourneyIdUseCase(GetUserJourneyByJourneyIdUseCase.Params(it, parameters.uid)).dataOrNull()
        }
        // The active journeys, as the application holds them (the first final result).
        val journeys = ThriveApplication.getInstance().appDataModel.allJourneys
            .first { it !is Result.Loading }.dataOrNull().orEmpty()
        // Stays null if the user journey is missing or the active id is not among the
        // application's journeys, which also leads to the completed-only branch.
        val activeJourney = userJourney?.let { journeys.firstOrNull { it.id == activeArticleJourneyId } }

        val completedTasks = getCompletedArticleTasks(
            GetCompletedArticleTasks.Params(
                todayOffset = parameters.todayOffset,
                selectedOffset = parameters.selectedOffset,
                articleCompletedTasks = articleCompletedTasks,
                activeArticleJourneyId = activeArticleJourneyId.orEmpty(),
                allActiveJourneys = journeys
            )
        )
        // Example: selectedOffset 3 with todayOffset 5 emits just the articles read on day 3; with
        // both at 5 and the journeys found, the flow goes on to today's tasks.
        if (parameters.selectedOffset != parameters.todayOffset || userJourney == null || activeJourney == null) {
            emit(completedTasks)
            return@flow
        }

        // The day's main article count comes from the metadata's dayCompletionMap entry keyed by
        // today's offset as a string; mainArticles() is called even when that entry is missing.
        val mainArticles = getUserProgressMetaDataUseCase(GetUserProgressMetaDataUseCase.Params(parameters.uid))
            .dataOrNull()?.dayCompletionMap?.get(parameters.todayOffset.toString()).mainArticles()
        // The linear path caps CURRENT tasks by mainArticles; the sectioned path takes no count.
        val todayTasks = if (userJourney.isLinearJourney) {
            getLinearArticleTasks(
                GetLinearArticleTasks.Params(activeJourney, userJourney, articleCompletedTasks, mainArticles)
            )
        } else {
            getNonLinearArticleTasks(
                GetNonLinearArticleTasks.Params(activeJourney, userJourney, articleCompletedTasks)
            )
        }
        // Today's tasks come first; a failed completed list adds nothing, while a failed today
        // list becomes the whole answer.
        when (todayTasks) {
            is Result.Success -> emit(Result.success(todayTasks.data + completedTasks.dataOrNull().orEmpty()))
            is Result.Failure -> {
                Timber.d(todayTasks.exception)
                emit(todayTasks)
            }
            is Result.Loading -> Unit
        }
    }

    /**
     * uid selects whose tasks are loaded; selectedOffset is the day shown, todayOffset the user's
     * current day.
     */
    data class Params(
        val uid: String,
        val selectedOffset: Long,
        val todayOffset: Long,
        val parentTraceName: String? = null,
        val isEager: Boolean = false,
    ) : BaseUseCase.Parameters() {
        /** The signed-in user's tasks. */
        constructor(selectedOffset: Long, todayOffset: Long, isEager: Boolean) :
            this(FirebaseAuth.getInstance().uid.orEmpty(), selectedOffset, todayOffset, null, isEager)

        /** A single day's query: startDay is the day shown, endDay the user's current day. */
        constructor(uid: String, startDay: Long, endDay: Long) : this(uid, startDay, endDay, null)
    }
}
