/*
 * Looks up level information for a given reward quantity by passing it to the level repository. It
 * runs as a suspend domain use case, and the IO-qualified dispatcher, the Moshi converter and
 * LevelModel's class all go to the base class.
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

class GetLevelInformationByRewardQuantityUseCase
    @Inject
    constructor(
        @IoDispatcher coroutineDispatcher: CoroutineDispatcher,
        moshiConverter: MoshiConverter,
        private val levelRepo: LevelRepo,
    ) : SuspendUseCaseDomain<LevelModel, LevelEntity, GetLevelInformationByRewardQuantityUseCase.Params>(
            LevelModel::class,
            coroutineDispatcher,
            moshiConverter,
        ) {
        // The reward quantity is a Long and is passed on as is; nothing here checks it for range
        // or sign.
        data class Params(
            val currentRewardQuantity: Long,
        ) : BaseUseCase.Parameters()

        // Returns the repository's Result unchanged, so a failure from
        // getLevelInformationByRewardQty reaches the caller without being caught or wrapped here.
        override suspend fun executeAsDomain(parameters: Params): Result<LevelEntity> {
            return levelRepo.getLevelInformationByRewardQty(parameters.currentRewardQuantity)
        }
    }
