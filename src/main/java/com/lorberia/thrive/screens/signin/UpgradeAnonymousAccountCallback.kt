/*
 * Runs when an anonymous account upgrade succeeds: it logs a sign-in event with the email, then
 * passes the password to the fragment's sign-in success path.
 */
package com.lorberia.thrive.screens.signin

import com.google.firebase.auth.AuthResult
import timber.log.Timber

class UpgradeAnonymousAccountCallback(
    private val fragment: AuthMethodsFragment,
    private val email: String,
    private val password: String
) : (AuthResult) -> Unit {
    override fun invoke(authResult: AuthResult) {
        fragment.trackSignInEvent("uA_multipleScreens_signIn", email)

        Timber.d("ACT4 " + fragment.activity)

        fragment.onSignInSuccess(password, true)
    }
}
