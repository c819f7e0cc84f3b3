/*
 * Saves a user's alarm, choosing between create and update. The domain model is turned into an
 * AlarmEntity, and GetAlarmUseCase is asked for the current alarm under the model's uid. The
 * repository then creates when that lookup gave nothing and updates otherwise, and a lost
 * connection during the lookup is reported app-wide.
 */
package com.lorberia.thrive.domain.usecase.alarm

import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.common.hilt.IoDispatcher
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.usecase.SuspendUseCase
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.MoshiConverter
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.alarm.AlarmEntity
import com.lorberia.thrive.domain.model.alarm.AlarmModel
import com.lorberia.thrive.domain.repository.AlarmRepo
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

class SetAlarmUseCase @Inject constructor(
    private val repo: AlarmRepo,
    private val moshiConverter: MoshiConverter,
    private val getAlarmUseCase: GetAlarmUseCase,
    @IoDispatcher coroutineDispatcher: CoroutineDispatcher
) : SuspendUseCase<Unit, SetAlarmUseCase.Params>(coroutineDispatcher) {

    override suspend fun execute(parameters: Params): Result<Unit> {
        // Map the domain model to the stored entity through its JSON form
        val alarmItem = moshiConverter.convertFromJson(
            moshiConverter.moshi.adapter(Any::class.java).toJson(parameters.alarmModel),
            AlarmEntity::class.java
        )

        // Only a Success counts as an existing alarm; Loading and every Failure give null, which
        // leads to a create below, so a failed lookup for a user who does have an alarm still
        // creates one.
        val existingUserAlarm =
            when (val alarmResult = getAlarmUseCase(GetAlarmUseCase.Params(parameters.alarmModel.uid))) {
                is Result.Success -> alarmResult.data
                is Result.Loading -> null
                is Result.Failure -> {
                    // Only the no-internet failure is posted to the application; any other failure
                    // passes silently.
                    if (alarmResult.exception == AtomException.NoInternetException) {
                        ThriveApplication.postNoInternetError(AtomException.NoInternetException)
                    }
                    null
                }
            }

        return if (existingUserAlarm == null) {
            repo.createUserAlarm(alarmItem)
        } else {
            // The update is keyed by the uid of the converted entity, while the lookup above used
            // the model's uid.
            repo.updateUserAlarm(alarmItem.uid, alarmItem)

        }
    }

    data class Params(val alarmModel: AlarmModel) : BaseUseCase.Parameters()

}
