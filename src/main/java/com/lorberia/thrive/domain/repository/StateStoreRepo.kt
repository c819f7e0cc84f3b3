package com.lorberia.thrive.domain.repository

import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.stateStore.UserStateEntity
import kotlinx.coroutines.flow.Flow

/**
 * The user's saved content states (key to value), one state document per user.
 */
interface StateStoreRepo {

    fun getUserState(uid: String): Flow<Result<UserStateEntity>>

    /** Writes [states] into the user's state document; keys not named keep their values. */
    suspend fun updateUserState(uid: String, states: Map<String, String>): Result<Unit>

    companion object {
        const val FIELD_UID = "uid"
        const val FIELD_STATES = "state"
    }
}
