/*
 * Loads one user journey for a journey id and user id from the repository, either as a single read
 * or as an ongoing observation, chosen by Params.observe. The suspend entry point reuses the flow
 * path and reduces it to one Result, so both entry points make the same repository choice. The
 * base class receives the model class, the IO dispatcher and the converter.
 */
package com.lorberia.thrive.domain.usecase.userjourneys

import com.lorberia.thrive.data.firstSuccessOrFailure
import com.lorberia.thrive.common.hilt.IoDispatcher
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.usecase.SuspendUseCaseDomain
import com.lorberia.thrive.data.MoshiConverter
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.journeys.UserJourneyEntity
import com.lorberia.thrive.domain.model.journeys.UserJourneyModel
import com.lorberia.thrive.domain.repository.UserJourneysRepo

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow

class GetUserJourneyByJourneyIdUseCase @Inject constructor(
    private val repo: UserJourneysRepo,
    @IoDispatcher coroutineDispatcher: CoroutineDispatcher,
    moshiConverter: MoshiConverter,
) : SuspendUseCaseDomain<UserJourneyModel, UserJourneyEntity, GetUserJourneyByJourneyIdUseCase.Params>(
    UserJourneyModel::class, coroutineDispatcher, moshiConverter
) {

    /**
     * Builds the same flow as below and hands it to firstSuccessOrFailure with cacheSensitive set
     * to true, so a single Result comes back even when observe is true.
     */
    override suspend fun executeAsDomain(parameters: Params): Result<UserJourneyEntity> =
        executeAsDomainWithFlow(parameters).firstSuccessOrFailure(cacheSensitive = true)

    /**
     * Only the observe flag picks the repository call; journeyId and uid are passed unchanged to
     * either one.
     */
    override fun executeAsDomainWithFlow(parameters: Params): Flow<Result<UserJourneyEntity>> = if (parameters.observe) {
        repo.observeUserJourneyByJourneyId(parameters.journeyId, parameters.uid)
    } else {
        (repo.getUserJourneyByJourneyId(parameters.journeyId, parameters.uid))
    }

    /**
     * observe defaults to false, so callers get the single read unless they ask to observe.
     */
    data class Params(
        val journeyId: String,
        val uid: String,
        val observe: Boolean = false
    ) : BaseUseCase.Parameters()
}
