package com.lorberia.thrive.engine.domain.model

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * A branch between the questions of a template: after question [questionId], when the chosen
 * choice [operator] ("is", "is_not", or "contains" for the label) [value], go to [target].
 */
@JsonClass(generateAdapter = true)
@Parcelize
data class Jump(
    val questionId: String = "",
    val value: String = "",
    val operator: String = "",
    val target: String? = null
) : Parcelable
