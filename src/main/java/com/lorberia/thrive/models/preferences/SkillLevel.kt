package com.lorberia.thrive.models.preferences

/**
 * The user's meditation experience; value is its key in audio file names and user preferences.
 */
enum class SkillLevel(val value: String) {
    BEGINNER("beginner"),
    INTERMEDIATE("intermediate"),
    ADVANCED("advanced");

    companion object {
        @JvmField
        val DEFAULT = BEGINNER
    }
}
