/*
 * Resets today's progress section when a restart is requested: it reads the section, drops the
 * switched journeys' tasks, saves it and returns the stored entity. Without a restart it does no
 * reads or writes and yields null.
 */
package com.lorberia.thrive.domain.usecase.journey

import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.firstSuccessOrFailure
import com.lorberia.thrive.data.requireData
import com.lorberia.thrive.data.entity.user.UserProgressEntity
import kotlinx.coroutines.CoroutineScope

internal class ProgressAsync(
    private val shouldRestart: Boolean,
    private val jsuc: JourneySwitchUseCase,
    private val parameters: JourneySwitchUseCase.Params,
) {
    suspend fun CoroutineScope.invoke() = if (shouldRestart) {

        // Looks up the section by user id and today's offset, widened to Long;
        // firstSuccessOrFailure reduces the lookup to one Result.
        val progressResult: Result<UserProgressEntity> = jsuc.progressRepository
            .getUserDayProgressSectionByOffset(parameters.userModel.uid, parameters.mTodayOffset.toLong())
            .firstSuccessOrFailure()

        // Removes tasks of either switched journey, e.g. tasks from journeys A, article and
        // meditation leave only A's. It also restamps lastUpdatedMs, then saves the section.
        progressResult.requireData()
            .let { data ->
                data.copy(
                    tasks = data.tasks.filter { it.value.journeyId !in listOf(parameters.articleJourneyId, parameters.meditationJourneyId) },
                    lastUpdatedMs = System.currentTimeMillis(),
                )
            }
            .let { data ->
                jsuc.progressRepository.updateOffsetDocument(parameters.userModel.uid, data)
            }
            .let { data ->
                data.requireData()
            }
    } else {
        // Callers must handle null whenever no restart is requested.
        null
    }
}
