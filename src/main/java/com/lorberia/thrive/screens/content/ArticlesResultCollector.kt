package com.lorberia.thrive.screens.content

import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.model.home.ArticleTaskModel
import com.lorberia.thrive.domain.model.journeys.JourneysModel
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.FlowCollector

/**
 * A [FlowCollector] that collects results from a `Flow` of article [Result]
 * and emits them to another `FlowCollector` of article [Result]
 *
 * It forwards Success and Failure results to the given [collector], drops Loading results,
 * and updates values to [viewModel.streaksLiveData] using the [viewModel.streaksLiveData.postValue] function
 *
 * @property collector The `FlowCollector` to emit the updated results to
 * @property viewModel The `ContentFlowViewModel` instance that holds the LiveData to post the updated values to
 *
 * @see FlowCollector
 * @see Result
 * @see ArticleTaskModel
 */
internal class ArticlesResultCollector(
    private val collector: FlowCollector<Result<List<ArticleTaskModel>>>,
    private val viewModel: ContentFlowViewModel,
) : FlowCollector<Result<List<ArticleTaskModel>>> {
    /**
     * Loading results return before collector.emit, so the downstream collector only ever sees
     * Success or Failure. This lets firstOrNull in fetchArticlesTask stop at the first settled
     * result.
     */
    override suspend fun emit(value: Result<List<ArticleTaskModel>>) {
        @Suppress("IMPLICIT_CAST_TO_ANY")
        when (value) {
            is Result.Loading -> when (value) {
                /**
                 * Loading results are not forwarded
                 */
                is Result.Loading.FromCache -> return
                is Result.Loading.FromNetwork -> when (value.isCacheFetchSuccessful) {
                    // A network Loading is dropped whether or not the cache fetch succeeded.
                    true, false -> return
                }
            }
            is Result.Success -> {
                // Success is posted here and is also forwarded by the emit at the end.
                viewModel.streaksLiveData.postValue(value.data)
            }
            is Result.Failure -> when (value.exception) {
                is AtomException.CacheEmpty -> Unit
                is AtomException.InvalidReqException -> {
                    // Single placeholder item with order -1 and day "-1" in place of the article
                    // list. The day value tells it apart from the "-2" placeholder posted for
                    // NoIncompleteJourneyFound.
                    val doneJourney = JourneysModel(
                        priority = -1L
                    )
                    viewModel.streaksLiveData.postValue(
                        listOf(
                            ArticleTaskModel(
                                -1L,
                                -1L,
                                "All Tasks Done Show Card instead of Articles List",
                                journeysModel = doneJourney,
                                id = "-1"
                            )
                        )
                    )
                }
                is AtomException.NoIncompleteJourneyFound -> {

                    // Placeholder with day "-2" and date -1 marks that every journey path is done.
                    val doneJourney = JourneysModel(
                        priority = -1L
                    )

                    viewModel.streaksLiveData.postValue(
                        listOf(
                            ArticleTaskModel(
                                -1L,
                                -1L,
                                "All Journey Paths are Done",
                                journeysModel = doneJourney,
                                id = "-2"
                            )
                        )
                    )
                }
                is CancellationException -> Unit
            }
        }
        // Every Failure reaches here, including CacheEmpty, cancellation and unmatched exception
        // types; only the two placeholder cases also post to LiveData.
        collector.emit(value)
    }
}
