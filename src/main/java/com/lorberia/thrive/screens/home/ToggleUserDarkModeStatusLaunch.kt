/*
 * Saves a dark-mode choice on the user. The local userState is set before the update is sent, so
 * it shows the new value even if sending fails.
 */
package com.lorberia.thrive.screens.home

import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.domain.usecase.user.GetUserUseCase
import com.lorberia.thrive.domain.usecase.user.UpdateUserUseCase

internal suspend fun HomeViewModel.toggleUserDarkModeStatusLaunch(darkModeEnabled: Boolean?) {
    // The cached user is used first; only when it is null is the user fetched by id.
    val user = userState.value ?: run {
        getUserUseCase(GetUserUseCase.Params(getUserId()))
            .doOnFailure { if (it == AtomException.NoInternetException) ThriveApplication.postNoInternetError(it) }
            .data
    }

    // Throws IllegalArgumentException when no user was found, so nothing is changed or sent.
    requireNotNull(user)

    // A null choice maps to "default", so all three states are kept.
    val userDarkModeStatus = when (darkModeEnabled) {
        null -> "default"
        true -> "enabled"
        false -> "disabled"
    }

    user.darkModeStatus = userDarkModeStatus
    userState.value = user

    // Other failures only print a stack trace, and the local change stays in place.
    updateUserUseCase(UpdateUserUseCase.Params(user))
        .doOnFailure { if (it == AtomException.NoInternetException) ThriveApplication.postNoInternetError(it) else it.printStackTrace() }
        .doOnSuccess { }
}
