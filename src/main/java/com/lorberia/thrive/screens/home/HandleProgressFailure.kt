/*
 * Handles a failed progress load by finishing the span with an error status and logging the
 * exception.
 */
package com.lorberia.thrive.screens.home

import com.lorberia.thrive.data.Result

import timber.log.Timber

internal suspend fun HomeViewModel.handleProgressFailure(data: Result.Failure<*>, userProgressSpan: io.sentry.ISpan?) {
    val error = data.exception
    userProgressSpan?.finish(io.sentry.SpanStatus.UNKNOWN_ERROR)
    Timber.d(error.toString())
}
