/*
 * Switches the user's active article journey in the background. It loads the current user, reads
 * the active ARTICLE journey, and asks the journey switch use case to perform the switch with the
 * current task and meditation ids. It then awaits the task the use case returns and hands its
 * Boolean outcome to a shared success handler. That handler completes the trace, records the new
 * journey id, refetches the user flow and only then updates the UI on the main thread. Failures
 * post a no-internet error when that is the cause, are logged and fail the trace.
 */
package com.lorberia.thrive.screens.home

import com.google.firebase.auth.FirebaseAuth
import com.lorberia.commons.logging.CrashLogger
import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.dataOrNull
import com.lorberia.thrive.domain.model.home.BaseTaskModel
import com.lorberia.thrive.domain.model.journeys.JourneyTypeModel
import com.lorberia.thrive.domain.usecase.journey.JourneySwitchUseCase
import com.lorberia.thrive.domain.usecase.user.GetUserUseCase
import com.lorberia.thrive.helpers.performance.PerformanceTrace
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.tasks.await
import java.util.ArrayList

fun HomeViewModel.switchJourneyTo(
    newId: String,
    newRank: Int,
    newCount: String,
    nextSectionRank: Int,
    taskList: ArrayList<BaseTaskModel>,
    meditationTaskModels: ArrayList<BaseTaskModel>,
    trace: PerformanceTrace,
    newJourneyId: String
) {
    // A fresh IO scope is created here, so the switch outlives the caller; nothing cancels it, and
    // failures only post errors, log or end the switch.
    CoroutineScope(Dispatchers.IO).launch {
        // A signed-out user has a null uid, so an empty string is passed to the use case instead.
        val getUserResult = getUserUseCase(GetUserUseCase.Params(FirebaseAuth.getInstance().uid ?: ""))
        // This when only runs side effects: the Success branch's value is discarded, and the data
        // is read again below.
        when (getUserResult) {
            is Result.Failure -> {
                when (getUserResult.exception) {
                    AtomException.NoInternetException -> {
                        ThriveApplication.postNoInternetError(AtomException.NoInternetException)
                    }
                }
            }
            is Result.Loading -> {}
            is Result.Success -> getUserResult.data
        }
        // If the user result is a failure or still loading, the switch stops here without marking
        // the trace as failed.
        val user = getUserResult.dataOrNull() ?: return@launch
        // Without an active ARTICLE journey there is nothing to switch away from, so the coroutine
        // ends.
        val oldJourney = user.active[JourneyTypeModel.getType("ARTICLE")] ?: return@launch
        val extras: MutableMap<String, Any> = mutableMapOf(
            "prevJourneyID" to oldJourney,
            "newJourneyID" to newId,
            "newJourneyRank" to newRank
        )
        // The order matters: the new journey id is set and the user flow refetched before the
        // main-thread UI callback receives the success flag.
        var onSuccess: suspend (success: Boolean) -> Unit = {
            trace.succeed()
            currentJourneyId = newJourneyId
            fetchUserFlow()
            withContext(Dispatchers.Main) {
                switchJourneyToOnMain(it)
            }
        }
        // Task ids are passed as strings, and the switch count goes in as one more than the
        // current value without updating the stored count.
        when (
            val journeySwitchResult = journeySwitchUseCase(
                JourneySwitchUseCase.Params(
                    newId,
                    newCount,
                    nextSectionRank,
                    newRank,
                    user,
                    ArrayList(taskList.map { it.id.toString() }),
                    ArrayList(meditationTaskModels.map { it.id.toString() }),
                    journeySwitchCount + 1,
                    journeySwitchCallback(onSuccess)
                )
            )
        ) {
            is Result.Failure -> {
                when (journeySwitchResult.exception) {
                    AtomException.NoInternetException -> { ThriveApplication.postNoInternetError(AtomException.NoInternetException) }
                }
                // The failure is logged and the trace failed for every exception type, not only
                // the no-internet case.
                CrashLogger.log(journeySwitchResult.exception).also { trace.fail(journeySwitchResult.exception) }
            }
            is Result.Loading -> {}
            is Result.Success -> {
                try {
                    // await suspends until the returned task completes, then passes its Boolean
                    // result to the same handler given to the callback.
                    onSuccess(journeySwitchResult.data.await())
                } catch (e: Exception) {
                    Result.failed<Unit>(e)
                    CrashLogger.log(e)
                    trace.fail(e)
                    // Any exception during the await or the success handler still reports a failed
                    // switch to the UI on the main thread.
                    withContext(Dispatchers.Main) {
                        switchJourneyToOnMain(false)
                    }
                }
            }
        }
    }
}
