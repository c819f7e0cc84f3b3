/*
 * Loads the onboarding data from the onboarding config repository. No identifier is passed to
 * getOnboarding, and the parameters argument is ignored.
 */
package com.lorberia.thrive.domain.usecase.onboarding

import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.usecase.UseCase
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.repository.OnBoardingConfigRepository
import com.lorberia.thrive.models.onboarding.OnBoardingData
import javax.inject.Inject

class GetOnBoardingDataByIDUseCase
@Inject
constructor(private val onBoardingConfigRepository: OnBoardingConfigRepository) :
        UseCase<OnBoardingData, BaseUseCase.Parameters>() {
    override fun execute(parameters: BaseUseCase.Parameters): Result<OnBoardingData> {
        return onBoardingConfigRepository.getOnboarding()
    }
}
