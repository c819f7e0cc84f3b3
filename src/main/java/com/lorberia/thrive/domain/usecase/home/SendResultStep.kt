/*
 * Forwards the given meditation-task result into the shared producer channel unchanged. The send
 * suspends until the channel takes it and fails if the channel is closed.
 */
package com.lorberia.thrive.domain.usecase.home

import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.model.home.MeditationTaskModel
import kotlinx.coroutines.channels.ProducerScope

internal class SendResultStep(
    private val resultChannelFlow: ProducerScope<Result<List<MeditationTaskModel>>>
) {

    suspend operator fun invoke(meditationCircleModel: Result<List<MeditationTaskModel>>) {
        resultChannelFlow.send(meditationCircleModel)
    }

}
