package com.lorberia.thrive.data.source.remote

import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.cohort.CohortEntity
import com.lorberia.thrive.data.repository.FirebaseBaseRepository
import com.lorberia.thrive.data.repository.FirebaseResponseParser
import com.lorberia.thrive.data.repository.firebaseObserver
import com.lorberia.thrive.domain.repository.CohortRepo
import kotlinx.coroutines.flow.Flow
import javax.inject.Inject

/**
 * The active cohorts in the cohorts collection on Firestore.
 */
class CohortRemoteDataSource @Inject constructor() : CohortRepo, FirebaseBaseRepository<CohortEntity> {

    override val collectionRef = CohortRepo.COHORTS_REPO

    override val firebaseResponseParser: FirebaseResponseParser<CohortEntity> by lazy { createFirebaseResponseParser() }

    /** The active cohorts, sent again on every change. */
    override fun getAllAvailableCohorts(): Flow<Result<List<CohortEntity>>> =
        firebaseObserver<CohortEntity> { it.whereEqualTo(CohortRepo.FIELD_ACTIVE, true) }
}
