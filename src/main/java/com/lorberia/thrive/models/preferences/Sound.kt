package com.lorberia.thrive.models.preferences

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * A background sound to play under a meditation: its type ("MUSIC" or "NATURE"), the file it
 * plays and the image its tile shows.
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class Sound(
    var name: String = "",
    var type: String = "",
    var uri: String = "",
    var imageUri: String = ""
) : Parcelable
