/*
 * Suspends until FirebaseAuth reports a signed-in user, checking every delayMillis and logging
 * each wait; only login or coroutine cancellation ends the loop.
 */
package com.lorberia.thrive.data.repository.remote

import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.delay
import timber.log.Timber

internal suspend fun UserProgressRepoImpl.awaitUserLogin(delayMillis: Long) {
    while (true) {
        val isLoggedIn = FirebaseAuth.getInstance().currentUser?.uid != null
        if (isLoggedIn) return
        Timber.Forest.d("Waiting for user to login")
        delay(delayMillis)
    }
}
