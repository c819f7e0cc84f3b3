/*
 * Reads the user's onboarding progress as an Int from the onboarding user progress repository. The
 * parameters argument is ignored, and the repository's Result is returned directly.
 */
package com.lorberia.thrive.domain.usecase.onboarding

import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.usecase.UseCase
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.repository.OnBoardingUserProgressRepository
import javax.inject.Inject

class GetOnBoardingUserProgressUseCase
@Inject
constructor(private val onBoardingUserProgressRepository: OnBoardingUserProgressRepository) :
        UseCase<Int, BaseUseCase.Parameters>() {
    override fun execute(parameters: BaseUseCase.Parameters): Result<Int> {
        return onBoardingUserProgressRepository.getUserProgress()
    }
}
