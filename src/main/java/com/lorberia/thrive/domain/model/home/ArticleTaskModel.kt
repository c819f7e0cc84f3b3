/*
 * Holds one article task from a journey, with every field of BaseTaskModel overridden as a
 * primary-constructor property that has a default, so any field may be left out. The secondary
 * constructor builds the same object from a JourneysModel and copies its journey-wide values into
 * the flat fields. Only anchor is read-only, and every other field can change after construction.
 */
package com.lorberia.thrive.domain.model.home

import com.squareup.moshi.JsonClass
import com.lorberia.thrive.domain.model.journeys.JourneysModel
import com.lorberia.thrive.models.Voice
import kotlinx.parcelize.Parcelize

/**
 * Moshi's generated adapter and Parcelize both read and write only the primary constructor's
 * properties, so the secondary constructor plays no part in decoding or unparcelling. A JSON key
 * that is missing takes the Kotlin default, so an object with no keys yields taskSubscriptionType
 * "FREE", taskType "MEDITATION", journeyDuration 1, a state of LOCKED and voices holding only
 * Voice.DEFAULT. A field added outside the primary constructor would be lost in both JSON and the
 * parcel.
 */
@JsonClass(generateAdapter = true)
@Parcelize
data class ArticleTaskModel(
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
     * Flattens the journey's fields into this task, so the task can be serialized or parcelled
     * without the JourneysModel. journeyId is the journey's id: with the default
     * JourneysModel(id = "1") it becomes "1". Subscription type, task type, duration and audio flag
     * come from the journey, not from the primary constructor's defaults.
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
        durationMin = durationMin,
        rank = rank,
        title = title,
        state = state,
        journeyId = journeysModel.id.toString(),
        journeyTitle = journeysModel.title,
        journeyPreferences = journeysModel.availablePreferences,
        taskSubscriptionType = journeysModel.subscriptionType,
        taskType = journeysModel.type,
        journeyDuration = journeysModel.journeyDuration,
        audioArticlesEnabled = journeysModel.audioArticlesEnabled,
        journeySectionId = journeySectionId,
        journeySectionRank = journeySectionRank,
        isTaskFavorite = isTaskFavorite,
        voices = voices,
        variants = variants,
        id = id,
        isBonusTask = isBonusTask,
        isFromLinearJourney = journeysModel.isLinearJourney,
        anchor = anchor,
        favoriteUri = favoriteUri
    )
}
