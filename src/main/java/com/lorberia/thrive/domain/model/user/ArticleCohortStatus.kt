package com.lorberia.thrive.domain.model.user

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

import com.lorberia.thrive.domain.model.UserArticleCohort

/**
 * The user's article cohort (stored as a map under the user's articleCohortStatus), its points and
 * the log of its moves.
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class ArticleCohortStatus(
    var currentPoints: Int = 0,
    var currentCohort: String = UserArticleCohort.entries.first().level,
    var actionLogs: List<ActionLog> = emptyList(),
) : Parcelable {
    /**
     * True once the points reach the current cohort's upgrade mark and a higher cohort exists.
     */
    fun shouldUpgrade(): Boolean {
        val cohort = UserArticleCohort.getMatchingLevel(currentCohort, currentPoints)
        return cohort.nextLevel() != cohort && currentPoints >= cohort.upgradePoints
    }
}
