package com.lorberia.thrive.domain.model.home

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import com.lorberia.thrive.models.preferences.Duration
import com.lorberia.thrive.models.preferences.Silence
import kotlinx.parcelize.Parcelize

/**
 * One recorded version of a meditation: for which skill level, how much silence and which length
 * ("15min"), and whether it is offered (active) or the one played when nothing else matches
 * (default).
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class SectionVariant(
    var id: String? = null,
    var skillLevel: String? = null,
    var silenceLevel: String? = null,
    var duration: String? = null,
    var uri: String? = null,
    var active: Boolean = true,
    var default: Boolean = false
) : Parcelable {

    /** The variant's length as a Duration option, when it has one. */
    val durationOption: Duration?
        get() = duration?.let { value ->
            Duration.minutesOf(value)?.let { Duration(value = value, name = "$it min", durationMin = it, default = default, active = active) }
        }

    /** The variant's silence as a Silence option, when it has one. */
    val silence: Silence?
        get() = silenceLevel?.takeIf { it.isNotBlank() }?.let {
            Silence(value = it, name = it.replaceFirstChar { c -> c.uppercase() }, default = default, active = active)
        }
}
