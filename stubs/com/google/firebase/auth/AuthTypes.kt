// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth), not the real library: the result,
// credential, provider, settings and error types this app uses (see FirebaseAuth.kt).
package com.google.firebase.auth

import com.google.firebase.FirebaseException

/**
 * A plain class here with no credential member, whereas in Firebase AuthResult is an interface
 * that also offers getCredential.
 */
class AuthResult internal constructor(val user: FirebaseUser?, val additionalUserInfo: AdditionalUserInfo?)

class AdditionalUserInfo internal constructor(val isNewUser: Boolean)

class SignInMethodQueryResult internal constructor(val signInMethods: List<String>?)

abstract class AuthCredential internal constructor() {
    abstract val provider: String
    abstract val signInMethod: String
}

internal class EmailAuthCredential(val email: String, val password: String) : AuthCredential() {
    override val provider get() = EmailAuthProvider.PROVIDER_ID
    override val signInMethod get() = EmailAuthProvider.EMAIL_PASSWORD_SIGN_IN_METHOD
}

internal class GoogleAuthCredential(val idToken: String?, val accessToken: String?) : AuthCredential() {
    override val provider get() = GoogleAuthProvider.PROVIDER_ID
    override val signInMethod get() = GoogleAuthProvider.GOOGLE_SIGN_IN_METHOD
}

class EmailAuthProvider private constructor() {
    companion object {
        const val PROVIDER_ID = "password"
        const val EMAIL_PASSWORD_SIGN_IN_METHOD = "password"

        @JvmStatic
        fun getCredential(email: String, password: String): AuthCredential = EmailAuthCredential(email, password)
    }
}

class GoogleAuthProvider private constructor() {
    companion object {
        const val PROVIDER_ID = "google.com"
        const val GOOGLE_SIGN_IN_METHOD = "google.com"

        @JvmStatic
        fun getCredential(idToken: String?, accessToken: String?): AuthCredential = GoogleAuthCredential(idToken, accessToken)
    }
}

/**
 * Has only the provider id in this stub, whereas Firebase's FacebookAuthProvider also offers
 * getCredential(accessToken).
 */
class FacebookAuthProvider private constructor() {
    companion object {
        const val PROVIDER_ID = "facebook.com"
    }
}

/** Settings of the password-reset link; kept, as no mail is sent here. */
class ActionCodeSettings private constructor(
    val url: String?,
    val androidPackageName: String?,
    val androidInstallApp: Boolean,
    val androidMinimumVersion: String?,
    val dynamicLinkDomain: String?,
) {
    class Builder internal constructor() {
        private var url: String? = null
        private var packageName: String? = null
        private var installApp = false
        private var minimumVersion: String? = null
        private var dynamicLinkDomain: String? = null

        fun setUrl(url: String) = apply { this.url = url }

        fun setAndroidPackageName(packageName: String, installIfNotAvailable: Boolean, minimumVersion: String?) = apply {
            this.packageName = packageName
            this.installApp = installIfNotAvailable
            this.minimumVersion = minimumVersion
        }

        fun setDynamicLinkDomain(dynamicLinkDomain: String) = apply { this.dynamicLinkDomain = dynamicLinkDomain }

        /**
         * Builds even when setUrl was never called, whereas Firebase's builder throws
         * IllegalArgumentException when no URL was set.
         */
        fun build() = ActionCodeSettings(url, packageName, installApp, minimumVersion, dynamicLinkDomain)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

open class FirebaseAuthException(val errorCode: String, message: String) : FirebaseException(message)

open class FirebaseAuthInvalidCredentialsException(errorCode: String, message: String) : FirebaseAuthException(errorCode, message)

class FirebaseAuthInvalidUserException(errorCode: String, message: String) : FirebaseAuthException(errorCode, message)

class FirebaseAuthUserCollisionException(errorCode: String, message: String) : FirebaseAuthException(errorCode, message)
