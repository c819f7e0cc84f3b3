/*
 * Calls the userCourseMigration HTTPS callable with a fixed payload and a 30-second timeout, then
 * waits for it. The parameters are never read, and whatever data the function returns is dropped;
 * success is reported once the call completes.
 */
package com.lorberia.thrive.domain.usecase.user

import com.google.firebase.functions.FirebaseFunctions
import com.lorberia.thrive.common.hilt.IoDispatcher
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.usecase.SuspendUseCase
import com.lorberia.thrive.data.Result
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.tasks.await

/**
 * Moves the signed-in user from the old course model to journeys, through the same callable
 * function UserSetupCloudFunctionUseCase.migrateUser calls.
 */
class MigrateUserUseCase @Inject constructor(
    @IoDispatcher coroutineDispatcher: CoroutineDispatcher
) : SuspendUseCase<Unit, BaseUseCase.Parameters>(coroutineDispatcher) {

    override suspend fun execute(parameters: BaseUseCase.Parameters): Result<Unit> {
        // await rethrows the task's exception, so a failed or timed-out call is thrown out of
        // execute rather than turned into Result.failed here.
        FirebaseFunctions.getInstance().getHttpsCallable("userCourseMigration")
            .apply { setTimeout(30L, TimeUnit.SECONDS) }
            .call(hashMapOf("sub" to "EMOTION", "supportsPrimaryHabit" to true))
            .await()
        return Result.success(Unit)
    }
}
