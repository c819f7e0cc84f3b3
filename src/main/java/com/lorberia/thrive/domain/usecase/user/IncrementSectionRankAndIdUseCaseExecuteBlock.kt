/*
 * Runs the increment logic inside coroutineScope, so any child coroutines it starts finish first,
 * then wraps its Boolean in Result.success.
 */
package com.lorberia.thrive.domain.usecase.user

import com.lorberia.thrive.data.Result

import kotlinx.coroutines.coroutineScope

internal suspend fun IncrementSectionRankAndIdUseCase.executeBlock(
    parameters: IncrementSectionRankAndIdUseCase.Params
): Result<Boolean> = Result.success(coroutineScope {
    incrementSectionRankAndIdExecute(
        parameters,
        this@executeBlock
    )
})
