package com.lorberia.thrive.data.source.local

import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.stateStore.UserStateEntity
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject

/**
 * The users' state documents last read from the server, kept for this run of the app by uid.
 */
class StateStoreLocalDataSource @Inject constructor() {

    private val states = ConcurrentHashMap<String, UserStateEntity>()

    /** The cached state of [uid]; CacheEmpty when it was not read yet. */
    fun getUserState(uid: String): Result<UserStateEntity> =
        states[uid]?.let { Result.success(it) } ?: Result.failed(AtomException.CacheEmpty)

    fun save(uid: String, state: UserStateEntity) {
        states[uid] = state
    }

    /** Forgets the state of [uid], so the next read goes to the server. */
    fun delete(uid: String) {
        states.remove(uid)
    }

    fun deleteAll() {
        states.clear()
    }
}
