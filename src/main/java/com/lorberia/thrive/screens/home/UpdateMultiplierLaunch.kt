package com.lorberia.thrive.screens.home

import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.domain.usecase.userprogress.SetMultiplierUseCase

internal suspend fun HomeViewModel.updateMultiplierLaunch(multiplierLevel: Int, multiplierValue: Float) {
    // With no user loaded, userId becomes the string "null", because toString on a null uid does
    // not throw.
    setMultiplierUseCase(
        SetMultiplierUseCase.Params(
            uid = userState.value?.uid.toString(),
            offset = multiplierLevel,
            multiplier = multiplierValue
        )
    )
        .doOnFailure { if (it == AtomException.NoInternetException) ThriveApplication.postNoInternetError(it) }
        .doOnSuccess {  }
}
