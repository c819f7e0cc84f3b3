/*
 * Runs the shared day-progress section observation on the IO dispatcher, passing along the
 * repository, snapshot, offset and data source fixed when this object is built, and emitting
 * results into the caller's producer scope.
 */
package com.lorberia.thrive.data.source.remote

import com.google.firebase.firestore.QuerySnapshot
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.user.UserProgressEntity
import com.lorberia.thrive.data.repository.FirebaseBaseRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.withContext

class UserDayProgressSectionObserver(
    private val repository: FirebaseBaseRepository<*>,
    private val entityClass: Class<*>,
    private val snapshot: QuerySnapshot,
    private val source: UserProgressRemoteDataSource,
    private val offset: Long,
) {
    /**
     * The call suspends until observeDayProgressSection returns, so the caller stays blocked for
     * as long as that observation runs.
     */
    suspend operator fun invoke(scope: ProducerScope<Result<UserProgressEntity?>>) = withContext(
        Dispatchers.IO
    ) {
        observeDayProgressSection(repository, scope, entityClass, snapshot, source, offset)
    }
}
