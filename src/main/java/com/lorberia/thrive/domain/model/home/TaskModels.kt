package com.lorberia.thrive.domain.model.home

import com.lorberia.thrive.models.preferences.Duration
import com.lorberia.thrive.models.preferences.Silence

/** The lengths the variants offer, one per length, in the variants' order. */
fun mapDurations(variants: List<SectionVariant>?): List<Duration> =
    variants.orEmpty().mapNotNull { it.durationOption }.distinctBy { it.value }

/** The silence levels the variants offer, one per level, in the variants' order. */
fun mapSilences(variants: List<SectionVariant>?): List<Silence> =
    variants.orEmpty().mapNotNull { it.silence }.distinctBy { it.value }

/**
 * The option offset places away from the one of durationMin minutes, in order of length; null
 * when no option has that length or the offset runs past the shortest or longest.
 */
fun getCohortDuration(durations: List<Duration>, durationMin: Int, offset: Int): Duration? {
    val sorted = durations.sortedBy { it.durationMin }
    val index = sorted.indexOfFirst { it.durationMin == durationMin }
    if (index < 0) return null
    return sorted.getOrNull(index + offset)
}

@JvmName("getCohortDurationOf")
fun List<Duration>.getCohortDuration(durationMin: Int, offset: Int): Duration? =
    getCohortDuration(this, durationMin, offset)

fun BaseTaskModel.getTaskType(): String = taskType

fun BaseTaskModel.toArticleTaskModel(): ArticleTaskModel = ArticleTaskModel(
    durationMin, rank, title, state, journeyId, journeyTitle, journeyPreferences, taskSubscriptionType,
    taskType, journeyDuration, audioArticlesEnabled, journeySectionId, journeySectionRank, isTaskFavorite,
    anchor, variants, voices, isBonusTask, id, isFromLinearJourney, favoriteUri
)

fun BaseTaskModel.toMeditationTaskModel(): MeditationTaskModel = MeditationTaskModel(
    durationMin, rank, title, state, journeyId, journeyTitle, journeyPreferences, taskSubscriptionType,
    taskType, journeyDuration, audioArticlesEnabled, journeySectionId, journeySectionRank, isTaskFavorite,
    anchor, variants, voices, isBonusTask, id, isFromLinearJourney, favoriteUri
)
