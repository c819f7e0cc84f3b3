/*
 * Declares the cohort record with all-mutable, defaulted properties and maps it onto CohortModel.
 */
package com.lorberia.thrive.data.entity.cohort

import com.squareup.moshi.JsonClass
import com.lorberia.thrive.common.cohorts.CohortApplication
import com.lorberia.thrive.common.cohorts.CohortCondition
import com.lorberia.thrive.data.entity.BaseEntity
import com.lorberia.thrive.models.cohort.CohortModel

/**
 * A cohort as stored in the "cohorts" collection.
 */
@JsonClass(generateAdapter = true)
data class CohortEntity(
    var name: String = "",
    var active: Boolean = true,
    var conditions: List<CohortCondition> = emptyList(),
    var cohortApplication: CohortApplication = CohortApplication.Incompatible,
    var baseJourneyIds: List<String> = emptyList(),
    override var id: String? = null
) : BaseEntity()

/**
 * Arguments are positional, so their order must follow CohortModel's constructor; lastUpdatedMs
 * from BaseEntity is not among them.
 */
fun CohortEntity.toModel(): CohortModel =
    CohortModel(id, name, active, conditions, cohortApplication, baseJourneyIds)
