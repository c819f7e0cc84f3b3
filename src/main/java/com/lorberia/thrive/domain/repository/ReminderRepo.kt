/*
 * Contract for user reminders: a Flow of each uid's reminders, a suspending create-or-update, and
 * Transaction extensions that join a caller's Firestore transaction and return it in a Result; the
 * remaining hooks throw IllegalStateException unless overridden.
 */
package com.lorberia.thrive.domain.repository

import com.google.firebase.firestore.Transaction
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.models.ritual.UserReminder
import kotlinx.coroutines.flow.Flow

interface ReminderRepo: BaseRepo {

    fun getAllUserReminders(uid: String): Flow<Result<List<UserReminder>>>

    suspend fun createUpdateReminder(userReminder: UserReminder): Result<Unit>

    suspend fun Transaction.setUserPersonalDetails(
        id: String,
        uName: String
    ): Result<Transaction>

    /**
     * Takes only a time and no id, so the implementation decides which record it touches.
     */
    suspend fun Transaction.updateLastReminded(
        time: Long
    ): Result<Transaction>

    /**
     * Both flags are nullable and default to null, so a caller can pass either one alone.
     */
    suspend fun Transaction.updateAlUserReminders(
        uid: String,
        notificationOff: Boolean? = null,
        notificationDisabledTemp: Boolean? = null
    ): Result<Transaction>

    suspend fun Transaction.deleteReminder(reminderId: String): Result<Transaction>

    /**
     * Restarts the observer
     */
    fun restartObserver(shouldDeleteOld: Boolean = false) {
        throw IllegalStateException("Repo Impl should implement this")
    }

    /**
     * deletes reminders data
     */
    suspend fun deleteAll() {
        throw IllegalStateException("only required implementations should implement")
    }

    /**
     * Migrates the notification code for the given user
     */
    suspend fun migrateNotificationCode(uid: String):Result<Unit> {
        throw IllegalStateException("Repo Impl should implement this")
    }

    /**
     * Its default throws with a message naming this method, unlike the generic messages of the
     * other hooks.
     */
    suspend fun populateLocalData(uid: String): Result<List<UserReminder>> {
        throw IllegalStateException("populateLocalData not implemented in repo impl.")
    }

}
