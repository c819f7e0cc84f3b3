/*
 * Updates a stored channel. The caller passes a Channel in Params, the transaction body hands it
 * to the repository's updateChannelData, and the base class gets the injected IO dispatcher.
 */
package com.lorberia.thrive.domain.usecase.channel

import com.google.firebase.firestore.Transaction
import com.lorberia.thrive.common.hilt.IoDispatcher
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.usecase.FirebaseTransactionUseCase
import com.lorberia.thrive.domain.repository.ChannelRepo
import com.lorberia.thrive.models.Channel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

class UpdateChannelDataUseCase @Inject constructor(
  private val channelRepo: ChannelRepo,
  @IoDispatcher coroutineDispatcher: CoroutineDispatcher
) : FirebaseTransactionUseCase<Unit, UpdateChannelDataUseCase.Params>(coroutineDispatcher) {
  /**
   * Runs with a Firestore Transaction as its receiver and returns Unit.
   */
  override suspend fun Transaction.runTransaction(parameters: Params) {
    channelRepo.updateChannelData(parameters.channel)
  }

  /**
   * Params carries only the Channel to write.
   */
  data class Params(
    val channel: Channel
  ) : BaseUseCase.Parameters()
}
