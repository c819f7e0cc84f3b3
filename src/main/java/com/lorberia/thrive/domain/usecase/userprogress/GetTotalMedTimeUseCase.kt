/*
 * Adds up the minutes of meditation tasks over all of a user's stored days. It reads every day
 * progress section, keeps the tasks whose type equals the meditation subtype and sums their
 * durationMin.
 */
package com.lorberia.thrive.domain.usecase.userprogress

import com.lorberia.thrive.common.hilt.IoDispatcher
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.usecase.SuspendUseCase
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.firstSuccessOrFailure
import com.lorberia.thrive.data.mapResult
import com.lorberia.thrive.domain.model.journeys.JourneyTypeModel
import com.lorberia.thrive.domain.repository.UserProgressRepo
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

/**
 * The minutes a user has meditated in all: the durations of the meditation tasks completed on
 * every day.
 */
class GetTotalMedTimeUseCase @Inject constructor(
    private val repo: UserProgressRepo,
    @IoDispatcher coroutineDispatcher: CoroutineDispatcher
) : SuspendUseCase<Int, GetTotalMedTimeUseCase.Params>(coroutineDispatcher) {

    /**
     * Take two days: one has meditation tasks of 10 and 5 minutes, the other has only a
     * non-meditation task. They give 15. With no days the sum is 0, since sumOf over an empty list
     * is 0.
     */
    override suspend fun execute(parameters: Params): Result<Int> =
        repo.getAllUserDayProgressSection(parameters.uid).mapResult { days ->
            days.sumOf { day ->
                day.tasks.values
                    .filter { it.type == JourneyTypeModel.PrimaryHabitJourney.MEDITATION.subType }
                    .sumOf { it.durationMin }
            }
        }.firstSuccessOrFailure(cacheSensitive = true)

    data class Params(val uid: String) : BaseUseCase.Parameters()
}
