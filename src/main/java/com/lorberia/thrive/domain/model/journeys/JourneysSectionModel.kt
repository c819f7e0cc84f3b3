package com.lorberia.thrive.domain.model.journeys

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import com.lorberia.thrive.domain.model.home.BaseTaskModel
import com.lorberia.thrive.models.BaseModel
import kotlinx.parcelize.Parcelize

/**
 * The domain form of JourneysSectionEntity, converted from it through JSON: the section's rank in
 * its journey, its type (a plain section or a form) and its tasks by task id.
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class JourneysSectionModel(
    var rank: Int = 0,
    var type: String = "",
    var tasks: Map<String, BaseTaskModel> = emptyMap(),
    override var id: String? = null
) : BaseModel(), Parcelable

/**
 * Section tasks are stored without their place; this gives each task the journey, section id and
 * section rank it belongs to, as the task lists that are built from sections read them.
 */
fun JourneysSectionModel.inJourney(journeyId: String): JourneysSectionModel = apply {
    tasks.values.forEach {
        it.journeyId = journeyId
        it.journeySectionId = id.orEmpty()
        it.journeySectionRank = rank.toLong()
    }
}
