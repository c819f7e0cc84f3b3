package com.lorberia.thrive.domain.model

/**
 * Article cohorts in ascending order: level is the stored name, basePoints the points a user
 * starts with on entering it, upgradePoints the points that move the user up.
 */
enum class UserArticleCohort(val level: String, val basePoints: Int, val upgradePoints: Int) {
    BEGINNER("beginner", 0, 100),
    INTERMEDIATE("intermediate", 0, 100),
    ADVANCED("advanced", 0, Int.MAX_VALUE);

    fun nextLevel(): UserArticleCohort = entries.getOrElse(ordinal + 1) { this }

    fun previousLevel(): UserArticleCohort = entries.getOrElse(ordinal - 1) { this }

    companion object {
        /**
         * The cohort stored under level; an unknown level falls back to the highest cohort whose
         * base points the user holds.
         */
        fun getMatchingLevel(level: String?, currentPoints: Int): UserArticleCohort =
            entries.firstOrNull { it.level == level }
                ?: entries.lastOrNull { it.basePoints <= currentPoints && it.basePoints > it.previousLevel().basePoints }
                ?: BEGINNER
    }
}
