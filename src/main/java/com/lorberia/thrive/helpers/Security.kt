package com.lorberia.thrive.helpers

import android.util.Base64
import java.security.KeyFactory
import java.security.Signature
import java.security.spec.X509EncodedKeySpec

/**
 * Checks that a Play Billing purchase was signed by the store with the app's licence key.
 */
object Security {

    /**
     * The app's Base64 RSA licence key from the Play console. This build ships none, so no
     * signature verifies and no purchase counts as valid.
     */
    private const val BASE64_PUBLIC_KEY = ""

    fun verifySignature(signedData: String, signature: String): Boolean {
        if (BASE64_PUBLIC_KEY.isEmpty() || signedData.isEmpty() || signature.isEmpty()) {
            return false
        }
        val key = KeyFactory.getInstance("RSA")
            .generatePublic(X509EncodedKeySpec(Base64.decode(BASE64_PUBLIC_KEY, Base64.DEFAULT)))
        return Signature.getInstance("SHA1withRSA").run {
            initVerify(key)
            update(signedData.toByteArray())
            verify(Base64.decode(signature, Base64.DEFAULT))
        }
    }
}
