/*
 * Declares four sign-in outcome callbacks: success, user not found, restart request and member
 * sign-in.
 */
package com.lorberia.thrive.screens.signin

import com.lorberia.thrive.data.AtomException

interface AuthMethodsListener {
    fun onAuthSucceeded()
    fun onUserNotFound(exception: AtomException.UserNotFoundException)
    fun onRestartRequested()
    fun onMemberSignIn()
}
