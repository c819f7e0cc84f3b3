/*
 * Streams the current user's progress metadata and passes each result to a UserProgressCollector.
 */
package com.lorberia.thrive.screens.home

import com.lorberia.thrive.domain.usecase.userprogress.GetUserProgressMetaDataUseCase

internal suspend fun HomeViewModel.fetchUserProgressMetaData(span: io.sentry.ISpan?) {
    // The same span is passed twice, so both the success path and the failure path finish it.
    getUserProgressMetaDataUseCase.invokeWithFlow(GetUserProgressMetaDataUseCase.Params(userId = getUserId()))
        .collect(UserProgressCollector(kotlin.coroutines.EmptyCoroutineContext, span, this, span))
}
