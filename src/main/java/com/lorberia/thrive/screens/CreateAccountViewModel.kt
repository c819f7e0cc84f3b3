package com.lorberia.thrive.screens

import com.lorberia.thrive.common.BaseViewModel
import com.lorberia.thrive.domain.usecase.user.SetupNewUserUseCase
import com.lorberia.thrive.domain.usecase.usergameprogress.CreateUserGameProgressUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/** The account-creation view model the component provides; no screen calls into it. */
@HiltViewModel
class CreateAccountViewModel @Inject constructor(
    private val setupNewUserUseCase: SetupNewUserUseCase,
    private val createUserGameProgressUseCase: CreateUserGameProgressUseCase,
) : BaseViewModel()
