package com.lorberia.thrive.engine.data.entity

import com.squareup.moshi.JsonClass

/**
 * A stored question of an interaction template. Every parameter has a default, so any key may be
 * absent from JSON.
 */
@JsonClass(generateAdapter = true)
data class QuestionEntity(
    val id: String = "",
    val question: String = "",
    val helpText: String = "",
    val questionType: String = "",
    val choices: List<ChoiceEntity>? = null,
    val required: Boolean = false
)
