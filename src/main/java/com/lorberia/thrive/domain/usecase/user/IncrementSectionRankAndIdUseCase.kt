/*
 * Defines a suspending use case that returns a Boolean wrapped in Result and runs on the injected
 * IO dispatcher handed to SuspendUseCase. The real work is delegated to the executeBlock
 * extension, which passes this instance to incrementSectionRankAndIdExecute. The collaborators are
 * internal properties, so module-level code that receives the instance can reach them. Any
 * Exception raised on that path is logged and turned into a failed Result instead of propagating
 * to the caller.
 */
package com.lorberia.thrive.domain.usecase.user

import com.lorberia.thrive.common.hilt.IoDispatcher
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.usecase.SuspendUseCase
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.model.user.UserModel
import com.lorberia.thrive.domain.repository.UserProgressRepo
import com.lorberia.thrive.domain.usecase.journey.GetJourneySectionByRankUseCase
import com.lorberia.thrive.domain.usecase.journey.GetLastSectionUseCase
import com.lorberia.thrive.domain.usecase.userjourneys.GetUserJourneyByJourneyIdUseCase
import com.lorberia.thrive.domain.usecase.userjourneys.SetActiveUserJourneySectionRankAndIdUseCase
import com.lorberia.thrive.domain.usecase.userprogress.GetOffsetUserDayProgressUseCase
import com.lorberia.thrive.domain.usecase.userprogress.GetUserProgressMetaDataUseCase

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher

import timber.log.Timber

class IncrementSectionRankAndIdUseCase @Inject constructor(
    @IoDispatcher coroutineDispatcher: CoroutineDispatcher,
    internal val getUserProgressMetaDataUseCase: GetUserProgressMetaDataUseCase,
    internal val getUserJourneyByJourneyIdUseCase: GetUserJourneyByJourneyIdUseCase,
    internal val setActiveUserJourneySectionRankAndIdUseCase: SetActiveUserJourneySectionRankAndIdUseCase,
    internal val getJourneySectionByRankUseCase: GetJourneySectionByRankUseCase,
    internal val getLastSectionUseCase: GetLastSectionUseCase,
    internal val userProgressRepo: UserProgressRepo,
    internal val getOffsetUserDayProgressUseCase: GetOffsetUserDayProgressUseCase,
    internal val handleUserJourneyProgressCohort: HandleUserJourneyProgressCohortUseCase,
    internal val addMainArticlesUseCase: AddMainArticlesUseCase
) :
    SuspendUseCase<Boolean, IncrementSectionRankAndIdUseCase.Params>(coroutineDispatcher) {
    /**
     * The success value comes entirely from executeBlock. A thrown Exception is logged with Timber
     * and returned as Result.failed carrying that same exception.
     */
    override suspend fun execute(parameters: Params): Result<Boolean> {
        return try {
            executeBlock(parameters)
        } catch (e: Exception) {
            Timber.e(e)
            Result.failed(e)
        }
    }

    /**
     * Callers must supply offset, both journey ids and userModel. dayCompletionMap may be null,
     * and both callbacks default to no-ops, so leaving them out silently drops those
     * notifications.
     */
    data class Params(
        val offset: Long,
        val meditationJourneyId: String,
        val articleJourneyId: String,
        val dayCompletionMap: Map<Int, Map<String, Float>>? = null,
        val isSameDay: (Boolean) -> Unit = {},
        val updateDayCompletionMap: (Map<Int, Map<String, Float>>) -> Unit = {},
        val userModel: UserModel
    ) : BaseUseCase.Parameters()


}
