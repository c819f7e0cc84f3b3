package com.lorberia.thrive.data.repository.remote

import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.common.utils.TimeLogger
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.user.UserProgressMetaDataEntity
import com.lorberia.thrive.data.firstSuccessOrFailure
import com.lorberia.thrive.store.SharedPrefManager
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber
import kotlin.coroutines.CoroutineContext

/**
 * Intermediary collector that collects the result of database operations through the
 * [FlowCollector] contract and store in shared pref if the
 * result is a successful operation. Otherwise will do remote operations to sync data.
 */
class ResultCollector(
    private val dispatcher: CoroutineContext,
    private val collector: FlowCollector<Result<UserProgressMetaDataEntity>>,
    private val repo: UserProgressRepoImpl,
    private val uid: String,
    private val downstream: FlowCollector<Result<UserProgressMetaDataEntity>>
) : FlowCollector<Result<UserProgressMetaDataEntity>> {

    /**
     * Every branch runs on dispatcher. A cached entity goes to collector and a server-recovered
     * entity goes to downstream. A newly created default entity is not emitted to either.
     */
    override suspend fun emit(value: Result<UserProgressMetaDataEntity>) {
        when (value) {
            //In case of loading the operation isn't yet complete,
            //so there is nothing to do
            is Result.Loading -> withContext(dispatcher) { }

            is Result.Success -> {
                //Since the cache operation has been successful,
                //let's also do write this data to shared pref
                withContext(dispatcher) {
                    val entity = value.data
                    // Shared pref is written before emitting, so the entity is saved even if the
                    // collector throws.
                    SharedPrefManager.getInstance().saveUserProgress(entity)
                    TimeLogger.logMessage { SavedUserProgressLog() }
                    collector.emit(Result.success(entity))
                }
            }

            is Result.Failure -> {
                withContext(dispatcher) {
                    //If the result to the request made to the database is as failure
                    //Typically what goes wrong is usually the entity doesn't' exist
                    //In this case let's go ahead and write for the first time
                    val exception = value.exception
                    TimeLogger.logMessage { CacheFailureLog() }
                    Timber.d(exception)
                    //Only an empty cache is recovered from the server
                    if (exception !is AtomException.CacheEmpty) {
                        collector.emit(value)
                        return@withContext
                    }
                    //Let us make a for the first time network operation
                    //If it's successful then cache the data
                    //Since the emission is within this block, skip the rest of the logic
                    val networkFlow = repo.remoteDataSource.getUserProgressMetaData(uid)
                        .firstSuccessOrFailure(false)
                    val isSuccessful = networkFlow is Result.Success
                    if (isSuccessful) {
                        val entity = (networkFlow as Result.Success).data
                        // Cached before emitting, so the entity is already stored locally when
                        // downstream receives it.
                        repo.localDataSource.createUserProgress(entity)
                        downstream.emit(Result.success(entity))
                        return@withContext
                    }
                    //Since the network call failed, and the cache does not exist,
                    //Go ahead and write the data to the database
                    if (networkFlow is Result.Failure) {
                        val ex = networkFlow.exception
                        //Write the data to the cache
                        val progress = UserProgressMetaDataEntity(uid)

                        repo.localDataSource.createUserProgress(progress)

                        // Launched on the application scope so seeding is not tied to this
                        // collection, and emit returns without waiting for it.
                        ThriveApplication.applicationScope.launch {
                            UserProgressCreator(repo, progress).create()
                        }

                        return@withContext
                    }
                }
                return
            }
        }
    }
}
