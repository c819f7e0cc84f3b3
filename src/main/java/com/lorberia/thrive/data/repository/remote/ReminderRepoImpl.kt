/*
 * Serves the user's reminders by pairing the in-memory ReminderLocalDataSource with the server
 * source. A read emits the cache, then a loading marker, then the server's result, and each
 * successful server read or write is copied into the cache. Transaction writes queue on the
 * caller's Firestore transaction and take reminder ids from the cache, or from a server read that
 * also refills it. restartObserver runs that refill in the background on the application scope.
 */
package com.lorberia.thrive.data.repository.remote

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.Transaction
import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.dataOrNull
import com.lorberia.thrive.data.source.local.ReminderLocalDataSource
import com.lorberia.thrive.data.source.remote.ReminderRemoteDataSource
import com.lorberia.thrive.domain.repository.ReminderRepo
import com.lorberia.thrive.models.ritual.UserReminder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * The user's reminders: the cached ones first, then the server's, which replace them. Writes go
 * to the server and to the cache.
 */
class ReminderRepoImpl @Inject constructor(
    private val localDataSource: ReminderLocalDataSource,
    private val remoteDataSource: ReminderRemoteDataSource
) : ReminderRepo {

    /**
     * The refill started last by restartObserver; it is cancelled before a new one is launched.
     */
    private var observeJob: Job? = null

    override fun getAllUserReminders(uid: String): Flow<Result<List<UserReminder>>> = flow {
        // first() takes the cache's current value once instead of following its later changes.
        val cached = localDataSource.getAllUserReminders(uid).first()
        val isCacheFetchSuccessful = cached is Result.Success
        // An empty cache sends nothing here, so a caller waiting for the first data gets the server's
        if (isCacheFetchSuccessful) emit(cached)

        // The flag tells the collector whether cached data was already shown before the server
        // answers.
        emit(Result.loadingFromNetwork(isCacheFetchSuccessful))
        // A server failure is emitted only when no cached data was; otherwise the flow ends after
        // the loading marker and the cached list stays current.
        when (val remote = remoteDataSource.getAllUserReminders(uid)) {
            is Result.Success -> {
                // The cache is replaced before the server list is emitted, so anything reading the
                // cache afterwards sees the same data.
                localDataSource.saveAll(uid, remote.data)
                emit(remote)
            }
            is Result.Failure -> if (!isCacheFetchSuccessful) emit(remote)
            is Result.Loading -> Unit
        }
    }

    override suspend fun createUpdateReminder(userReminder: UserReminder): Result<Unit> {
        val result = remoteDataSource.createUpdateReminder(userReminder)
        // Only a successful server write reaches the cache, using the reminder the server
        // returned; the data is then reduced to Unit.
        if (result is Result.Success) localDataSource.save(result.data)
        return result.map { }
    }

    override suspend fun Transaction.setUserPersonalDetails(id: String, uName: String): Result<Transaction> =
        remoteDataSource.setUserPersonalDetails(this, id, uName)

    /** Stamps every reminder of the signed-in user. */
    override suspend fun Transaction.updateLastReminded(time: Long): Result<Transaction> =
        remoteDataSource.updateLastReminded(this, reminderIds(FirebaseAuth.getInstance().uid.orEmpty()), time)

    override suspend fun Transaction.updateAlUserReminders(
        uid: String,
        notificationOff: Boolean?,
        notificationDisabledTemp: Boolean?
    ): Result<Transaction> {
        // With no reminders cached or on the server, the id list is empty.
        val result = remoteDataSource.updateAllUserReminders(this, reminderIds(uid), notificationOff, notificationDisabledTemp)
        // The cached copies take the same flags at once, as deleteReminder drops its copy; reading
        // the server now would only give the values from before the commit.
        if (result is Result.Success) localDataSource.saveAll(uid, localDataSource.getCachedReminders(uid).map {
            // A null flag keeps each reminder's current value. For example, notificationOff = true
            // with notificationDisabledTemp = null switches every copy off and leaves its
            // temporary flag as it was.
            it.copy(notificationOff = notificationOff ?: it.notificationOff, notificationDisabledTemp = notificationDisabledTemp ?: it.notificationDisabledTemp)
        })
        return result
    }

    override suspend fun Transaction.deleteReminder(reminderId: String): Result<Transaction> {
        val result = remoteDataSource.deleteReminder(this, reminderId)
        // The cached copy is removed as soon as the delete is queued on the transaction.
        if (result is Result.Success) localDataSource.delete(reminderId)
        return result
    }

    // The ids of the user's reminders: the cached ones, or the server's when none are cached.
    private suspend fun reminderIds(uid: String): List<String> =
        localDataSource.getReminderIds(uid).ifEmpty { populateLocalData(uid).dataOrNull().orEmpty().mapNotNull { it.id } }

    override fun restartObserver(shouldDeleteOld: Boolean) {
        // Clearing comes before the uid check, so with no signed-in user the cache is emptied and
        // nothing refills it.
        if (shouldDeleteOld) localDataSource.deleteAll()
        // Cancelling first stops an older refill from running next to the new one, which runs on
        // the IO dispatcher in the application scope, beyond the caller's lifetime.
        observeJob?.cancel()
        val uid = FirebaseAuth.getInstance().uid ?: return
        observeJob = ThriveApplication.applicationScope.launch(Dispatchers.IO) { populateLocalData(uid) }
    }

    override suspend fun deleteAll() {
        localDataSource.deleteAll()
    }

    override suspend fun migrateNotificationCode(uid: String): Result<Unit> {
        val result = remoteDataSource.migrateNotificationCode(uid)
        // A successful migration refills the cache from the server; the refill's own result is not
        // returned.
        if (result is Result.Success) populateLocalData(uid)
        return result
    }

    /**
     * Used by the id fallback, the observer, migration, reset and sync; a failed read leaves the
     * cache unchanged.
     */
    override suspend fun populateLocalData(uid: String): Result<List<UserReminder>> {
        val result = remoteDataSource.getAllUserReminders(uid)
        if (result is Result.Success) localDataSource.saveAll(uid, result.data)
        return result
    }

    override suspend fun resetLocalData(): Result<Unit> {
        localDataSource.deleteAll()
        // With no signed-in user, reset only clears the cache and reports success.
        val uid = FirebaseAuth.getInstance().uid ?: return Result.success(Unit)
        return populateLocalData(uid).map { }
    }

    override suspend fun syncData(): Result<Unit> {
        // Unlike resetLocalData, nothing is cleared first, so a failed read keeps the old cached
        // reminders.
        val uid = FirebaseAuth.getInstance().uid ?: return Result.success(Unit)
        return populateLocalData(uid).map { }
    }
}
