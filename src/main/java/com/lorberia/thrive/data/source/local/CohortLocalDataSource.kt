/*
 * Keeps cohorts in their own Realm file and serves them through CohortRepo. The Realm opens lazily
 * on first use and every method shares it; reads return a Flow of converted entities, and writes
 * run inside write transactions.
 */
package com.lorberia.thrive.data.source.local

import com.lorberia.thrive.common.realm.openRealm
import com.lorberia.thrive.common.realm.upsert
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.cohort.CohortEntity
import com.lorberia.thrive.data.entity.cohort.CohortEntityRealm
import com.lorberia.thrive.domain.repository.CohortRepo
import io.realm.kotlin.Realm
import io.realm.kotlin.ext.query
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import javax.inject.Inject

class CohortLocalDataSource @Inject constructor() : CohortRepo {

    private val realm: Realm by lazy {
        Realm.openRealm(
            setOf(CohortEntityRealm::class), "cohort.realm"
        )
    }

    override suspend fun deleteAll() {
        realm.write {
            delete(CohortEntityRealm::class)
        }
    }

    override fun getAllAvailableCohorts(): Flow<Result<List<CohortEntity>>> =
        realm.query<CohortEntityRealm>("active == $0", true).asFlow().map {
            Result.success(it.list.map(CohortEntityRealm::toCohortEntity))
        }

    suspend fun updateCohort(entity: CohortEntity) {
        realm.write {
            upsert(CohortEntityRealm.from(entity))
        }
    }
}
