/*
 * Loads a user's article tasks for one journey day, then that user's active article journey. It
 * first fetches the user to get the start date and active journeys, and turns that date into a
 * 1-based day number. Next it waits for the first settled result of the articles flow, which
 * ArticlesResultCollector also posts to streaksLiveData, and finally loads the user journey into
 * surveyLiveData. The user is kept in selectedTaskFlow between the first and last steps, so the
 * journey lookup runs only if that value is set and names an article journey.
 */
package com.lorberia.thrive.screens.content

import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.model.home.ArticleTaskModel
import com.lorberia.thrive.domain.model.journeys.JourneyTypeModel
import com.lorberia.thrive.domain.usecase.home.GetArticleTasksWithState
import com.lorberia.thrive.domain.usecase.user.GetUserUseCase
import com.lorberia.thrive.domain.usecase.userjourneys.GetUserJourneyByJourneyIdUseCase
import com.lorberia.thrive.helpers.Utils
import java.util.Date
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow

suspend fun ContentFlowViewModel.fetchArticlesTask(
    userId: String,
    articleDay: Int?,
) {
    // Stays at the current time if the user can't be loaded for want of a connection, so the
    // day count is then measured from now.
    var date: Date = Date()

    getUserUseCase(
        GetUserUseCase.Params(
            uid = userId,
        )
    ).let {
        when (it) {
            is Result.Failure -> {
                when (it.exception) {
                    is AtomException.NoInternetException -> {
                        // A missing connection is reported app-wide, but the function goes on with
                        // the current date instead of returning.
                        ThriveApplication.postNoInternetError(AtomException.NoInternetException)
                    }
                    else -> {
                        // Without the user's start date the journey day is unknown, so the error
                        // is reported and nothing more is fetched.
                        errorLiveData.postValue(it.exception)
                        return
                    }
                }
            }
            is Result.Loading -> Unit
            is Result.Success -> {
                val user = it.data
                // Stored so the active-journey lookup after the articles step can read this user's
                // active map.
                selectedTaskFlow.value = user
                // The start date is shifted by the user's UTC offset before days are counted from
                // it.
                date = Utils.adjustDateForTimezoneOffset(
                    timezoneOffset = user.utcOffset,
                    date = user.startDate
                )
            }
        }
    }

    // If daysBetweenDates returns 3, todayDate is 4, so the start day itself counts as day 1.
    val todayDate = Utils.daysBetweenDates(date, Date()) + 1
    // An explicit articleDay is treated as 0-based: articleDay 0 gives day 1, the same as the
    // actual first day.
    val today = if(articleDay != null) (articleDay + 1L) else todayDate

    // The params carry both the requested day and the real current day, which differ only when
    // articleDay is given.
    val articlesFlow = getArticleTasksWithState
        .invokeWithFlow(
            GetArticleTasksWithState.Params(
                userId,
                today.toLong(),
                todayDate.toLong(),
            )
        )

    // Waits for the first Success or Failure result of the articles flow
    flow<Result<List<ArticleTaskModel>>> {
        // firstOrNull stops collecting after the first forwarded item, so later emissions of the
        // articles flow are not handled here. The exception is thrown only if the flow ends
        // without forwarding any Success or Failure.
        articlesFlow.collect(ArticlesResultCollector(this, this@fetchArticlesTask))
    }.firstOrNull()
        ?: throw Exception(
            "Flow<Result<${List::class.java.simpleName}>>.consumeFirst() returned null for ${List::class.qualifiedName}"
        )

    val userJourneyUseCase = getUserJourneyUseCase

    val value = (selectedTaskFlow.value)?.active?.get(JourneyTypeModel.ARTICLE())

    // The function stops here when no user was stored or the user has no active article journey.
    if (value == null) {
        return;
    }

    userJourneyUseCase(
        GetUserJourneyByJourneyIdUseCase.Params(
            journeyId = value,
            uid = userId,
        )
    ).let {
        when (it) {
            is Result.Failure -> {
                when (it.exception) {
                    is AtomException.NoInternetException -> {
                        ThriveApplication.postNoInternetError(AtomException.NoInternetException)
                    }
                    else -> {
                        // Failures other than a missing connection propagate to the caller rather
                        // than going to errorLiveData.
                        throw it.exception
                    }
                }
            }
            is Result.Loading -> Unit
            is Result.Success -> {
                val surveyData = it.data
                surveyLiveData.postValue(surveyData)
            }
        }
    }
}
