/*
 * Groups journey and section ids, a section rank, MeditationTaskModel items and a State list for
 * Moshi.
 */
package com.lorberia.thrive.domain.model.home

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TaskStatus(
    val journeyId:String,
    val journeysSectionId:String,
    val journeySectionRank:Int,
    val listMeditationTaskModel: List<MeditationTaskModel>,
    val status:List<State>
)
