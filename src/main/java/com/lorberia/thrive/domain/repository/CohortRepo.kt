/*
 * Contract for cohort data: a Flow of available cohorts, plus deleteAll and restartObserver, whose
 * default bodies throw IllegalStateException unless an implementation overrides them.
 */
package com.lorberia.thrive.domain.repository

import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.cohort.CohortEntity
import kotlinx.coroutines.flow.Flow

interface CohortRepo: BaseRepo {

    fun getAllAvailableCohorts(): Flow<Result<List<CohortEntity>>>

    /**
     * clears the data in the cohort table
     *
     */
    suspend fun deleteAll() {
        throw IllegalStateException("only required local repos should implement")
    }


    /**
     * Restarts the cohort observer
     *
     */
    fun restartObserver(shouldDeleteOld: Boolean = false) {
        throw IllegalStateException("Repo Impl should implement this")
    }

    /**
     * String constants that implementations can share when building cohort queries.
     */
    companion object {
        const val COHORTS_REPO = "cohorts"
        const val FIELD_ACTIVE = "active"
    }

}
