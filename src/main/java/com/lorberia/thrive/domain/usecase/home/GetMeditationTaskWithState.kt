/*
 * Builds the home screen's list of meditation tasks for a user, emitting loading, failure and
 * success results through a result flow. executeWithFlow starts fetching every journey from the
 * application's data model in the background and stores the deferred in allActiveJourneysAsync. In
 * the same coroutine scope it then hands control to collectMeditationTasks. execute runs that same
 * flow and returns a single result, while getTasksForUserJourney wraps the per-journey task lookup
 * in its own flow that starts with a cache-loading result.
 */
package com.lorberia.thrive.domain.usecase.home

import android.annotation.SuppressLint
import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.data.firstSuccessOrFailure
import com.lorberia.thrive.common.hilt.IoDispatcher
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.usecase.SuspendUseCase
import com.lorberia.thrive.common.utils.TimeLogger
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.resultChannelFlow
import com.lorberia.thrive.domain.model.home.MeditationTaskModel
import com.lorberia.thrive.domain.model.journeys.JourneysModel
import com.lorberia.thrive.domain.model.journeys.UserJourneyModel
import com.lorberia.thrive.domain.model.user.UserProgressTaskModel
import com.lorberia.thrive.domain.usecase.journey.GetJourneySectionsByIdsUseCase
import com.lorberia.thrive.domain.usecase.user.GetAllJourneySectionUseCase
import com.lorberia.thrive.domain.usecase.user.GetUserUseCase
import com.lorberia.thrive.domain.usecase.userjourneys.GetUserJourneyByJourneyIdUseCase
import com.lorberia.thrive.domain.usecase.userprogress.GetOffsetUserDayProgressUseCase
import com.lorberia.thrive.helpers.performance.PerformanceTracer
import com.google.firebase.auth.FirebaseAuth
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import timber.log.Timber

/**
 * Retrieves complete taskmodel with it's copmpleted stated
 */
class GetMeditationTaskWithState @Inject constructor(
    internal val getUserJourneyByJourneyIdUseCase: GetUserJourneyByJourneyIdUseCase,
    internal val getAllJourneySectionUseCase: GetAllJourneySectionUseCase,
    internal val getUserUseCase: GetUserUseCase,
    internal val getOffsetUserDayProgressUseCase: GetOffsetUserDayProgressUseCase,
    internal val getJourneySectionsByIdsUseCase: GetJourneySectionsByIdsUseCase,
    @IoDispatcher val coroutineDispatcher: CoroutineDispatcher,
) :
    SuspendUseCase<List<MeditationTaskModel>, GetMeditationTaskWithState.Params>(coroutineDispatcher) {

    /**
     * Reassigned on every executeWithFlow run before collectMeditationTasks is called, so the
     * journey list can be awaited from there; reading it before any run throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var allActiveJourneysAsync: Deferred<List<JourneysModel>>

    internal suspend fun getTasksForUserJourney(
        userJourneyModel: UserJourneyModel,
        meditationCompletedTasks: Map<String, UserProgressTaskModel>,
        isOnCurrentDay: Boolean,
        activeMeditationJourneySectionRank: Int,
        parentTraceName: String?,
    ): Flow<Result<List<MeditationTaskModel>>> {
        // Sends a cache-loading result first, then delegates to the six-argument
        // getTasksForUserJourney with this use case and the channel scope; a null parentTraceName
        // is passed as an empty string.
        return resultChannelFlow {
            send(Result.loadingFromCache())
            getTasksForUserJourney(
                userJourneyModel, meditationCompletedTasks, isOnCurrentDay,
                activeMeditationJourneySectionRank, this@GetMeditationTaskWithState, parentTraceName.orEmpty()
            )
        }
    }

    @SuppressLint("UnsafeOptInUsageError")
    override suspend fun execute(parameters: Params): Result<List<MeditationTaskModel>> {
        // Runs the full flow and reduces it to one result with firstSuccessOrFailure, so loading
        // emissions never reach callers of execute.
        return executeWithFlow(parameters).firstSuccessOrFailure()
    }

    override fun executeWithFlow(parameters: Params): Flow<Result<List<MeditationTaskModel>>> {
        TimeLogger.logMessage { "GetMeditationTaskWithState executeWithFlow" }

        // Get a reference to the performance trace
        val homeTrace = parameters.parentTraceName?.let {
            // No trace is looked up when parentTraceName is null, so homeTrace stays null.
            PerformanceTracer.getInstance().getTrace(it)
        }

        // coroutineScope does not return until both the journey fetch and collectMeditationTasks
        // finish, and a failure in either cancels the other.
        return resultChannelFlow {
            coroutineScope {
                // Runs concurrently with collectMeditationTasks, which shares this scope and can
                // await the list when it needs it.
                allActiveJourneysAsync = async {
                    val journeysResult = flow {
                        // onStart adds a cache-loading result ahead of the source's own emissions.
                        // Like every cache-loading result, it is dropped as non-final.
                        ThriveApplication.getInstance().appDataModel.allJourneys
                            .onStart { emit(Result.loadingFromCache()) }
                            .collect { result ->
                                // Only final results are passed on; network loading is reported to the caller
                                val isFinal = when (result) {
                                    is Result.Loading.FromCache -> false
                                    is Result.Loading.FromNetwork -> {
                                        // Forwards network progress to the outer flow's consumer,
                                        // which this inner flow would otherwise hide.
                                        this@resultChannelFlow.send(
                                            Result.loadingFromNetwork(result.isCacheFetchSuccessful),
                                        )
                                        false
                                    }
                                    is Result.Failure -> {
                                        // Logs every failure except an empty cache.
                                        if (result.exception != AtomException.CacheEmpty) {
                                            Timber.Forest.d(result.exception)
                                        }
                                        true
                                    }
                                    is Result.Success -> {
                                        Timber.Forest.d("getAllActiveJourneysUseCase ${result.data}")
                                        true
                                    }
                                }
                                // first() takes the first final result and stops collecting. A
                                // Success becomes its data, and a Failure becomes an empty list,
                                // so with a CacheEmpty failure the tasks are built from no
                                // journeys.
                                if (isFinal) {
                                    emit(result)
                                }
                            }
                    }.first()
                    (journeysResult as? Result.Success<List<JourneysModel>>)?.data.orEmpty()
                }
                // Passes the scope, the outer channel and the trace, so task results are sent from
                // there.
                collectMeditationTasks(this, this@resultChannelFlow, parameters, homeTrace)
            }
        }
    }

    /**
     * The secondary constructor takes uid from FirebaseAuth's current user and leaves
     * parentTraceName null.
     */
    data class Params(
        val uid: String,
        val selectedOffset: Long,
        val todayOffset: Long,
        val parentTraceName: String? = null,
        val isEager: Boolean = false,
    ) : BaseUseCase.Parameters() {
        /** The signed-in user's tasks. */
        constructor(selectedOffset: Long, todayOffset: Long, isEager: Boolean) :
            this(FirebaseAuth.getInstance().uid.orEmpty(), selectedOffset, todayOffset, null, isEager)
    }
}
