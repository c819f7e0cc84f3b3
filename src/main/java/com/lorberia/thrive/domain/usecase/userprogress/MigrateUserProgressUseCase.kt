/*
 * Calls the migrateUserProgress callable function with the user's uid, allowing it up to 30
 * seconds, and reports success once the call completes.
 */
package com.lorberia.thrive.domain.usecase.userprogress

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
 * Moves a user's old course progress to day progress, through the same callable function
 * UserSetupCloudFunctionUseCase.migrateUserProgress calls.
 */
class MigrateUserProgressUseCase @Inject constructor(
    @IoDispatcher coroutineDispatcher: CoroutineDispatcher
) : SuspendUseCase<Unit, MigrateUserProgressUseCase.Params>(coroutineDispatcher) {

    /**
     * await suspends until the call's task finishes. A failed or timed-out call throws out of
     * execute instead of becoming Result.failed here, and the function's response is ignored.
     */
    override suspend fun execute(parameters: Params): Result<Unit> {
        FirebaseFunctions.getInstance().getHttpsCallable("migrateUserProgress")
            .apply { setTimeout(30L, TimeUnit.SECONDS) }
            .call(hashMapOf("uid" to parameters.uid))
            .await()
        return Result.success(Unit)
    }

    data class Params(val uid: String) : BaseUseCase.Parameters()
}
