package com.lorberia.thrive.models.cohort

import android.os.Parcelable
import com.lorberia.thrive.common.cohorts.CohortApplication
import com.lorberia.thrive.common.cohorts.CohortCondition
import kotlinx.parcelize.Parcelize

/**
 * A cohort: users of the journeys in baseJourneyIds who meet its conditions get what its
 * application gives (a section variant, a survey…).
 */
@Parcelize
data class CohortModel(
    val id: String? = null,
    val name: String = "",
    val active: Boolean = true,
    val conditions: List<CohortCondition> = emptyList(),
    val cohortApplication: CohortApplication = CohortApplication.Incompatible,
    val baseJourneyIds: List<String> = emptyList()
) : Parcelable
