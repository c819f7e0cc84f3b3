/*
 * Each helper passes the result to its callback; the domain variants pass only the Failure's
 * exception, or nothing for loading. The two loading helpers are plain functions, and the rest are
 * suspending.
 */
package com.lorberia.thrive.data

// The handler calls the result collectors make for each kind of result.

internal suspend fun collectResultSuccess(onSuccess: suspend (Result<*>) -> Unit, result: Result.Success<*>) {
    onSuccess(result)
}

internal suspend fun collectResultFailure(onError: suspend (Result<*>) -> Unit, result: Result.Failure<*>) {
    onError(result)
}

internal fun collectResultLoadingCallback(onLoading: (Result<*>) -> Unit, result: Result.Loading<*>) {
    onLoading(result)
}

internal suspend fun (suspend (Exception) -> Unit).collectDomainResultFailure(result: Result.Failure<*>) {
    invoke(result.exception)
}

internal fun (() -> Unit).collectDomainResultLoading() {
    invoke()
}
