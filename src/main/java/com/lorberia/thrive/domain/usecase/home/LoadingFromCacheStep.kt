/*
 * Sends one cache-loading result into the use case's shared result channel. The send suspends
 * until the channel can accept it.
 */
package com.lorberia.thrive.domain.usecase.home

import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.model.home.MeditationTaskModel
import kotlinx.coroutines.channels.ProducerScope

internal class LoadingFromCacheStep(
    private val resultChannelFlow: ProducerScope<Result<List<MeditationTaskModel>>>
) {

    suspend operator fun invoke() {
        resultChannelFlow.send(Result.loadingFromCache())
    }

}
