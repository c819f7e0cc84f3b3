/*
 * Fetches a user's stored alarm as an AlarmEntity in two shapes: as the repository's ongoing flow
 * of results, or as one result taken from that same flow. Both paths look the alarm up by the user
 * id in Params.
 */
package com.lorberia.thrive.domain.usecase.alarm

import com.lorberia.thrive.common.hilt.IoDispatcher
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.usecase.SuspendUseCaseDomain
import com.lorberia.thrive.data.MoshiConverter
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.alarm.AlarmEntity
import com.lorberia.thrive.data.firstSuccessOrFailureFromFirebase
import com.lorberia.thrive.domain.model.alarm.AlarmModel
import com.lorberia.thrive.domain.repository.AlarmRepo
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow

/**
 * AlarmModel's class and the converter go to the base class together with the IO dispatcher; the
 * overrides below only produce entity results.
 */
class GetAlarmUseCase @Inject constructor(
    private val repo: AlarmRepo,
    moshiConverter: MoshiConverter,
    @IoDispatcher coroutineDispatcher: CoroutineDispatcher
) : SuspendUseCaseDomain<AlarmModel, AlarmEntity, GetAlarmUseCase.Params>(
    AlarmModel::class,
    coroutineDispatcher,
    moshiConverter
) {

    override suspend fun executeAsDomain(parameters: Params): Result<AlarmEntity> {
        // Collapses the repository flow into one Result via firstSuccessOrFailureFromFirebase, for
        // callers that await a single answer rather than collecting updates.
        return repo.getUserAlarm(parameters.userId).firstSuccessOrFailureFromFirebase(true)
    }

    override fun executeAsDomainWithFlow(parameters: Params): Flow<Result<AlarmEntity>> {
        return repo.getUserAlarm(parameters.userId)
    }

    data class Params(val userId: String) : BaseUseCase.Parameters()
}
