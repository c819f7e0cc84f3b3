package com.lorberia.thrive.data.source.remote

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Transaction
import com.lorberia.thrive.data.MoshiConverter
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.models.ritual.UserReminder
import com.squareup.moshi.Types
import kotlinx.coroutines.tasks.await
import timber.log.Timber
import javax.inject.Inject

/**
 * The users' reminders in the userReminders collection on Firestore, each with the user's uid.
 * The transaction writes join the caller's transaction.
 */
class ReminderRemoteDataSource @Inject constructor() {

    private val firebaseCollection: CollectionReference
        get() = FirebaseFirestore.getInstance().collection(COLLECTION)

    private val moshiConverter get() = MoshiConverter.getInstance()

    private fun parse(document: DocumentSnapshot): UserReminder? = document.data?.let { data ->
        moshiConverter.convertToObj(data, UserReminder::class.java).apply { id = document.id }
    }

    suspend fun getAllUserReminders(uid: String): Result<List<UserReminder>> = try {
        Result.success(firebaseCollection.whereEqualTo(FIELD_UID, uid).get().await().documents.mapNotNull { parse(it) })
    } catch (e: Exception) {
        Timber.e(e)
        Result.failed(e)
    }

    /**
     * Writes the reminder under its id, or under a new id when it has none; a new reminder belongs
     * to the signed-in user and gets a notification code none of the user's reminders has.
     */
    suspend fun createUpdateReminder(userReminder: UserReminder): Result<UserReminder> = try {
        val document = userReminder.id?.let { firebaseCollection.document(it) } ?: firebaseCollection.document()
        if (userReminder.id == null) {
            userReminder.uid = userReminder.uid ?: FirebaseAuth.getInstance().uid
            val codes = firebaseCollection.whereEqualTo(FIELD_UID, userReminder.uid).get().await().documents
                .map { (it.getLong(FIELD_NOTIFICATION_CODE) ?: 0L).toInt() }
            if (userReminder.notificationCode == 0) userReminder.notificationCode = (codes.maxOrNull() ?: 0) + 1
        }
        userReminder.id = document.id
        document.set(moshiConverter.convertToObj<Map<String, Any?>>(userReminder, MAP_TYPE)).await()
        Result.success(userReminder)
    } catch (e: Exception) {
        Timber.e(e)
        Result.failed(e)
    }

    private inline fun write(transaction: Transaction, block: () -> Unit): Result<Transaction> = try {
        block()
        Result.success(transaction)
    } catch (e: Exception) {
        Timber.e(e)
        Result.failed(e)
    }

    fun setUserPersonalDetails(transaction: Transaction, id: String, uName: String): Result<Transaction> =
        write(transaction) { transaction.update(firebaseCollection.document(id), FIELD_HABIT_NAME, uName) }

    /** Records [time] as the last reminder of each of [reminderIds]. */
    fun updateLastReminded(transaction: Transaction, reminderIds: List<String>, time: Long): Result<Transaction> =
        write(transaction) {
            reminderIds.forEach { id ->
                transaction.update(firebaseCollection.document(id), FIELD_LAST_REMINDED, mapOf(LAST_REMINDED_KEY to time))
            }
        }

    /** Sets the given notification flags on each of [reminderIds]; a null flag is left as stored. */
    fun updateAllUserReminders(
        transaction: Transaction,
        reminderIds: List<String>,
        notificationOff: Boolean?,
        notificationDisabledTemp: Boolean?
    ): Result<Transaction> = write(transaction) {
        val fields = buildMap<String, Any> {
            notificationOff?.let { put(FIELD_NOTIFICATION_OFF, it) }
            notificationDisabledTemp?.let { put(FIELD_NOTIFICATION_DISABLED_TEMP, it) }
        }
        if (fields.isNotEmpty()) reminderIds.forEach { id -> transaction.update(firebaseCollection.document(id), fields) }
    }

    fun deleteReminder(transaction: Transaction, reminderId: String): Result<Transaction> =
        write(transaction) { transaction.delete(firebaseCollection.document(reminderId)) }

    /**
     * Gives every reminder of [uid] that has no notification code (0) a code no other reminder of
     * the user has, so each reminder's notifications can be told apart.
     */
    suspend fun migrateNotificationCode(uid: String): Result<Unit> = try {
        val documents = firebaseCollection.whereEqualTo(FIELD_UID, uid).get().await().documents
        var nextCode = documents.maxOfOrNull { (it.getLong(FIELD_NOTIFICATION_CODE) ?: 0L).toInt() } ?: 0
        documents.filter { (it.getLong(FIELD_NOTIFICATION_CODE) ?: 0L) == 0L }.forEach { document ->
            document.reference.update(FIELD_NOTIFICATION_CODE, ++nextCode).await()
        }
        Result.success(Unit)
    } catch (e: Exception) {
        Timber.e(e)
        Result.failed(e)
    }

    companion object {
        const val COLLECTION = "userReminders"
        private val MAP_TYPE = Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java)
        const val FIELD_UID = "uid"
        const val FIELD_HABIT_NAME = "habitName"
        const val FIELD_LAST_REMINDED = "lastReminded"
        const val LAST_REMINDED_KEY = "tenMinutesBefore"
        const val FIELD_NOTIFICATION_OFF = "notificationOff"
        const val FIELD_NOTIFICATION_DISABLED_TEMP = "notificationDisabledTemp"
        const val FIELD_NOTIFICATION_CODE = "notificationCode"
    }
}
