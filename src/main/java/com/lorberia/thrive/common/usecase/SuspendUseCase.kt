package com.lorberia.thrive.common.usecase

import com.lorberia.thrive.data.Result
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext

/**
 * A use case that runs on coroutineDispatcher. invoke gives one result, invokeWithFlow a stream of
 * them; an exception thrown by the work becomes Result.Failure.
 */
abstract class SuspendUseCase<R, Params : BaseUseCase.Parameters>(
    private val coroutineDispatcher: CoroutineDispatcher
) : BaseUseCase<Params, R>() {

    abstract suspend fun execute(parameters: Params): Result<R>

    /** By default the stream holds the one result of execute. */
    open fun executeWithFlow(parameters: Params): Flow<Result<R>> = flow { emit(execute(parameters)) }

    suspend operator fun invoke(parameters: Params): Result<R> {
        return try {
            withContext(coroutineDispatcher) { execute(parameters) }
        } catch (exception: CancellationException) {
            throw exception
        } catch (exception: Exception) {
            Result.failed(exception)
        }
    }

    fun invokeWithFlow(parameters: Params): Flow<Result<R>> =
        executeWithFlow(parameters)
            .catch { throwable ->
                if (throwable !is Exception) throw throwable
                emit(Result.failed(throwable))
            }
            .flowOn(coroutineDispatcher)
}
