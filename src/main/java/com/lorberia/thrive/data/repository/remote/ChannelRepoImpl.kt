/*
 * Reads and writes device push channels in Firestore. Create and update write the whole Channel
 * object to the document chosen by documentOf, and setChannel adds the same write to a caller's
 * transaction. getChannel finds a channel by its androidId field. The other calls log their
 * failures and return them as a failed Result.
 */
package com.lorberia.thrive.data.repository.remote

import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import com.google.firebase.firestore.Transaction
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.repository.ChannelRepo
import com.lorberia.thrive.models.Channel
import kotlinx.coroutines.tasks.await
import timber.log.Timber
import javax.inject.Inject

/**
 * The devices' push channels in the channels collection on Firestore, one document per device
 * (its id, else its Android id).
 */
class ChannelRepoImpl @Inject constructor() : ChannelRepo {

    /**
     * A getter, so the Firestore instance and the collection are looked up again on every use.
     */
    private val channels
        get() = FirebaseFirestore.getInstance().collection("channels")

    /**
     * When id is null, the document named by the device's androidId is used instead.
     */
    private fun documentOf(channel: Channel) = channels.document(channel.id ?: channel.androidId)

    override suspend fun Transaction.setChannel(model: Channel): Result<Transaction> {
        set(documentOf(model), model)
        return Result.success(this)
    }

    override suspend fun createChannelData(channel: Channel): Result<Channel> = try {
        val document = documentOf(channel)
        // Copies the document id back into the channel, so later calls reach the same document
        // through id even when it came from androidId.
        channel.id = document.id
        document.set(channel).await()
        Result.success(channel)
    } catch (e: Exception) {
        Timber.e(e)
        Result.failed(e)
    }

    override suspend fun updateChannelData(channel: Channel): Result<Channel> = try {
        // merge keeps any document fields that the Channel object does not carry.
        documentOf(channel).set(channel, SetOptions.merge()).await()
        Result.success(channel)
    } catch (e: Exception) {
        Timber.e(e)
        Result.failed(e)
    }

    /** The channel of the device [deviceID]; NoDocumentFound when it has none. */
    override suspend fun getChannel(deviceID: String): Result<Channel> = try {
        // Searches by the androidId field rather than by document id, and takes at most one match.
        val document = channels.whereEqualTo("androidId", deviceID).limit(1).get().await().documents.firstOrNull()
        // The document id is set on the parsed channel. When nothing matches, NoDocumentFound is
        // thrown inside the try, so it comes back as a failed Result.
        Result.success(
            document?.toObject(Channel::class.java)?.apply { id = document.id }
                ?: throw AtomException.NoDocumentFound(deviceID)
        )
    } catch (e: Exception) {
        Timber.e(e)
        Result.failed(e)
    }
}
