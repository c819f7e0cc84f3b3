package com.lorberia.thrive.data.repository

import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * Every snapshot event of the query as (snapshot, error), while collected; the listener is removed
 * when collection stops.
 */
fun Query.snapshotFlow(): Flow<Pair<QuerySnapshot?, Exception?>> = callbackFlow {
    val registration = addSnapshotListener { snapshot, error -> trySend(snapshot to error) }
    awaitClose { registration.remove() }
}
