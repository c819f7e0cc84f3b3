/*
 * Keeps cohorts on the device in Realm. from flattens a CohortEntity into columns, turning
 * conditions and cohortApplication into JSON text, and toCohortEntity parses them back. Each call
 * builds its own Moshi instance.
 */
package com.lorberia.thrive.data.entity.cohort

import com.lorberia.thrive.common.cohorts.CohortApplication
import com.lorberia.thrive.common.cohorts.CohortCondition
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.ext.toRealmList
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

/**
 * The device copy of a CohortEntity; its conditions and application are kept as their JSON.
 */
class CohortEntityRealm : RealmObject {
    @PrimaryKey
    var id: String? = null
    var name: String = ""
    var active: Boolean = true
    /**
     * Defaults to an empty JSON array, which parses back to an empty list.
     */
    var conditions: String = "[]"
    /**
     * Blank means no application was stored; toCohortEntity then uses
     * CohortApplication.Incompatible.
     */
    var cohortApplication: String = ""
    var baseJourneyIds: RealmList<String> = realmListOf()
    var lastUpdatedMs: Long = 0L

    /**
     * lastUpdatedMs is set in also because it is inherited from BaseEntity and is not a
     * constructor parameter. Conditions that parse to null also fall back to an empty list.
     */
    fun toCohortEntity(): CohortEntity {
        val moshi = Moshi.Builder().build()
        return CohortEntity(
            name = name,
            active = active,
            conditions = moshi.adapter<List<CohortCondition>>(conditionsType).fromJson(conditions) ?: emptyList(),
            cohortApplication = cohortApplication.takeIf { it.isNotBlank() }
                ?.let { moshi.adapter(CohortApplication::class.java).fromJson(it) }
                ?: CohortApplication.Incompatible,
            baseJourneyIds = baseJourneyIds.toList(),
            id = id
        ).also { it.lastUpdatedMs = lastUpdatedMs }
    }

    companion object {
        /**
         * Built once and shared by both directions, so conditions are written and read as the same
         * List<CohortCondition> type.
         */
        private val conditionsType = Types.newParameterizedType(List::class.java, CohortCondition::class.java)

        fun from(entity: CohortEntity): CohortEntityRealm = CohortEntityRealm().apply {
            val moshi = Moshi.Builder().build()
            id = entity.id
            name = entity.name
            active = entity.active
            conditions = moshi.adapter<List<CohortCondition>>(conditionsType).toJson(entity.conditions)
            cohortApplication = moshi.adapter(CohortApplication::class.java).toJson(entity.cohortApplication)
            baseJourneyIds = entity.baseJourneyIds.toRealmList()
            lastUpdatedMs = entity.lastUpdatedMs
        }
    }
}
