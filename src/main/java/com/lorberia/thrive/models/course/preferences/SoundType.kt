package com.lorberia.thrive.models.course.preferences

/** The kinds of sound a meditation can play. */
enum class SoundType {
    MUSIC,
    NATURE,
    VOICE
}
