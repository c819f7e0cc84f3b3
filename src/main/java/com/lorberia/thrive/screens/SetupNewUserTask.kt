/*
 * Builds a new user entity from the signed-in account and the device time zone, then hands it to
 * the setup use case. A missing-internet failure is posted app-wide, and the function returns the
 * use case's user model or throws when there is none.
 */
package com.lorberia.thrive.screens

import com.google.firebase.Timestamp
import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.dataOrNull
import com.lorberia.thrive.data.entity.user.UserEntity
import com.lorberia.thrive.domain.model.user.UserModel
import com.lorberia.thrive.domain.usecase.user.SetupNewUserUseCase
import com.lorberia.thrive.helpers.Utils
import timber.log.Timber
import java.util.Date
import java.util.TimeZone
import java.util.UUID

internal suspend fun setupNewUserTask(viewModel: SplashScreenViewModel, callback: (UserEntity) -> Unit): UserModel {
    val uuid = UUID.randomUUID().toString()
    val name = viewModel.getFirebaseAuth().currentUser?.displayName ?: ""
    val email = viewModel.getFirebaseAuth().currentUser?.email ?: ""
    // Without a user or photo this gives the text "null", while name and email fall back to empty
    // strings.
    val photo = viewModel.getFirebaseAuth().currentUser?.photoUrl.toString()

    val offset: Long = TimeZone.getDefault().getOffset(Date().time).toLong()
    // The offset is in milliseconds and becomes minutes here, for example UTC+5:30 gives
    // 19,800,000 ms, then 330; zones west of UTC give negative values.
    val timezoneOffset = offset / 1000 / 60
    val timeZone: String = Utils.getDefaultTimeZoneId()
    val entity = UserEntity(
        updatedAtMs = System.currentTimeMillis(),
        // The signed-in account's display name, or the default name when it has none.
        name = name.ifBlank { "Atomic User" },
        email = email,
        createdAtMs = Timestamp(Date()).toDate().time,
        id = uuid,
        userZoneId = timeZone,
        photoUrl = photo,
        utcOffset = timezoneOffset
    )

    Timber.d(entity.uid)
    // The callback is wrapped so it always receives this entity, and runs only if the use case
    // invokes it.
    val result = viewModel.setupNewUserUseCase(SetupNewUserUseCase.Params(entity, { callback(entity) }))
    when (result) {
        is Result.Failure -> {
            when (result.exception) {
                AtomException.NoInternetException -> {
                    ThriveApplication.postNoInternetError(AtomException.NoInternetException)
                }
            }
        }
        is Result.Loading, is Result.Success -> Unit
    }
    // Throws IllegalArgumentException when dataOrNull yields null, for example after the failure
    // branch above.
    return requireNotNull(result.dataOrNull())
}
