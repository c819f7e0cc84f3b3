package com.lorberia.thrive.data.entity.user

import com.lorberia.thrive.domain.model.UserArticleCohort
import com.lorberia.thrive.domain.model.MeditationCohortUtils

/**
 * Defaults of a new user's record: the cohort statuses in the map form they are stored in (the
 * fields of ArticleCohortStatus and MeditationCohortStatus).
 */
object UserConst {
    val DEFAULT_ARTICLE_COHORT: Map<String, Any> = mapOf(
        "currentPoints" to 0,
        "currentCohort" to UserArticleCohort.BEGINNER.level,
        "actionLogs" to emptyList<Any>(),
    )
    val DEFAULT_MEDITATION_COHORT: Map<String, Any> = mapOf(
        "currentPoints" to 0,
        "maximumAchievablePoints" to MeditationCohortUtils.defaultMedMaxPoints,
        "maxMeditationPoints" to MeditationCohortUtils.defaultMedMaxPoints,
    )
}
