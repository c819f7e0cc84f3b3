package com.lorberia.thrive.engine.domain.model

import com.lorberia.thrive.models.BaseModel
import kotlinx.parcelize.Parcelize

/**
 * A rule of the feedback engine: when an event of [type] (EventService.MEDITATION / ARTICLE)
 * happens and the criteria [expression] (see RuleCriteria) is met, the template [targetID] is
 * shown. [expiryTime] is how long (ms) the raised rule stays open for the user; null or 0 never
 * expires.
 */
@Parcelize
data class Rule(
    val expression: String = "",
    val targetID: String = "",
    val expiryTime: Long? = null,
    val segment: String? = null,
    var type: String = ""
) : BaseModel()
