/*
 * Returns every onboarding tree the onboarding tree repository's get yields, as a list wrapped in
 * a Result. The parameters are not used.
 */
package com.lorberia.thrive.domain.usecase.onboarding

import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.usecase.UseCase
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.repository.OnBoardingTreeRepository
import com.lorberia.thrive.models.forest.Tree
import javax.inject.Inject

class GetOnBoardingTreeUseCase @Inject constructor(private val onBoardingTreeRepository: OnBoardingTreeRepository) : UseCase<List<Tree>, BaseUseCase.Parameters>() {
    override fun execute(parameters: BaseUseCase.Parameters): Result<List<Tree>> {
        return onBoardingTreeRepository.get()
    }
}
