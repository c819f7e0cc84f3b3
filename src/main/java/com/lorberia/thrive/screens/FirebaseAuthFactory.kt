/*
 * A singleton function object that returns the default FirebaseAuth instance.
 */
package com.lorberia.thrive.screens

import com.google.firebase.auth.FirebaseAuth

object FirebaseAuthFactory : () -> FirebaseAuth {
    override fun invoke(): FirebaseAuth {
        return FirebaseAuth.getInstance()
    }
}
