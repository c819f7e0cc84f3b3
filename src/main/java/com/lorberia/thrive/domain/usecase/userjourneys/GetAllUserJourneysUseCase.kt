/*
 * Reads the user journey entities from UserJourneysRepo and converts each one with MoshiConverter
 * into a UserJourneyModel. The conversion runs inside the Result's map, one entity at a time,
 * keeping the input order.
 */
package com.lorberia.thrive.domain.usecase.userjourneys

import com.lorberia.thrive.common.hilt.IoDispatcher
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.usecase.SuspendUseCase
import com.lorberia.thrive.data.MoshiConverter
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.model.journeys.UserJourneyModel
import com.lorberia.thrive.domain.repository.UserJourneysRepo
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Loads every journey the signed-in user has started, as domain models.
 */
class GetAllUserJourneysUseCase @Inject constructor(
    private val repo: UserJourneysRepo,
    private val moshiConverter: MoshiConverter,
    @IoDispatcher coroutineDispatcher: CoroutineDispatcher
) : SuspendUseCase<List<UserJourneyModel>, GetAllUserJourneysUseCase.Params>(coroutineDispatcher) {

    /**
     * remoteOnly is passed straight to the repository; how it chooses a source is decided there.
     */
    override suspend fun execute(parameters: Params): Result<List<UserJourneyModel>> =
        repo.getAllUserJourneys(parameters.remoteOnly).map { entities ->
            entities.map { moshiConverter.convertToObj(it, UserJourneyModel::class) }
        }

    /**
     * By default remoteOnly is false.
     */
    data class Params(val remoteOnly: Boolean = false) : BaseUseCase.Parameters()
}
