/*
 * Delivers each result to a success, error or loading callback on Dispatchers.Main, using the
 * domain helper extensions. Each emit suspends until the main-thread call completes. Success data
 * reaches the callback through an unchecked cast.
 */
package com.lorberia.thrive.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

internal class DomainResultCollector(
    private val onSuccess: suspend (Any?) -> Unit,
    private val onError: suspend (Exception) -> Unit,
    private val onLoading: () -> Unit
) : FlowCollector<Result<*>> {

    override suspend fun emit(result: Result<*>) {
        when (result) {
            is Result.Success -> withContext(Dispatchers.Main) {
                onSuccess.collectDomainResultSuccess(
                    result = result
                )
            }

            is Result.Failure -> withContext(Dispatchers.Main) {
                onError.collectDomainResultFailure(
                    result = result
                )
            }

            is Result.Loading -> withContext(Dispatchers.Main) {
                // No loading details are passed; only the no-argument callback receives the
                // extension call.
                onLoading.collectDomainResultLoading()
            }
        }
    }
}
