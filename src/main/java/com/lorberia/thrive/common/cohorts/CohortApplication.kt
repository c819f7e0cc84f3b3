package com.lorberia.thrive.common.cohorts

import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import dev.zacsweers.moshix.sealed.annotations.DefaultObject
import dev.zacsweers.moshix.sealed.annotations.TypeLabel
import kotlinx.parcelize.Parcelize

/**
 * What a cohort is used for, picked by its "type" label (see CohortApplicationJsonAdapter): a
 * journey-section variant, or a trigger of the surveys it names. An unknown label reads as
 * Incompatible.
 */
@JsonClass(generateAdapter = true, generator = "sealed:type")
@Keep
sealed interface CohortApplication : Parcelable {

    @Parcelize
    @Keep
    @DefaultObject
    object Incompatible : CohortApplication

    @Parcelize
    @Keep
    @TypeLabel("journeySectionVariant")
    @JsonClass(generateAdapter = true)
    object JourneySectionVariant : CohortApplication

    @Parcelize
    @Keep
    @TypeLabel("surveyTrigger")
    @JsonClass(generateAdapter = true)
    data class SurveyTrigger(
        val trigger: String,
        val surveyIds: List<String>,
    ) : CohortApplication
}
