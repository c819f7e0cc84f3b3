/*
 * Logs the guest button's primary-button analytics event with its current label; the sign-in
 * itself happens in the fragment's click handler.
 */
package com.lorberia.thrive.screens.signin

import com.lorberia.thrive.helpers.AnalyticsManager

suspend fun SignInAnonymously(fragment: SignInFragment) {

        val analyticsProperties = HashMap<String, Any>()
        analyticsProperties["buttonText"] = fragment.binding.btnSignInGuest.buttonLabel
        AnalyticsManager.trackEventWithProperties(
            "uC_appLandingScreen_primaryButton",
            analyticsProperties,
        )


}
