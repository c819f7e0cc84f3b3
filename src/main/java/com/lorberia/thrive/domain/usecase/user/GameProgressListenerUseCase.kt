package com.lorberia.thrive.domain.usecase.user

import com.lorberia.thrive.common.hilt.IoDispatcher
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.repository.UserGameProgressRepo
import com.lorberia.thrive.models.game.UserGameProgress
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext

/**
 * Follows the user's game progress: invoked with plain Parameters it gives the progress, then
 * each change; with Params it waits for the progress to be there and tells the listener, on the
 * main thread, that it changed.
 */
class GameProgressListenerUseCase @Inject constructor(
    private val userGameProgressRepo: UserGameProgressRepo,
    @IoDispatcher private val coroutineDispatcher: CoroutineDispatcher
) : BaseUseCase<BaseUseCase.Parameters, UserGameProgress>() {

    /** An exception thrown while following becomes a Failure and ends the stream. */
    operator fun invoke(parameters: BaseUseCase.Parameters): Flow<Result<UserGameProgress>> =
        userGameProgressRepo.observe()
            .catch { throwable ->
                if (throwable !is Exception) throw throwable
                emit(Result.failed(throwable))
            }
            .flowOn(coroutineDispatcher)

    suspend operator fun invoke(parameters: Params): Result<Unit> = try {
        invoke(parameters as BaseUseCase.Parameters).first { it !is Result.Loading }.map {
            withContext(Dispatchers.Main) { parameters.listener.onGameProgressChange() }
        }
    } catch (exception: CancellationException) {
        throw exception
    } catch (exception: Exception) {
        Result.failed(exception)
    }

    data class Params(val listener: OnGameProgressChangeListener) : BaseUseCase.Parameters()
}
