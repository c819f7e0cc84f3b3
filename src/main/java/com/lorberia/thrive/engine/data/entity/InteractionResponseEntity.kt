package com.lorberia.thrive.engine.data.entity

import com.squareup.moshi.JsonClass
import com.lorberia.thrive.data.entity.BaseEntity
import com.lorberia.thrive.engine.domain.model.Answer

/**
 * The stored form of an InteractionResponse.
 */
@JsonClass(generateAdapter = true)
data class InteractionResponseEntity(
    val targetId: String = "",
    val answers: List<Answer> = ArrayList(),
    val uid: String = "",
    val extras: String = ""
) : BaseEntity()
