/*
 * Looks up information for one level by its number through the level repository. Like the
 * reward-quantity lookup, it hands the IO-qualified dispatcher, Moshi converter and LevelModel's
 * class to the suspend domain base class.
 */
package com.lorberia.thrive.domain.usecase.level

import com.lorberia.thrive.common.hilt.IoDispatcher
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.usecase.SuspendUseCaseDomain
import com.lorberia.thrive.data.MoshiConverter
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.level.LevelEntity
import com.lorberia.thrive.domain.model.level.LevelModel
import com.lorberia.thrive.domain.repository.LevelRepo
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

class GetLevelInformationUseCase
    @Inject
    constructor(
        @IoDispatcher coroutineDispatcher: CoroutineDispatcher,
        moshiConverter: MoshiConverter,
        private val levelRepo: LevelRepo,
    ) : SuspendUseCaseDomain<LevelModel, LevelEntity, GetLevelInformationUseCase.Params>(
            LevelModel::class,
            coroutineDispatcher,
            moshiConverter,
        ) {
        // Nothing here checks levelNumber's range, so out-of-range numbers are left to the
        // repository to handle.
        data class Params(
            val levelNumber: Int,
        ) : BaseUseCase.Parameters()

        // The repository's Result is returned directly, with no local error handling.
        override suspend fun executeAsDomain(parameters: Params): Result<LevelEntity> {
            return levelRepo.getLevelInformation(parameters.levelNumber)
        }
    }
