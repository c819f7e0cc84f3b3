/*
 * Holds a parcelable, Moshi-serializable task record: duration, rank, lock state, favorite,
 * variant and voice data, plus a flat copy of its journey's fields. It is built either field by
 * field through the primary constructor or from a JourneysModel through the secondary constructor,
 * which fills the journey fields from that model. Journey preferences are stored as a JSON string
 * and turned into a MeditationJourneyPreferences object only on first read.
 */
package com.lorberia.thrive.domain.model.home

import com.google.firebase.firestore.Exclude
import com.squareup.moshi.JsonClass
import com.lorberia.thrive.domain.model.journeys.JourneysModel
import com.lorberia.thrive.models.BaseModel
import com.lorberia.thrive.models.Voice
import com.lorberia.thrive.models.preferences.JourneyPreferences
import kotlinx.parcelize.Parcelize

/**
 * Every primary parameter has a default, so Kotlin also emits a no-argument constructor. An empty
 * instance is locked, FREE, MEDITATION, with journeyDuration 1 and voices holding only
 * Voice.DEFAULT. All fields are open vars except anchor, which is read-only.
 */
@JsonClass(generateAdapter = true)
@Parcelize
open class BaseTaskModel (
    open var durationMin: Long = 0,
    open var rank: Long = 0,
    open var title: String = "",
    open var state: State = State.LOCKED,
    open var journeyId: String = "",
    open var journeyTitle: String = "",
    open var journeyPreferences: String = "",
    open var taskSubscriptionType: String = "FREE",
    open var taskType: String = "MEDITATION",
    open var journeyDuration: Int = 1,
    open var audioArticlesEnabled: Boolean = false,
    open var journeySectionId: String = "",
    open var journeySectionRank: Long = 0,
    open var isTaskFavorite: Boolean = false,
    open val anchor: Boolean = false,
    open var variants: List<SectionVariant> = emptyList(),
    open var voices: List<Voice> = listOf(Voice.DEFAULT),
    open var isBonusTask: Boolean = false,
    open var isFromLinearJourney: Boolean = false,
    open var favoriteUri: String? = null,
    override var id: String? = null
) : BaseModel() {

    /**
     * Excluded from Firestore so the parsed object is not stored beside its source string. Being
     * lazy, it is computed once from journeyPreferences as it stands at first access, and later
     * assignments to journeyPreferences do not change it.
     */
    @get:Exclude
    val journeyPreferencesModel: JourneyPreferences.MeditationJourneyPreferences by lazy {
        // Parses the stored JSON text.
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
