/*
 * Holds a favourited task as a Realm object and converts it to and from the FavoriteTask entity.
 * Constructor parameters only seed the mutable properties Realm reads and writes. toEntity and
 * fromEntity copy the same nine fields but leave out lastUpdatedMs.
 */
package com.lorberia.thrive.domain.model.favorites

import com.squareup.moshi.JsonClass
import com.lorberia.thrive.models.BaseModelRealm
import io.realm.kotlin.types.annotations.PrimaryKey

/**
 * Moshi generates the JSON adapter for this class from its constructor parameters.
 */
@JsonClass(generateAdapter = true)
class FavouriteTaskRealm(
    taskId: String = "",
    journeyId: String = "",
    journeySectionId: String = "",
    journeySectionRank: Int = -1,
    journeyTitle: String = "",
    title: String = "",
    type: String = "",
    meditationDay: Long = -1,
    favoriteVariantUri: String? = null,
    override var lastUpdatedMs: Long = 0L
) : BaseModelRealm() {

    /**
     * The task id identifies each stored favourite, so each taskId can appear only once.
     */
    @PrimaryKey
    var taskId: String = taskId

    var journeyId: String = journeyId

    var journeySectionId: String = journeySectionId

    /**
     * Defaults to -1 when no rank is given, and meditationDay does the same.
     */
    var journeySectionRank: Int = journeySectionRank

    var journeyTitle: String = journeyTitle

    var title: String = title

    var type: String = type

    var meditationDay: Long = meditationDay

    var favoriteVariantUri: String? = favoriteVariantUri

    /**
     * The returned entity does not carry lastUpdatedMs.
     */
    fun toEntity() =
        FavoriteTask(
            taskId = taskId,
            journeyId = journeyId,
            journeySectionId = journeySectionId,
            journeySectionRank = journeySectionRank,
            title = title,
            type = type,
            journeyTitle = journeyTitle,
            meditationDay = meditationDay,
            favoriteVariantUri = favoriteVariantUri
        )

    companion object {
        // Since lastUpdatedMs is not passed, the new object starts with the default 0L.
        fun fromEntity(entity: FavoriteTask) = with(entity) {
            FavouriteTaskRealm(
                taskId = taskId,
                journeyId = journeyId,
                journeySectionId = journeySectionId,
                journeySectionRank = journeySectionRank,
                journeyTitle = journeyTitle,
                title = title,
                type = type,
                meditationDay = meditationDay,
                favoriteVariantUri = favoriteVariantUri
            )
        }
    }
}
