package com.lorberia.thrive.domain.usecase.journey

import com.google.firebase.auth.FirebaseAuth
import com.lorberia.thrive.common.hilt.IoDispatcher
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.usecase.SuspendUseCase
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.dataOrNull
import com.lorberia.thrive.domain.usecase.home.GetArticleTasksWithState
import com.lorberia.thrive.domain.usecase.home.GetMeditationTaskWithState
import com.lorberia.thrive.domain.usecase.user.GetAllJourneySectionUseCase
import com.lorberia.thrive.domain.usecase.user.GetUserUseCase
import com.lorberia.thrive.domain.usecase.userjourneys.GetUserJourneyByJourneyIdUseCase
import com.lorberia.thrive.domain.usecase.userprogress.GetOffsetUserDayProgressUseCase
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import timber.log.Timber

/**
 * Fetches ahead what the next days need: for each active journey of the user, the sections of the
 * next numberOfDays ranks from the active one and the content of their tasks. With an offset, the
 * day progress of that day is fetched too, and with updateLimitedState the tasks of that day with
 * their states, so the day opens from the cache.
 */
class PrefetchTasksUseCase @Inject constructor(
    private val getOffsetUserDayProgressUseCase: GetOffsetUserDayProgressUseCase,
    private val getTaskContentUseCase: GetTaskContentUseCase,
    private val getUserUseCase: GetUserUseCase,
    private val getUserJourneyByJourneyIdUseCase: GetUserJourneyByJourneyIdUseCase,
    private val getAllJourneySectionUseCase: GetAllJourneySectionUseCase,
    private val getJourneyByIdUseCase: GetJourneyByIdUseCase,
    private val getArticleTasksWithState: GetArticleTasksWithState,
    private val getMeditationTaskWithState: GetMeditationTaskWithState,
    @IoDispatcher coroutineDispatcher: CoroutineDispatcher
) : SuspendUseCase<Unit, PrefetchTasksUseCase.Params>(coroutineDispatcher) {

    data class Params(
        val uid: String = requireNotNull(FirebaseAuth.getInstance().uid),
        val numberOfDays: Int = 1,
        val updateLimitedState: Boolean = true,
        val offset: Long? = null,
    ) : BaseUseCase.Parameters() {
        /** Prefetches for the signed-in user around the day offset. */
        constructor(offset: Long) : this(requireNotNull(FirebaseAuth.getInstance().uid), offset = offset)
    }

    override suspend fun execute(parameters: Params): Result<Unit> {
        val userResult = getUserUseCase(GetUserUseCase.Params(parameters.uid))
        val user = userResult.dataOrNull()
            ?: return Result.failed(userResult.exception ?: AtomException.UserNotFoundException)

        user.active.values.distinct().forEach { journeyId ->
            val journey = getJourneyByIdUseCase(GetJourneyByIdUseCase.Params(journeyId)).dataOrNull()
                ?: return@forEach
            val userJourney = getUserJourneyByJourneyIdUseCase(
                GetUserJourneyByJourneyIdUseCase.Params(journeyId, parameters.uid)
            ).dataOrNull() ?: return@forEach
            val activeRank = (userJourney.activeJourneySectionRank ?: 1L).toInt()
            for (rank in activeRank until activeRank + parameters.numberOfDays) {
                // Past the journey's last day there is nothing more to fetch.
                if (journey.journeyDuration in 1 until rank) break
                val sections = try {
                    getAllJourneySectionUseCase(journeyId, rank)
                } catch (e: Exception) {
                    Timber.d(e)
                    break
                }
                sections.flatMap { it.tasks.values.filterNotNull() }.mapNotNull { it.id }.distinct().forEach { taskId ->
                    getTaskContentUseCase(GetTaskContentUseCase.Params(taskId)).exceptionOrNullLogged()
                }
            }
        }

        val offset = parameters.offset ?: return Result.success(Unit)
        getOffsetUserDayProgressUseCase(GetOffsetUserDayProgressUseCase.Params(parameters.uid, offset))
            .exceptionOrNullLogged()
        if (parameters.updateLimitedState) {
            getArticleTasksWithState(GetArticleTasksWithState.Params(parameters.uid, offset, offset))
                .exceptionOrNullLogged()
            getMeditationTaskWithState(GetMeditationTaskWithState.Params(parameters.uid, offset, offset))
                .exceptionOrNullLogged()
        }
        return Result.success(Unit)
    }

    // A prefetch that fails only leaves its data to be fetched when it is shown.
    private fun Result<*>.exceptionOrNullLogged() {
        if (this is Result.Failure) Timber.d(exception)
    }
}
