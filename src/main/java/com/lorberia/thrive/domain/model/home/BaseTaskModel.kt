package com.lorberia.thrive.domain.model.home

import com.google.firebase.firestore.Exclude
import com.squareup.moshi.JsonClass
import com.lorberia.thrive.domain.model.journeys.JourneysModel
import com.lorberia.thrive.models.BaseModel
import com.lorberia.thrive.models.Voice
import com.lorberia.thrive.models.preferences.JourneyPreferences
import kotlinx.parcelize.Parcelize

/**
 * Parcelize and the Moshi adapter cover only primary-constructor properties. The lazy
 * journeyPreferencesModel is rebuilt from journeyPreferences after either round trip.
 */
@JsonClass(generateAdapter = true)
@Parcelize
data class BaseTaskModel (
    var durationMin: Long = 0,
    var rank: Long = 0,
    var title: String = "",
    var state: State = State.LOCKED,
    var journeyId: String = "",
    var journeyTitle: String = "",
    var journeyPreferences: String = "",
    var taskSubscriptionType: String = "FREE",
    var taskType: String = "MEDITATION",
    var journeyDuration: Int = 1,
    var audioArticlesEnabled: Boolean = false,
    var journeySectionId: String = "",
    var journeySectionRank: Long = 0,
    var isTaskFavorite: Boolean = false,
    val anchor: Boolean = false,
    var variants: List<SectionVariant> = emptyList(),
    var voices: List<Voice> = listOf(Voice.DEFAULT),
    var isBonusTask: Boolean = false,
    var isFromLinearJourney: Boolean = false,
    var favoriteUri: String? = null,
    override var id: String? = null
) : BaseModel() {

    /**
     * Firestore skips this getter, so the parsed model is never written to a document. Being lazy,
     * it is parsed once on first read. Later changes to journeyPreferences are not seen after
     * that.
     */
    @get:Exclude
    val journeyPreferencesModel: JourneyPreferences.MeditationJourneyPreferences by lazy {
        JourneyPreferences.MeditationJourneyPreferences.createFromJson(journeyPreferences)
    }
    /**
     * Copies the journey fields of a JourneysModel into the flat fields. journeyId is the id as
     * text, so the default JourneysModel(id = "1") gives "1".
     */
    constructor(durationMin: Long = 0,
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
        anchor = anchor,
        variants = variants,
        voices = voices,
        isBonusTask = isBonusTask,
        isFromLinearJourney= journeysModel.isLinearJourney,
        id = id,
        favoriteUri = favoriteUri
    )

}
