package com.lorberia.thrive.screens.home

import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.domain.usecase.userprogress.SetMultiplierUseCase

internal suspend fun HomeViewModel.updateMultiplierLaunch(multiplierLevel: Int, multiplierValue: Float) {
    // With no user loaded, nothing is sent, because toString on a null uid would give the
    // string "null".
    val uid = userState.value?.uid ?: return
    setMultiplierUseCase(
        SetMultiplierUseCase.Params(
            uid = uid.toString(),
            offset = multiplierLevel,
            multiplier = multiplierValue
        )
    )
        .doOnFailure { if (it == AtomException.NoInternetException) ThriveApplication.postNoInternetError(it) }
        .doOnSuccess {  }
}
