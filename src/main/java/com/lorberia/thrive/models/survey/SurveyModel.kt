package com.lorberia.thrive.models.survey

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A survey: its questions in order, the title shown above them, where it shows and, for a survey
 * answered on the web, the address it opens.
 */
@Parcelize
data class SurveyModel(
    val id: String? = null,
    val title: String? = null,
    val questionnaires: List<Questionnaire> = emptyList(),
    val surveyPosition: SurveyPosition = SurveyPosition.FullSize,
    val url: String? = null
) : Parcelable {

    /** Opens the survey's web address, telling it where the user came from. */
    fun launchUrl(activity: Activity, source: String) {
        if (url.isNullOrEmpty()) return
        val uri = Uri.parse(url).buildUpon().appendQueryParameter("source", source).build()
        activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
    }
}
