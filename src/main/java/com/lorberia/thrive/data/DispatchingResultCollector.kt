/*
 * Routes each result to the success, error, cache-loading or network-loading handler, running each
 * handler inside withContext on the given dispatcher. Emit does not return until the handler
 * finishes, so upstream production is paced by the handlers.
 */
package com.lorberia.thrive.data

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

internal class DispatchingResultCollector(
    private val dispatcher: CoroutineContext,
    private val onSuccess: suspend (Result<*>) -> Unit,
    private val onError: suspend (Result<*>) -> Unit,
    private val onLoadingFromCache: suspend (Result<*>) -> Unit,
    private val onLoadingFromNetwork: suspend (Result<*>) -> Unit
) : FlowCollector<Result<*>> {

    override suspend fun emit(result: Result<*>) {
        when (result) {
            is Result.Success -> {
                withContext(dispatcher) {
                    collectResultSuccess(
                        onSuccess = onSuccess,
                        result = result
                    )
                }
            }

            is Result.Failure -> {
                withContext(dispatcher) {
                    collectResultFailure(
                        onError = onError,
                        result = result
                    )
                }
            }

            is Result.Loading -> withContext(dispatcher) {
                // Loading results are split by subtype through collectResultLoading. Its cast
                // cannot fail here because this branch matches only Loading values.
                result.collectResultLoading(
                    onLoadingFromCache = onLoadingFromCache,
                    onLoadingFromNetwork = onLoadingFromNetwork
                )
            }
        }
    }
}
