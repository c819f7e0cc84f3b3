/*
 * Loads game items from the repository, takes the first success or failure the flow emits, and
 * converts each stored entity into a game item model through the shared Moshi converter. Failures
 * and loading states are passed on as the matching result types.
 */
package com.lorberia.thrive.domain.usecase.game

import com.lorberia.thrive.common.hilt.IoDispatcher
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.usecase.SuspendUseCase
import com.lorberia.thrive.data.MoshiConverter
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.firstSuccessOrFailure
import com.lorberia.thrive.domain.model.game.GameItemModel
import com.lorberia.thrive.domain.repository.GameItemRepo
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.first

class GetGameItemsUseCase @Inject constructor(
    private val gameItemRepo: GameItemRepo,
    @IoDispatcher
    coroutineDispatcher: CoroutineDispatcher
) : SuspendUseCase<List<GameItemModel>, BaseUseCase.Parameters>(coroutineDispatcher) {

    override suspend fun execute(parameters: BaseUseCase.Parameters): Result<List<GameItemModel>> {
        val result = gameItemRepo.get().firstSuccessOrFailure(true)
        // The try block covers the conversions, so a parse error becomes a failed result instead
        // of an exception thrown to the caller.
        return try {
            when (result) {
                is Result.Success -> {
                    // Entities are converted one by one in list order, so a single malformed
                    // entity makes the whole list fail.
                    val data = result.data.map { entity ->
                        MoshiConverter.getInstance().convertToObj(entity, GameItemModel::class)
                    }
                    Result.Success(data)
                }

                is Result.Failure -> {
                    // The repository's exception is passed on unchanged.
                    Result.Failure(result.exception)
                }

                is Result.Loading.FromNetwork -> {
                    // The flag telling whether the cache read succeeded is carried over, so
                    // callers can decide whether to show cached data while the network load runs.
                    Result.loadingFromNetwork(result.isCacheFetchSuccessful)
                }

                is Result.Loading.FromCache -> {
                    Result.loadingFromCache()
                }
            }
        } catch (e: Exception) {
            // Catches exceptions from model conversion and returns them as a failure result.
            Result.failed(e)
        }
    }
}
