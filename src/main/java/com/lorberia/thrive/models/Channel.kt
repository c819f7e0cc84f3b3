package com.lorberia.thrive.models

import com.google.firebase.auth.FirebaseAuth
import com.lorberia.thrive.store.user.ChannelStore
import kotlinx.parcelize.Parcelize

/**
 * The push channel of one device: its Android id, its messaging token, the user signed in on it
 * when the channel was made and whether that user is still signed in.
 */
@Parcelize
data class Channel(
    override var id: String? = null,
    var androidId: String = "",
    var deviceToken: String = "",
    var uid: String? = FirebaseAuth.getInstance().uid,
    override var lastUpdatedMs: Long = 0L,
    /** Whether a user is signed in on the device (a ChannelStatus name). */
    var status: String? = null,
) : BaseModel() {

    /** Writes this channel through store; onSaved runs once it is written. */
    fun save(onSaved: () -> Unit, store: ChannelStore) = store.saveChannel(this, onSaved)
}
