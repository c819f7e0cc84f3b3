package com.lorberia.thrive.models.survey

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** Where a survey shows: inline on a screen (by the screen's name, e.g. "HOME") or full size. */
sealed class SurveyPosition : Parcelable {
    @Parcelize
    data class Inline(val screen: String, val position: String? = null) : SurveyPosition()

    @Parcelize
    object FullSize : SurveyPosition()
}
