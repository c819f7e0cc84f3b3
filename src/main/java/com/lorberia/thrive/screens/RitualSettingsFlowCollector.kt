/*
 * Receives the reminder list emitted by a flow and responds by state. On success it runs
 * RitualSettingsUpdateLambda on the given context. On failure it reports only a missing connection
 * to the application. Every branch first switches to the context passed in at construction.
 */
package com.lorberia.thrive.screens

import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.models.ritual.UserReminder
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

internal class RitualSettingsFlowCollector(
    private val context: CoroutineContext,
    private val model: SplashScreenViewModel,
) : FlowCollector<Result<List<UserReminder>>> {
    override suspend fun emit(value: Result<List<UserReminder>>) {
        when (value) {
            is Result.Success -> {
                withContext(context) {
                    RitualSettingsUpdateLambda(value, model).invoke()
                }
            }
            is Result.Failure -> {
                withContext(context) {
                    // Failures other than NoInternetException are not reported here.
                    if (value.exception == AtomException.NoInternetException) {
                        ThriveApplication.postNoInternetError(AtomException.NoInternetException)
                    }
                }
            }
            is Result.Loading -> {
                // A Loading emission switches context but takes no action, so the reminders are
                // only acted on when a Success arrives.
                withContext(context) {
                }
            }
            else -> {}
        }
    }
}
