/*
 * Gets the current Firebase messaging token, registers it with Intercom push, and syncs the device
 * channel only when the token differs from the one saved under "FCM_TOKEN", so unchanged tokens
 * skip the channel update.
 */
package com.lorberia.thrive.screens

import com.google.firebase.messaging.FirebaseMessaging
import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.store.SharedPrefManager
import io.intercom.android.sdk.push.IntercomPushClient
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

private class FetchAndProcessFcmTokenIdLambda(
    private val model: SplashScreenViewModel,
) : suspend () -> Unit {
    override suspend fun invoke() {
        // Any exception from the token fetch, the Intercom call or the preference read is caught
        // and dropped, but the launched channel update runs on its own and is not covered here.
        runCatching {
            val deviceToken = FirebaseMessaging.getInstance().token.await()

            val intercomPushClient = IntercomPushClient()
            intercomPushClient.sendTokenToIntercom(
                ThriveApplication.getInstance(),
                deviceToken,
            )
            if (SharedPrefManager.instance.getStringOrNull("FCM_TOKEN")
                    != deviceToken
            ) {
                // Launched in the application-wide scope, so the channel update can outlive the
                // splash screen's own coroutine.
                ThriveApplication.applicationScope.launch {
                    UpdateChannelLambda(model, deviceToken).invoke()
                }
            }
        }
    }
}
