/*
 * Sends each result to a success, error or loading handler, running each call inside withContext
 * on the given dispatcher. Loading results go to one non-suspending handler, with no split into
 * cache and network cases. Emit returns only after the handler finishes, so upstream emission
 * waits on each handler in turn.
 */
package com.lorberia.thrive.data

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

internal class DispatchingLoadingCollector(
    private val dispatcher: CoroutineContext,
    private val onSuccess: suspend (Result<*>) -> Unit,
    private val onError: suspend (Result<*>) -> Unit,
    private val onLoading: (Result<*>) -> Unit
) : FlowCollector<Result<*>> {

    override suspend fun emit(result: Result<*>) {
        when (result) {
            is Result.Success -> {
                // The emitting coroutine's own context is left unchanged; only the handler call
                // switches dispatcher.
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
                // Every loading subtype takes this same path.
                collectResultLoadingCallback(
                    onLoading = onLoading,
                    result = result
                )
            }
        }
    }
}
