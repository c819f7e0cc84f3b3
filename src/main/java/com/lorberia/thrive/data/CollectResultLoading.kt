/*
 * Routes a loading result to the cache or network callback by its loading subtype.
 */
package com.lorberia.thrive.data

internal suspend fun Result<*>.collectResultLoading(
    onLoadingFromCache: suspend (Result<*>) -> Unit,
    onLoadingFromNetwork: suspend (Result<*>) -> Unit
) {
    // Only Loading results may be passed; any other subtype makes this cast throw
    // ClassCastException.
    when (this@collectResultLoading as Result.Loading<*>) {
        is Result.Loading.FromCache -> onLoadingFromCache(this@collectResultLoading)
        is Result.Loading.FromNetwork -> onLoadingFromNetwork(this@collectResultLoading)
    }
}
