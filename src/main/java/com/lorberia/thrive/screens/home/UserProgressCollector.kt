/*
 * Sends each progress result to the view model handler for its type: success, failure or loading.
 * Each handler runs inside withContext using the context given to the constructor.
 */
package com.lorberia.thrive.screens.home

import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.model.user.UserProgressMetaData

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

internal class UserProgressCollector(
    private val context: kotlin.coroutines.CoroutineContext,
    private val span: io.sentry.ISpan?,
    private val viewModel: HomeViewModel,
    private val errorSpan: io.sentry.ISpan?
) : FlowCollector<Result<UserProgressMetaData>> {
    override suspend fun emit(value: Result<UserProgressMetaData>) {
        when (value) {
            is Result.Success -> withContext(context) {
                viewModel.handleProgressSuccess(value, span)
            }

            is Result.Failure -> withContext(context) {
                viewModel.handleProgressFailure(value, errorSpan)
            }

            is Result.Loading -> withContext(context) {
                viewModel.handleProgressLoading(value)
            }
        }
    }
}
