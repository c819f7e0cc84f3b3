package com.lorberia.thrive.domain.model.favorites

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * A task the user marked as a favourite, with what is needed to find and show it again: its
 * journey and section, its titles, its type ("ARTICLE" or a meditation type), for an article the
 * rank of the first meditation of the day it was read (-1 otherwise) and the variant audio it
 * played.
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class FavoriteTask(
    var taskId: String = "",
    var journeyId: String = "",
    var journeySectionId: String = "",
    var journeySectionRank: Int = -1,
    var journeyTitle: String = "",
    var title: String = "",
    var type: String = "",
    var meditationDay: Long = -1,
    var favoriteVariantUri: String? = null
) : Parcelable
