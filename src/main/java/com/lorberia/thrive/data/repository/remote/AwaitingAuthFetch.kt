/*
 * Waits the given number of milliseconds on the IO dispatcher, then loads journeys only if a
 * Firebase user is signed in.
 */
package com.lorberia.thrive.data.repository.remote

import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun JourneyRepoImpl.awaitingAuthFetch(delay: Long) {
    withContext(context = Dispatchers.IO) {
        delay(delay)
    }

    // Fails when no user is signed in
    requireNotNull(FirebaseAuth.getInstance().currentUser).uid
    // This line is reached only after the check above passes, so journeys are never fetched
    // without a signed-in user.
    fetchJourneys()
}
