package com.lorberia.thrive.models.preferences

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * A background sound to play under a meditation: its type ("MUSIC" or "NATURE"), the file it
 * plays, the image its tile shows and who may play it.
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class Sound(
    var name: String = "",
    var type: String = "",
    var uri: String = "",
    var imageUri: String = "",
    /** "PAID" for a sound only subscribers may play, "FREE" otherwise. */
    var subscription: String = "FREE"
) : Parcelable
