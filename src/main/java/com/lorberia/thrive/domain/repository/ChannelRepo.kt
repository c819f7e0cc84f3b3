/*
 * Contract for creating, updating and fetching Channel records, where setChannel runs as an
 * extension on a caller-supplied Firestore Transaction.
 */
package com.lorberia.thrive.domain.repository

import com.google.firebase.firestore.Transaction
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.models.Channel
import com.lorberia.thrive.store.SharedPrefManager

interface ChannelRepo {

    suspend fun Transaction.setChannel(
        model: Channel
    ): Result<Transaction>

    suspend fun createChannelData(channel: Channel): Result<Channel>
    suspend fun updateChannelData(channel: Channel): Result<Channel>

    /**
     * When no deviceID is passed, this uses SharedPrefManager's androidId, read at each call.
     */
    suspend fun getChannel(deviceID: String = SharedPrefManager.getInstance().androidId): Result<Channel>


}
