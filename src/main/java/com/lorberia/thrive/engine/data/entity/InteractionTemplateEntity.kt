package com.lorberia.thrive.engine.data.entity

import com.squareup.moshi.JsonClass
import com.lorberia.thrive.data.entity.BaseEntity
import com.lorberia.thrive.engine.domain.model.Jump

/**
 * The stored form of an InteractionTemplate (collection "templates").
 */
@JsonClass(generateAdapter = true)
data class InteractionTemplateEntity(
    val eventType: String = "",
    val title: String = "",
    val subTitle: String = "",
    val questions: List<QuestionEntity> = ArrayList(),
    val jumps: List<Jump>? = null,
    val presenter: String = "feedback"
) : BaseEntity()
