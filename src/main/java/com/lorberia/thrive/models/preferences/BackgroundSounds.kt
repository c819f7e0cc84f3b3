package com.lorberia.thrive.models.preferences

import com.lorberia.thrive.data.entity.BaseEntity
import com.lorberia.thrive.models.Voice

/**
 * The bundled catalogue of background sounds and voices (res/raw/backgroundsounds).
 */
data class BackgroundSounds(
    var sounds: List<Sound>? = null,
    var voices: List<Voice>? = null
) : BaseEntity()
