/*
 * Declares user setup and migration calls whose outcomes are published through MutableLiveData
 * status fields rather than return values, so callers observe those fields.
 */
package com.lorberia.thrive.domain.repository

import androidx.lifecycle.MutableLiveData
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.user.UserEntity

interface UserSetupCloudFunctionRepo {
    fun setupNewUser(user: UserEntity)

    suspend fun migrateUser()

    suspend fun migrateUserProgress(uid: String)

    val userCreationStatus: MutableLiveData<Result<Unit>>

    val userProgressMigrationStatus: MutableLiveData<Result<Long>>
}
