package com.lorberia.thrive.store.user

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.SetOptions
import com.lorberia.commons.logging.CrashLogger
import com.lorberia.thrive.models.User
import javax.inject.Inject

/**
 * The signed-in user's document in the users collection, for the account screens.
 */
class UserStore @Inject constructor() {

    private val users
        get() = FirebaseFirestore.getInstance().collection("users")

    private val registrations = mutableMapOf<(User?) -> Unit, ListenerRegistration>()

    /** [listener] gets the signed-in user now and on every change (null when there is none). */
    fun addListener(listener: (User?) -> Unit) {
        val uid = FirebaseAuth.getInstance().uid ?: return listener(null)
        // A user's document has its own id; it is found by its "uid" field, as the user repository does.
        registrations.remove(listener)?.remove()
        registrations[listener] = users.whereEqualTo("uid", uid).addSnapshotListener { snapshot, error ->
            if (error != null) {
                CrashLogger.logException(error)
                return@addSnapshotListener
            }
            val doc = snapshot?.documents?.firstOrNull()
            listener(doc?.toObject(User::class.java)?.apply { id = doc.id })
        }
    }

    /** Stops the updates to [listener] that [addListener] started. */
    fun removeListener(listener: (User?) -> Unit) {
        registrations.remove(listener)?.remove()
    }

    /**
     * Writes the name of [user] into the document of its id. Only the name: the caller's other fields
     * are the constructor's defaults, and writing them would clear the stored ones (the uid it is found by).
     */
    fun updateUser(user: User) {
        val id = user.id ?: return
        users.document(id).set(mapOf("name" to user.name), SetOptions.merge())
            .addOnFailureListener { CrashLogger.logException(it) }
    }

    companion object {
        private var instance: UserStore? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): UserStore = instance ?: UserStore().also { instance = it }
    }
}
