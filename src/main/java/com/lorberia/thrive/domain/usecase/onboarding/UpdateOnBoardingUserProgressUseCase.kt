/*
 * Stores a new onboarding progress value through the onboarding user progress repository and
 * returns its Int Result.
 */
package com.lorberia.thrive.domain.usecase.onboarding

import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.usecase.UseCase
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.repository.OnBoardingUserProgressRepository
import javax.inject.Inject

class UpdateOnBoardingUserProgressUseCase
@Inject
constructor(
        private val onBoardingUserProgressRepository: OnBoardingUserProgressRepository,
) : UseCase<Int, UpdateOnBoardingUserProgressUseCase.Params>() {
    // The entity is a non-null Int progress value. No range check is applied before it goes to
    // update.
    data class Params(
            val entity: Int,
    ) : BaseUseCase.Parameters()

    override fun execute(parameters: Params): Result<Int> {
        return onBoardingUserProgressRepository.update(parameters.entity)
    }
}
