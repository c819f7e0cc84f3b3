/*
 * Loads a Channel from ChannelRepo by device token, with the IO dispatcher handed to the base
 * class.
 */
package com.lorberia.thrive.domain.usecase.channel

import com.lorberia.thrive.common.hilt.IoDispatcher
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.usecase.SuspendUseCase
import com.lorberia.thrive.data.MoshiConverter
import com.lorberia.thrive.domain.repository.ChannelRepo
import com.lorberia.thrive.models.Channel
import com.lorberia.thrive.store.SharedPrefManager
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

class GetChannelUseCase @Inject constructor(
    val repo: ChannelRepo,
    val moshiConverter: MoshiConverter,
    @IoDispatcher dispatcher: CoroutineDispatcher
) : SuspendUseCase<Channel, GetChannelUseCase.Params>(dispatcher) {

    /**
     * Returns the repository's answer for the token unchanged; no model conversion happens here.
     */
    override suspend fun execute(parameters: Params) = repo.getChannel(parameters.deviceToken)

    /**
     * When no token is given, the default reads androidId from the SharedPrefManager singleton
     * each time a Params is built, so it reflects the stored value at that moment.
     */
    data class Params(
        val deviceToken: String = SharedPrefManager.getInstance().androidId
    ) : BaseUseCase.Parameters()
}
