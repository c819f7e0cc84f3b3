package com.lorberia.thrive.models.preferences

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A length a meditation can be played at: value is its key in audio file names ("15min"), name
 * the label shown, durationMin the minutes.
 */
@Parcelize
data class Duration(
    val value: String = "",
    val name: String = "",
    val durationMin: Int = 0,
    val default: Boolean = false,
    val active: Boolean = true
) : Parcelable {

    companion object {
        @JvmField
        val DEFAULT = from(10)

        fun from(durationMin: Long): Duration = from(durationMin.toInt())

        fun from(durationMin: Int): Duration =
            Duration(value = "${durationMin}min", name = "$durationMin min", durationMin = durationMin, default = true)

        /** The minutes of a key such as "15min". */
        fun minutesOf(value: String): Int? = value.substringBefore("m").trim().toIntOrNull()
    }
}
