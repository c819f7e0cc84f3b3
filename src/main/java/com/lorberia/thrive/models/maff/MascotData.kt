package com.lorberia.thrive.models.maff

import com.squareup.moshi.JsonClass

/**
 * One message of the mascot on the home screen: its title and subtitle, and whether the
 * mascot's background shows behind it.
 */
@JsonClass(generateAdapter = true)
data class MascotData(
    var id: String? = null,
    var title: String? = null,
    var subTitle: String? = null,
    var hicVisible: Boolean? = null
)
