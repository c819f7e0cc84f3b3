/*
 * Reads the mascot progress as an Int from the mascot progress repository and wraps it in a
 * Result.
 */
package com.lorberia.thrive.domain.usecase.mascot

import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.usecase.UseCase
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.repository.MascotProgressRepository
import javax.inject.Inject
import timber.log.Timber

class GetMascotProgressUseCase
@Inject
constructor(
        private val mascotProgressRepoImpl: MascotProgressRepository,
) : UseCase<Int, BaseUseCase.Parameters>() {

    override fun execute(parameters: BaseUseCase.Parameters): Result<Int> {
        // An exception from getMascotProgress is logged through Timber and returned as a failed
        // Result, so it does not propagate to the caller.
        return try {
            val mascotProgress = mascotProgressRepoImpl.getMascotProgress()
            Result.success(mascotProgress)
        } catch (e: Exception) {
            Timber.e(e)
            Result.failed(e)
        }
    }
}
