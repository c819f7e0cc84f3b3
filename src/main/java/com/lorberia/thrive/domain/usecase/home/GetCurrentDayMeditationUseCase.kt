/*
 * Lists the current day's meditations for one user by following the user to the active meditation
 * journey id, then to the user journey's active section, then to that section's tasks in rank
 * order. Completion comes from two sources: ids in today's day progress, and the day's meditation
 * count in the progress metadata. A missing user, section id or section is a failure, while having
 * no active meditation journey is an empty success.
 */
package com.lorberia.thrive.domain.usecase.home

import com.lorberia.thrive.common.hilt.IoDispatcher
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.usecase.SuspendUseCase
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.dataOrNull
import com.lorberia.thrive.domain.model.home.MeditationTaskModel
import com.lorberia.thrive.domain.model.home.State
import com.lorberia.thrive.domain.model.home.toMeditationTaskModel
import com.lorberia.thrive.domain.model.journeys.JourneyTypeModel
import com.lorberia.thrive.domain.model.user.meditationsOn
import com.lorberia.thrive.domain.usecase.journey.GetJourneySectionByIdUseCase
import com.lorberia.thrive.domain.usecase.user.GetUserUseCase
import com.lorberia.thrive.domain.usecase.userjourneys.GetUserJourneyByJourneyIdUseCase
import com.lorberia.thrive.domain.usecase.userprogress.GetOffsetUserDayProgressUseCase
import com.lorberia.thrive.domain.usecase.userprogress.GetUserProgressMetaDataUseCase
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

/**
 * The meditations of the user's current day: the tasks of the active meditation journey's active
 * section, those done today COMPLETE and the others CURRENT.
 */
class GetCurrentDayMeditationUseCase @Inject constructor(
    private val getJourneySectionByIdUseCase: GetJourneySectionByIdUseCase,
    private val getUserJourneyByJourneyIdUseCase: GetUserJourneyByJourneyIdUseCase,
    private val getUserUseCase: GetUserUseCase,
    private val getOffsetUserDayProgressUseCase: GetOffsetUserDayProgressUseCase,
    private val getUserProgressMetaDataUseCase: GetUserProgressMetaDataUseCase,
    @IoDispatcher coroutineDispatcher: CoroutineDispatcher
) : SuspendUseCase<List<MeditationTaskModel>, GetCurrentDayMeditationUseCase.Params>(coroutineDispatcher) {

    data class Params(val uid: String, val todayOffset: Long) : BaseUseCase.Parameters()

    override suspend fun execute(parameters: Params): Result<List<MeditationTaskModel>> {
        val userResult = getUserUseCase(GetUserUseCase.Params(parameters.uid))
        val user = userResult.dataOrNull()
            ?: return Result.failed(userResult.exception ?: AtomException.UserNotFoundException)
        val activeJourneyId = user.active[JourneyTypeModel.PrimaryHabitJourney.MEDITATION]
            ?: return Result.success(emptyList())
        val userJourneyResult = getUserJourneyByJourneyIdUseCase(
            GetUserJourneyByJourneyIdUseCase.Params(activeJourneyId, parameters.uid)
        )
        val sectionId = userJourneyResult.dataOrNull()?.activeJourneySectionId
            ?: return Result.failed(userJourneyResult.exception ?: AtomException.NoDocumentFound("No active section in journey $activeJourneyId"))
        val sectionResult = getJourneySectionByIdUseCase(GetJourneySectionByIdUseCase.Params(activeJourneyId, sectionId))
        val section = sectionResult.dataOrNull()
            ?: return Result.failed(sectionResult.exception ?: AtomException.NoDocumentFound("No section $sectionId"))

        /**
         * A missing day document gives an empty set, so only the count fallback can then mark
         * tasks done.
         */
        val doneToday = getOffsetUserDayProgressUseCase(
            GetOffsetUserDayProgressUseCase.Params(parameters.uid, parameters.todayOffset)
        ).dataOrNull()?.tasks?.values?.map { it.id }.orEmpty().toSet()
        // The day counts in the user's progress are the fallback when the day's document lags.
        val meditationsToday = getUserProgressMetaDataUseCase(GetUserProgressMetaDataUseCase.Params(parameters.uid))
            .dataOrNull()?.dayCompletionMap?.mapKeys { it.key.toInt() }.meditationsOn(parameters.todayOffset.toInt())

        /**
         * filterNotNull drops null entries of the section's task map before sorting, so each index
         * follows rank order.
         */
        val tasks = section.tasks.values.filterNotNull().sortedBy { it.rank }
        /**
         * Counts only this section's tasks found in today's progress; ids from other journeys do
         * not count.
         */
        val doneInSection = tasks.count { it.id in doneToday }
        return Result.success(tasks.mapIndexed { index, task ->
            task.toMeditationTaskModel().apply {
                journeyId = activeJourneyId
                journeySectionId = sectionId
                // Example with three ranked tasks and a count of 2: with nothing in doneToday, 0 <
                // 2 marks indices 0 and 1 COMPLETE and index 2 CURRENT; with only index 1 in
                // doneToday, 1 < 2 still marks indices 0 and 1. Once doneInSection reaches the
                // count, only tasks found in doneToday are COMPLETE.
                state = if (task.id in doneToday || (doneInSection < meditationsToday && index < meditationsToday)) State.COMPLETE else State.CURRENT
            }
        })
    }
}
