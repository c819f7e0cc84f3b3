/*
 * On the IO dispatcher, waits for a signed-in user, then fills local progress data for that user's
 * uid if needed.
 */
package com.lorberia.thrive.data.repository.remote

import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun UserProgressRepoImpl.restartObserverLaunch(delayMillis: Long) {
    withContext(Dispatchers.IO) {
        awaitUserLogin(delayMillis)
    }

    val uid = requireNotNull(FirebaseAuth.getInstance().currentUser).uid

    populateLocalDataIfNeeded(uid)
}
