// Stand-in for Cloud Functions for Firebase (com.google.firebase:firebase-functions), not the real library: the
// server side of the callables the app names, done against the Firestore stand-in with the caller's
// FirebaseAuth user as the request's auth. Answers are plain maps, as a callable's JSON result would be.
package com.google.firebase.functions

import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import com.google.android.gms.tasks.Task
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

internal object StandInCallables {

    fun call(name: String, data: Any?): Any? {
        val uid = FirebaseAuth.getInstance().uid
            ?: throw FirebaseFunctionsException("UNAUTHENTICATED", FirebaseFunctionsException.Code.UNAUTHENTICATED, null)
        val args = (data as? Map<*, *>) ?: emptyMap<Any, Any>()
        return when (name) {
            "newUserSetup" -> newUserSetup(uid, args)
            "migrateUserProgress" -> migrateUserProgress(args["uid"] as? String ?: uid)
            "userCourseMigration" -> userCourseMigration(uid, args)
            "getSSOToken" -> mapOf("status" to "FAILED", "reason" to "No single sign-on key is configured here")
            "cancelSubscriptionAfterLifetimeSubscription" -> throw FirebaseFunctionsException(
                "Google Play Developer API is not reachable", FirebaseFunctionsException.Code.UNAVAILABLE, null)
            else -> throw FirebaseFunctionsException("NOT_FOUND", FirebaseFunctionsException.Code.NOT_FOUND, null)
        }
    }

    private val db get() = FirebaseFirestore.getInstance()

    /** The Firestore stand-in completes its tasks before returning them. */
    private fun <T> await(task: Task<T>): T {
        check(task.isComplete)
        return if (task.isSuccessful) task.result else throw task.exception!!
    }

    private fun required(args: Map<*, *>, key: String): Any =
        args[key] ?: throw FirebaseFunctionsException("Missing argument: $key", FirebaseFunctionsException.Code.INVALID_ARGUMENT, null)

    /**
     * Creates the user's document in users (id from the request), starts a journey of each type marked default
     * in journeys (active[type] = journey id, a userJourneys document at section rank 1) and the user's
     * userProgress document. Answers {"user": {...}, "userJourneys": [...], "userProgress": {...}}.
     */
    private fun newUserSetup(uid: String, args: Map<*, *>): Map<String, Any?> {
        val id = required(args, "id") as String
        val createdAtMs = (args["createdAtMs"] as? Number)?.toLong() ?: System.currentTimeMillis()
        val startDate = Timestamp(startOfDay(createdAtMs))
        val journeys = await(db.collection("journeys").whereEqualTo("isDefault", true).get()).documents
        val active = LinkedHashMap<String, String>()
        val userJourneys = ArrayList<Map<String, Any?>>()
        val batch = db.batch()
        for (j in journeys) {
            val type = j.getString("type") ?: continue
            // The user's active map keys a meditation journey under its habit kind, PRIMARY_HABIT.
            val key = if (type == "MEDITATION") "PRIMARY_HABIT" else type
            if (active.containsKey(key)) continue
            active[key] = j.id
            val ref = db.collection("userJourneys").document()
            val userJourney = mapOf(
                "id" to ref.id, "uid" to uid, "journeyId" to j.id, "type" to type,
                "activeJourneySectionRank" to 1L, "tasksCompleted" to emptyList<String>(),
                "isLinearJourney" to (j.getBoolean("isLinearJourney") ?: false), "startDate" to startDate,
                "nextJourney" to j.getString("nextJourney"),
            )
            batch.set(ref, userJourney)
            userJourneys.add(userJourney)
        }
        val user = LinkedHashMap<String, Any?>()
        for (key in listOf("uid", "createdAtMs", "name", "userZoneId", "utcOffset", "email", "photoUrl", "id", "subscriber"))
            if (args.containsKey(key)) user[key] = args[key]
        user["uid"] = uid
        user["active"] = active
        user["startDate"] = startDate
        user["updatedAtMs"] = System.currentTimeMillis()
        batch.set(db.collection("users").document(id), user, SetOptions.merge())
        val progressRef = db.collection("userProgress").document()
        val progress = mapOf("id" to progressRef.id, "uid" to uid, "dayCompletionMap" to emptyMap<String, Any>(), "startDate" to startDate)
        batch.set(progressRef, progress)
        await(batch.commit())
        return mapOf("user" to user, "userJourneys" to userJourneys, "userProgress" to progress)
    }

    /** Makes sure the user has a userProgress document, started on the user's start date. */
    private fun migrateUserProgress(uid: String): Map<String, Any?> {
        val existing = await(db.collection("userProgress").whereEqualTo("uid", uid).limit(1).get())
        if (!existing.isEmpty) return mapOf("status" to "SUCCESS", "created" to false)
        val user = await(db.collection("users").whereEqualTo("uid", uid).limit(1).get()).documents.firstOrNull()
        val startDate = user?.getTimestamp("startDate") ?: Timestamp(startOfDay(System.currentTimeMillis()))
        val ref = db.collection("userProgress").document()
        await(ref.set(mapOf("id" to ref.id, "uid" to uid, "dayCompletionMap" to emptyMap<String, Any>(), "startDate" to startDate)))
        return mapOf("status" to "SUCCESS", "created" to true)
    }

    /** Moves the user's documents in users onto the subscription track named by "sub". */
    private fun userCourseMigration(uid: String, args: Map<*, *>): Map<String, Any?> {
        val sub = required(args, "sub")
        val users = await(db.collection("users").whereEqualTo("uid", uid).get()).documents
        if (users.isNotEmpty()) {
            val batch = db.batch()
            users.forEach { batch.update(it.reference, mapOf("subscriber" to sub)) }
            await(batch.commit())
        }
        return mapOf("status" to "SUCCESS", "migrated" to users.size)
    }

    private fun startOfDay(ms: Long): Date = Calendar.getInstance(TimeZone.getDefault()).apply {
        timeInMillis = ms
        set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }.time
}
