/*
 * Switches a user's active article and meditation journeys inside one Firestore transaction.
 * runTransaction starts the progress work and both journey switches at the same time, queues an
 * update of the user document's "active" map, mirrors that map on the in-memory user and saves it
 * locally. It then waits for the progress work, reports local completion through the callback,
 * waits for both switches, and only then replays the queued writes in updateTransactions and
 * setTransactions onto the transaction.
 */
package com.lorberia.thrive.domain.usecase.journey

import com.google.firebase.firestore.Transaction
import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.common.hilt.IoDispatcher
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.usecase.FirebaseTransactionUseCase
import com.lorberia.thrive.common.utils.TimeLogger
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.source.remote.UserJourneysRemoteDataSource
import com.lorberia.thrive.data.source.remote.UserRemoteDataSource
import com.lorberia.thrive.domain.model.journeys.JourneyTypeModel
import com.lorberia.thrive.domain.model.user.UserModel
import com.lorberia.thrive.domain.repository.UserJourneysRepo
import com.lorberia.thrive.domain.repository.UserProgressRepo
import com.lorberia.thrive.domain.repository.UserRepo
import com.lorberia.thrive.domain.usecase.user.AddMainArticlesUseCase
import com.lorberia.thrive.domain.usecase.user.SetActiveInLocalUseCase
import com.lorberia.thrive.domain.usecase.userjourneys.GetUserJourneyByJourneyIdUseCase
import com.lorberia.thrive.helpers.performance.PerformanceTracer
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

/**
 * A normal run always returns true. An error from any concurrent job leaves runTransaction by
 * throwing, not as a false result.
 */
class JourneySwitchUseCase @Inject constructor(
    @IoDispatcher coroutineDispatcher: CoroutineDispatcher,
    internal val getUserJourneyByJourneyIdUseCase: GetUserJourneyByJourneyIdUseCase,
    internal val getJourneySectionByRankUseCase: GetJourneySectionByRankUseCase,
    internal val getJourneyByIdUseCase: GetJourneyByIdUseCase,
    private val setActiveInLocalUseCase: SetActiveInLocalUseCase,
    internal val progressRepository: UserProgressRepo,
    internal val userJourneysRepo: UserJourneysRepo,
    internal val userJourneysRepoRemote: UserJourneysRemoteDataSource,
    internal val addMainArticlesUseCase: AddMainArticlesUseCase,
    private val userRepo: UserRepo,
    private val userRepoRemote: UserRemoteDataSource
) : FirebaseTransactionUseCase<Boolean, JourneySwitchUseCase.Params>(
    coroutineDispatcher = coroutineDispatcher
) {

    override suspend fun Transaction.runTransaction(parameters: Params): Boolean {
        val trace = PerformanceTracer.getInstance().getTrace("app_path_switch")
        TimeLogger.logMessage(TimeLogger.TimeMessage.JOURNEY_SWITCH_RUN_STARTED)
        // Restart holds only when both ranks are 1 and both completed-task lists are empty. For
        // example, ranks 1 and 1 with no completed tasks give true, while an article rank of 2 or
        // one completed meditation task gives false.
        val shouldRestart = parameters.articleRank == 1 &&
                parameters.meditationRank == 1 &&
                parameters.articleTaskCompleted.isEmpty() &&
                parameters.meditationTaskCompleted.isEmpty()

        // coroutineScope waits for every async child. If one child throws, the others are
        // cancelled and the error is rethrown, so onLocalCompletion may not run and none of the
        // queued writes reach the transaction.
        coroutineScope {
            val progressAsync = async {
                with(ProgressAsync(shouldRestart, this@JourneySwitchUseCase, parameters)) { invoke() }
            }

            val articleSwitchedDeferred = async {
                switchArticleJourney(parameters)
            }

            val meditationSwitchedDeferred = async {
                switchMeditationJourney(parameters)
            }

            // Updating with a nested map replaces the whole "active" field with these two entries,
            // keyed by type strings. Any other keys already under "active" are dropped.
            updateTransactions.add(
                Pair(
                    // Ref
                    userRepoRemote.firebaseCollection.document(parameters.userModel.id.toString()),
                    // Data
                    mapOf(
                        "active" to mapOf(
                            JourneyTypeModel.ARTICLE().type to parameters.articleJourneyId,
                            JourneyTypeModel.PrimaryHabitJourney.MEDITATION.type to parameters.meditationJourneyId
                        )
                    )
                )
            )

            // update the REPO user
            parameters.userModel.active = mutableMapOf(
                JourneyTypeModel.ARTICLE() to parameters.articleJourneyId,
                JourneyTypeModel.getType("MEDITATION") to parameters.meditationJourneyId
            )

            TimeLogger.logMessage(TimeLogger.TimeMessage.JOURNEY_SWITCH_SET_ACTIVE_STARTED)
            // The local save happens while the three async jobs are still running. Its outcome
            // does not stop the switch.
            setActiveInLocalUseCase(
                SetActiveInLocalUseCase.Params(parameters.userModel)
            ).handleResultAsFailure {
                // Only the no-internet failure is reported app-wide. Other failures pass through
                // this block with no action.
                if (it == AtomException.NoInternetException) {
                    ThriveApplication.postNoInternetError(it)
                }
            }

            progressAsync.await()
            // The caller is told the local state is ready before the article and meditation
            // switches finish, so the remote writes may still be pending.
            parameters.onLocalCompletion(true)
            TimeLogger.logMessage(TimeLogger.TimeMessage.JOURNEY_SWITCH_LOCAL_COMPLETION_CALLED)

            listOf(articleSwitchedDeferred, meditationSwitchedDeferred).awaitAll()
            TimeLogger.logMessage(TimeLogger.TimeMessage.JOURNEY_SWITCH_AWAITED)

            // The trace can be null, in which case the spans are skipped.
            trace?.startSpan("Update Transactions")
            // Firestore requires all reads in a transaction to come before any write. The queued
            // writes are applied only after every async job is awaited, so they run last.
            updateTransactions.forEach { pair ->
                this@runTransaction.update(pair.first, pair.second)
            }
            trace?.stopSpan("Update Transactions")

            trace?.startSpan("Set Transactions")
            setTransactions.forEach { pair ->
                this@runTransaction.set(pair.first, pair.second)
            }
            trace?.stopSpan("Set Transactions")
            
            TimeLogger.logMessage(TimeLogger.TimeMessage.JOURNEY_SWITCH_COMPLETED)
        }
        return true
    }

    //region methods
    internal suspend fun switchMeditationJourney(parameters: Params): Boolean {
        // coroutineScope makes any coroutines started by the block finish before this method
        // returns its result.
        return coroutineScope {
            switchMeditationJourneyBlock(parameters)
        }
    }

    internal suspend fun switchArticleJourney(parameters: Params): Boolean {
        // Mirrors switchMeditationJourney. Any coroutines the article block starts must finish
        // before the result is returned.
        return coroutineScope {
            switchArticleJourneyBlock(parameters)
        }
    }
    //endregion

    //region data classes
    data class Params(
        val articleJourneyId: String,
        val meditationJourneyId: String,
        val articleRank: Int,
        val meditationRank: Int,
        val userModel: UserModel,
        val articleTaskCompleted: ArrayList<String> = ArrayList<String>(),
        val meditationTaskCompleted: ArrayList<String> = ArrayList<String>(),
        val mTodayOffset: Int = 0,
        // Invoked once the local progress update has finished
        val onLocalCompletion: (Boolean) -> Unit = {}
    ) : BaseUseCase.Parameters()
    //endregion
}
