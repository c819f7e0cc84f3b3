package com.lorberia.thrive.engine.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * What a feedback screen answers to: the template it shows (targetId), the user rule that raised it
 * and the rule's extras, which travel on into the InteractionResponse.
 */
@Parcelize
data class FeedbackDetail(
    val targetId: String,
    val userRuleId: String,
    val extras: String = ""
) : Parcelable
