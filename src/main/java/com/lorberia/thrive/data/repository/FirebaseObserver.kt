package com.lorberia.thrive.data.repository

import com.google.firebase.firestore.Query
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.BaseEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapNotNull

/**
 * Every snapshot of the repository's collection, narrowed by [query], parsed into a list of T;
 * a listener error arrives as a failed Result.
 */
inline fun <reified T : BaseEntity> FirebaseBaseRepository<*>.firebaseObserver(
    noinline query: (Query) -> Query = { it }
): Flow<Result<List<T>>> {
    val parser = FirebaseResponseParser(T::class.java)
    return query(firebaseCollection).snapshotFlow().mapNotNull { (snapshot, error) ->
        when {
            error != null -> Result.failed(error)
            snapshot != null -> Result.success(parser.parseResponse(snapshot))
            else -> null
        }
    }
}
