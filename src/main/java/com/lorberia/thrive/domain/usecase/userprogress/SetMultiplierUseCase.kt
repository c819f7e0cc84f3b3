/*
 * Writes a new multiplier for one user and day offset through the user-progress repository on the
 * injected IO dispatcher, then caches it in shared preferences. A repository Failure is rethrown
 * into the single catch, so callers only ever get Result.success(Unit) or Result.failed.
 */
package com.lorberia.thrive.domain.usecase.userprogress

import com.lorberia.thrive.common.hilt.IoDispatcher
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.usecase.SuspendUseCase
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.repository.UserProgressRepo
import com.lorberia.thrive.store.SharedPrefManager
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import timber.log.Timber

class SetMultiplierUseCase @Inject constructor(
    private val userProgressRepo: UserProgressRepo,
    @IoDispatcher private val coroutineDispatcher: CoroutineDispatcher
) : SuspendUseCase<Unit, SetMultiplierUseCase.Params>(coroutineDispatcher){
    override suspend fun execute(parameters: Params): Result<Unit> {
        return try {
            // Values pass straight through, e.g. Params("u1", 3, 1.5f) asks the repository to set
            // 1.5 for offset 3 of user u1.
            when (val result = userProgressRepo.setMultiplier(parameters.uid, parameters.offset, parameters.multiplier)) {
                is Result.Success -> {
                    result.data
                    // Reached only after the repository reports success, so a failed remote write
                    // leaves the cached CURRENT_MULTIPLIER unchanged.
                    SharedPrefManager.getInstance().saveFloat("CURRENT_MULTIPLIER", parameters.multiplier)
                }
                is Result.Failure -> throw result.exception
                is Result.Loading.FromCache -> {  Result.loadingFromCache<Unit>()  }
                is Result.Loading.FromNetwork -> {  Result.loadingFromNetwork<Unit>(result.isCacheFetchSuccessful)  }
            }
            Result.success(Unit)
        } catch (e: Exception) {
            // Both thrown exceptions and repository Failure results end here and are logged before
            // being wrapped.
            Timber.e(e)
            Result.failed(e)
        }
    }

    data class Params(
        val uid: String,
        val offset: Int,
        val multiplier: Float
    ) : BaseUseCase.Parameters()

}
