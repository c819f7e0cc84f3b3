package com.lorberia.thrive.models.preferences

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * A set of background sounds kept together in one storage folder.
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class Sounds(
    var storageFolderRef: String = "",
    var list: List<Sound> = emptyList()
) : Parcelable
