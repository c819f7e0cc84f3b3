// Stand-in for Cloud Functions for Firebase (com.google.firebase:firebase-functions), not the real library: the
// callables this app names, run on the device against the Firestore and Auth stand-ins (see StandInCallables).
package com.google.firebase.functions

import android.content.Context
import android.net.ConnectivityManager
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseException
import java.util.concurrent.TimeUnit

class FirebaseFunctions private constructor() {
    fun getHttpsCallable(name: String): HttpsCallableReference = HttpsCallableReference(name, 70_000L)

    companion object {
        private val shared by lazy { FirebaseFunctions() }

        @JvmStatic
        fun getInstance(): FirebaseFunctions = shared
    }
}

class HttpsCallableReference internal constructor(private val name: String, private var timeoutMs: Long) {
    /** Kept for form: the callables run at once on the device. */
    fun setTimeout(timeout: Long, units: TimeUnit) {
        timeoutMs = units.toMillis(timeout)
    }

    fun withTimeout(timeout: Long, units: TimeUnit): HttpsCallableReference = HttpsCallableReference(name, units.toMillis(timeout))

    fun call(): Task<HttpsCallableResult> = call(null)

    fun call(data: Any?): Task<HttpsCallableResult> = try {
        // A callable runs on a server: without a connected network it cannot be reached.
        if (!online()) throw FirebaseFunctionsException("UNAVAILABLE", FirebaseFunctionsException.Code.UNAVAILABLE, null)
        Tasks.forResult(HttpsCallableResult(StandInCallables.call(name, data)))
    } catch (e: FirebaseFunctionsException) {
        Tasks.forException(e)
    } catch (e: Exception) {
        // Any other failure becomes INTERNAL carrying its own message, while a deployed callable
        // reports an unhandled server error as INTERNAL with the message "INTERNAL", hiding the
        // cause.
        Tasks.forException(FirebaseFunctionsException(e.message ?: "INTERNAL", FirebaseFunctionsException.Code.INTERNAL, null, e))
    }
}

@Suppress("DEPRECATION")
private fun online(): Boolean = try {
    (FirebaseApp.getInstance().applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?)
        ?.activeNetworkInfo?.isConnected == true
} catch (noFirebaseApp: IllegalStateException) {
    true
}

class HttpsCallableResult internal constructor(val data: Any?)

class FirebaseFunctionsException : FirebaseException {
    val code: Code
    val details: Any?

    internal constructor(message: String, code: Code, details: Any?) : super(message) {
        this.code = code
        this.details = details
    }

    internal constructor(message: String, code: Code, details: Any?, cause: Throwable) : super(message, cause) {
        this.code = code
        this.details = details
    }

    enum class Code {
        OK, CANCELLED, UNKNOWN, INVALID_ARGUMENT, DEADLINE_EXCEEDED, NOT_FOUND, ALREADY_EXISTS, PERMISSION_DENIED,
        RESOURCE_EXHAUSTED, FAILED_PRECONDITION, ABORTED, OUT_OF_RANGE, UNIMPLEMENTED, INTERNAL, UNAVAILABLE, DATA_LOSS,
        UNAUTHENTICATED
    }
}
