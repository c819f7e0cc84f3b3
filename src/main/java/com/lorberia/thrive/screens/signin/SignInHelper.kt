package com.lorberia.thrive.screens.signin

import com.google.firebase.auth.FirebaseUser
import com.lorberia.thrive.data.Result
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The sign-in that created a new account in this process: its user, or why it failed. Null until
 * one has run; the home screen then waits for the new account's setup.
 */
object SignInHelper {
    val signInFlow = MutableStateFlow<Result<FirebaseUser>?>(null)
}
