/*
 * Synchronous use case whose invoke operator runs execute and returns any thrown Exception as a
 * failed Result.
 */
package com.lorberia.thrive.common.usecase

import com.lorberia.thrive.data.Result

abstract class UseCase<R, Params: BaseUseCase.Parameters> : BaseUseCase<Any, R>() {

    abstract fun execute(parameters: Params): Result<R>

    /**
     * Call this instead of execute so exceptions come back as failures.
     */
    operator fun invoke(parameters: Params): Result<R> {
        return try {
            execute(parameters)
        } catch (exception: Exception) {
            Result.failed(exception)
        }
    }
}
