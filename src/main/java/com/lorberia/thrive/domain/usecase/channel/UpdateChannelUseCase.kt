/*
 * Writes a Channel through the repository's setChannel call in the body of a Firestore transaction
 * use case. The Channel comes from Params, and the base class gets the injected IO dispatcher.
 */
package com.lorberia.thrive.domain.usecase.channel

import com.google.firebase.firestore.Transaction
import com.lorberia.thrive.common.hilt.IoDispatcher
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.usecase.FirebaseTransactionUseCase
import com.lorberia.thrive.data.MoshiConverter
import com.lorberia.thrive.domain.repository.ChannelRepo
import com.lorberia.thrive.models.Channel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

class UpdateChannelUseCase @Inject constructor(
  val repo: ChannelRepo,
  val moshiConverter: MoshiConverter,
  @IoDispatcher dispatcher: CoroutineDispatcher,
) : FirebaseTransactionUseCase<Unit, UpdateChannelUseCase.Params>(dispatcher) {

  override suspend fun Transaction.runTransaction(parameters: Params) {
    // with(repo) puts the repository in scope, so setChannel is called on it while the Transaction
    // stays the outer receiver.
    with(repo) {
      setChannel(
        parameters.model
      )
    }
  }

  data class Params(val model: Channel) : BaseUseCase.Parameters()
}
