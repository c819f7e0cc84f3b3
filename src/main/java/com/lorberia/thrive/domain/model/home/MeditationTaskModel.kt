/*
 * Holds one meditation task as a flat, mutable record in which the owning journey's title,
 * preferences, subscription type, type, duration and audio-article flag sit beside the task's own
 * rank, state, section, variants and voices. Moshi builds it from JSON and Parcelize passes it
 * between Android components, and both work through the primary constructor. The secondary
 * constructor instead copies the journey fields out of a JourneysModel, so callers holding a
 * journey object need not unpack it by hand.
 */
package com.lorberia.thrive.domain.model.home

import com.squareup.moshi.JsonClass
import com.lorberia.thrive.domain.model.journeys.JourneysModel
import com.lorberia.thrive.models.Voice
import kotlinx.parcelize.Parcelize

/**
 * With Moshi's generated adapter, a field missing from the JSON takes the default shown here, so a
 * bare object yields a LOCKED, FREE, MEDITATION task with one Voice.DEFAULT voice and
 * journeyDuration 1. Only anchor is a val; every other property can be changed after construction.
 */
@JsonClass(generateAdapter = true)
@Parcelize
data class MeditationTaskModel(
    override var durationMin: Long = 0,
    override var rank: Long = 0,
    override var title: String = "",
    override var state: State = State.LOCKED,
    override var journeyId: String = "",
    override var journeyTitle: String = "",
    override var journeyPreferences: String = "",
    override var taskSubscriptionType: String = "FREE",
    override var taskType: String = "MEDITATION",
    override var journeyDuration: Int = 1,
    override var audioArticlesEnabled: Boolean = false,
    override var journeySectionId: String = "",
    override var journeySectionRank: Long = 0,
    override var isTaskFavorite: Boolean = false,
    override val anchor: Boolean = false,
    override var variants: List<SectionVariant> = emptyList(),
    override var voices: List<Voice> = listOf(Voice.DEFAULT),
    override var isBonusTask: Boolean = false,
    override var id: String? = null,
    override var isFromLinearJourney: Boolean = false,
    override var favoriteUri: String? = null
) : BaseTaskModel() {

    /**
     * Copies the journey fields from journeysModel. Its Long id becomes a string, so the default
     * JourneysModel(id = "1") gives journeyId "1". Tasks built this way always have
     * isFromLinearJourney set to false.
     */
    constructor(
        durationMin: Long = 0,
        rank: Long = 0,
        title: String = "",
        state: State = State.LOCKED,
        journeysModel: JourneysModel = JourneysModel(id = "1"),
        journeySectionId: String = "",
        journeySectionRank: Long = 0,
        isTaskFavorite: Boolean = false,
        anchor: Boolean = false,
        variants: List<SectionVariant> = emptyList(),
        voices: List<Voice> = listOf(Voice.DEFAULT),
        isBonusTask: Boolean = false,
        id: String? = null,
        favoriteUri: String? = null
    ) : this(
        durationMin,
        rank,
        title,
        state,
        journeysModel.id.toString(),
        journeysModel.title,
        journeysModel.availablePreferences,
        journeysModel.subscriptionType,
        journeysModel.type,
        journeysModel.journeyDuration,
        journeysModel.audioArticlesEnabled,
        journeySectionId,
        journeySectionRank,
        isTaskFavorite,
        anchor,
        variants,
        voices,
        isBonusTask,
        id,
        false,
        favoriteUri
    )
}
