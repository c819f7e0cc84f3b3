package com.lorberia.thrive.engine.domain.model

import com.squareup.moshi.JsonClass
import com.lorberia.thrive.models.BaseModel
import kotlinx.parcelize.Parcelize

/**
 * A user's answers to one feedback template ([targetId]), with the extras of the rule that raised
 * it.
 */
@JsonClass(generateAdapter = true)
@Parcelize
data class InteractionResponse(
    val targetId: String,
    val answers: List<Answer>,
    val uid: String,
    val extras: String = ""
) : BaseModel()
