package com.lorberia.thrive.models

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * A narrator a meditation can be played with. Its audio files lie in the storage folder
 * storageFolderRef; regionalOrDefault marks the voice chosen when the user has picked none.
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class Voice(
    val id: String? = null,
    val name: String = "",
    val storageFolderRef: String = "",
    val active: Boolean = true,
    val regionalOrDefault: Boolean = false,
) : Parcelable {

    companion object {
        /** The voice used when a task names none: the default narrator's folder. */
        @JvmField
        val DEFAULT = Voice(
            id = "default",
            name = "Default",
            storageFolderRef = "default",
            active = true,
            regionalOrDefault = true
        )
    }
}
