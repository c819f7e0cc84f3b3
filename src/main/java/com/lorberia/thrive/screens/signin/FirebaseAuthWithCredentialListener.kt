/*
 * Callback run with the Firebase AuthResult after a credential sign-in. It logs the user's email
 * and records a sign-in event for signInMethod. It saves the view model's provider only when that
 * is non-null, then notifies the fragment's authMethodsListener.
 */
package com.lorberia.thrive.screens.signin

import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseUser
import timber.log.Timber

class FirebaseAuthWithCredentialListener(
        private val fragment:AuthMethodsFragment,
        private val signInMethod: String) : (AuthResult) -> Unit {

    override fun invoke(result: AuthResult) {
        Timber.d("Auth Result : "+(result.user as FirebaseUser?)?.email)
        fragment.trackSignInEvent("uA_multipleScreens_signIn", signInMethod)

        if(fragment.signInViewModel.provider != null) {
            fragment.sharedPrefManager.saveString("CURENT_AUTH_PROVIDER", fragment.signInViewModel.provider);
        }
        fragment.authMethodsListener?.onAuthSucceeded()
    }

}
