package com.lorberia.thrive.data.source.local

import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.models.ritual.UserReminder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import javax.inject.Inject

/**
 * The users' reminders last read from or written to the server, kept for this run of the app by
 * uid.
 */
class ReminderLocalDataSource @Inject constructor() {

    private val reminders = MutableStateFlow<Map<String, List<UserReminder>>>(emptyMap())

    /** The cached reminders of [uid], again on every change; CacheEmpty while none were read. */
    fun getAllUserReminders(uid: String): Flow<Result<List<UserReminder>>> =
        reminders.map { cached -> cached[uid]?.let { Result.success(it) } ?: Result.failed(AtomException.CacheEmpty) }

    fun getCachedReminders(uid: String): List<UserReminder> = reminders.value[uid].orEmpty()

    /** The ids of every cached reminder of [uid]. */
    fun getReminderIds(uid: String): List<String> = getCachedReminders(uid).mapNotNull { it.id }

    fun saveAll(uid: String, list: List<UserReminder>) {
        reminders.update { it + (uid to list) }
    }

    /** Puts [userReminder] in place of the cached reminder with the same id. */
    fun save(userReminder: UserReminder) {
        val uid = userReminder.uid ?: return
        reminders.update { cached ->
            cached + (uid to (cached[uid].orEmpty().filter { it.id != userReminder.id } + userReminder))
        }
    }

    fun delete(reminderId: String) {
        reminders.update { cached -> cached.mapValues { (_, list) -> list.filter { it.id != reminderId } } }
    }

    fun deleteAll() {
        reminders.value = emptyMap()
    }
}
