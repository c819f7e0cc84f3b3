package com.lorberia.thrive.store.user

import com.google.firebase.firestore.FirebaseFirestore
import com.lorberia.commons.logging.CrashLogger
import com.lorberia.thrive.models.Channel

/**
 * The devices' push channels in the channels collection (one document per device, as
 * ChannelRepoImpl keeps them), for the callers that work with callbacks.
 */
class ChannelStore private constructor() {

    interface OnCompleteListener {
        fun onComplete()

        fun onChannelDataFetch(channel: Channel?)
    }

    private val channels
        get() = FirebaseFirestore.getInstance().collection("channels")

    /** Hands the channel of the device [deviceId], or null when it has none, to [listener]. */
    fun fetchChannel(deviceId: String, listener: OnCompleteListener) {
        channels.whereEqualTo("androidId", deviceId).limit(1).get()
            .addOnSuccessListener { snapshot ->
                val document = snapshot.documents.firstOrNull()
                listener.onChannelDataFetch(document?.toObject(Channel::class.java)?.apply { id = document.id })
            }
            .addOnFailureListener { CrashLogger.logException(it) }
    }

    /** Writes [channel] under its id (else its Android id); [onSaved] runs once it is written. */
    fun saveChannel(channel: Channel, onSaved: () -> Unit) {
        channels.document(channel.id ?: channel.androidId).set(channel)
            .addOnSuccessListener { onSaved() }
            .addOnFailureListener { CrashLogger.logException(it) }
    }

    companion object {
        private var instance: ChannelStore? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): ChannelStore = instance ?: ChannelStore().also { instance = it }
    }
}
