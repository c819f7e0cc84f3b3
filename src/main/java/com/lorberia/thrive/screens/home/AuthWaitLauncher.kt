/*
 * Waits on the IO dispatcher until FirebaseAuth has a signed-in user, then copies that user's uid
 * to the clipboard; the coroutine runs in the caller's scope, so cancelling that scope ends the
 * wait.
 */
package com.lorberia.thrive.screens.home

import com.google.firebase.auth.FirebaseAuth
import com.lorberia.thrive.common.utils.copyToClipBoard
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class AuthWaitLauncher {
    operator fun invoke(scope: CoroutineScope) {
        scope.launch(Dispatchers.IO) {
            // Polls until a signed-in user with a uid is available
            withContext(Dispatchers.IO) {
                while (true) {
                    val user = FirebaseAuth.getInstance().currentUser
                    if (user?.uid != null) {
                        break
                    } else {
                        Timber.d("Waiting for user to login")
                        // The delay is the loop's only suspension and cancellation point.
                        delay(150)
                    }
                }
            }
            // Read again rather than reused from the loop; throws if the user signed out after the
            // break.
            val user = requireNotNull(FirebaseAuth.getInstance().currentUser)
            val userId = user.uid
            copyToClipBoard(userId)
        }
    }
}
