/*
 * Asks the rewards use case to prefetch rewards for the tasks that are not among the articles. A
 * missing connection is reported through the application's global error channel, and no other
 * outcome is acted on.
 */
package com.lorberia.thrive.screens.home

import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.model.home.BaseTaskModel
import com.lorberia.thrive.domain.usecase.rewards.PrefetchRewardsUseCase
import kotlin.jvm.internal.Ref

suspend fun prefetchTasksRewards(
    viewModel: HomeViewModel,
    articles: Ref.ObjectRef<Collection<BaseTaskModel>>,
    tasks: Ref.ObjectRef<Iterable<BaseTaskModel>>,
) {

    // minus drops every task equal to any article, so tasks A, B and C with article B prefetch
    // only the ids of A and C.
    val taskIds = tasks.element.minus(articles.element).map { it.id.toString() }

    val params = PrefetchRewardsUseCase.Params(taskIds)
    val result = viewModel.prefetchRewardsUseCase.invoke(params)

    when (result) {
        is Result.Failure -> {
            when (result.exception) {
                AtomException.NoInternetException -> {
                    ThriveApplication.postNoInternetError(
                        AtomException.NoInternetException,
                    )
                }
                else -> result.exception
            }
        }
        is Result.Loading -> {
        }
        is Result.Success -> {
            result.data
        }
    }
}
