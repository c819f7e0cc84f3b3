package com.lorberia.thrive.data.source.remote

import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.cohort.CohortEntity
import com.lorberia.thrive.data.repository.FirebaseBaseRepository
import com.lorberia.thrive.data.repository.FirebaseResponseParser
import com.lorberia.thrive.data.MoshiConverter
import com.lorberia.thrive.data.repository.snapshotFlow
import com.lorberia.thrive.domain.repository.CohortRepo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapNotNull
import javax.inject.Inject

/**
 * The active cohorts in the cohorts collection on Firestore.
 */
class CohortRemoteDataSource @Inject constructor() : CohortRepo, FirebaseBaseRepository<CohortEntity> {

    override val collectionRef = CohortRepo.COHORTS_REPO

    override val firebaseResponseParser: FirebaseResponseParser<CohortEntity> by lazy { createFirebaseResponseParser() }

    /**
     * The active cohorts, sent again on every change. A cohort's conditions and application are
     * read by their "type", as their JSON adapters read them (no bean can hold those kinds).
     */
    override fun getAllAvailableCohorts(): Flow<Result<List<CohortEntity>>> {
        val adapter = MoshiConverter.getInstance().moshi.adapter(CohortEntity::class.java)
        return firebaseCollection.whereEqualTo(CohortRepo.FIELD_ACTIVE, true).snapshotFlow().mapNotNull { (snapshot, error) ->
            when {
                error != null -> Result.failed(error)
                snapshot != null -> runCatching {
                    snapshot.documents.mapNotNull { document -> adapter.fromJsonValue(document.data)?.apply { id = document.id } }
                }.fold({ Result.success(it) }, { Result.failed(it as Exception) })
                else -> null
            }
        }
    }
}
