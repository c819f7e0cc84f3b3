/*
 * Wraps a downstream collector and turns each loading result into a side-effect callback. Failures
 * and successes first run their callbacks and are then passed downstream. Because each callback
 * runs before the downstream emit, it sees a result before later collectors do.
 */
package com.lorberia.thrive.data

import kotlinx.coroutines.flow.FlowCollector

internal class ConsumingCollector(
    private val onFromCache: () -> Unit,
    private val onFromNetwork: suspend (Boolean) -> Unit,
    private val onFailure: suspend (Exception) -> Unit,
    private val onSuccess: suspend (Any?) -> Unit,
    private val downstream: FlowCollector<Result<*>>,
) : FlowCollector<Result<*>> {
    override suspend fun emit(result: Result<*>) {
        // Loading states are consumed here; only failures and successes are forwarded downstream.
        val forward = when (result) {
            is Result.Loading.FromCache -> {
                onFromCache()
                false
            }

            is Result.Loading.FromNetwork -> {
                // Tells the network callback whether the earlier cache read succeeded.
                onFromNetwork(result.isCacheFetchSuccessful)
                false
            }

            is Result.Failure -> {
                // A CacheEmpty failure skips the failure callback but is still forwarded
                // downstream.
                with(result.exception) { if (this != AtomException.CacheEmpty) onFailure(this) }
                true
            }

            is Result.Success -> {
                onSuccess(result.data)
                true
            }
        }

        if (forward) {
            downstream.emit(value = result)
        }
    }
}
