package com.lorberia.thrive.engine.domain.model

import com.squareup.moshi.JsonClass
import com.lorberia.thrive.models.BaseModel
import kotlinx.parcelize.Parcelize

/**
 * A feedback screen of the engine: its texts, questions and the jumps between them. [presenter]
 * picks how it is shown (PresenterBuilder): "feedback" opens FeedbackActivity,
 * "meditation_complete" the meditation-complete dialog.
 */
@JsonClass(generateAdapter = true)
@Parcelize
data class InteractionTemplate(
    val eventType: String = "",
    val title: String = "",
    val subTitle: String = "",
    val questions: List<Question> = ArrayList(),
    val jumps: List<Jump>? = null,
    val presenter: String = "feedback"
) : BaseModel()
