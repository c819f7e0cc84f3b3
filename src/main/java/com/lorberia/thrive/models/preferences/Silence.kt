package com.lorberia.thrive.models.preferences

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * How much silence a meditation leaves between its guidance: value is its key in audio file names
 * and user preferences ("medium"), name the label shown.
 */
@Parcelize
data class Silence(
    val value: String = "",
    val name: String = "",
    val default: Boolean = false,
    val active: Boolean = true
) : Parcelable {

    companion object {
        @JvmField
        val DEFAULT = Silence(value = "medium", name = "Medium", default = true)
    }
}
