/*
 * Fetches a single onboarding tree from the onboarding tree repository by id and returns the
 * repository's Result.
 */
package com.lorberia.thrive.domain.usecase.onboarding

import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.usecase.UseCase
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.repository.OnBoardingTreeRepository
import com.lorberia.thrive.models.forest.Tree
import javax.inject.Inject

class GetOnBoardingTreeByIdUseCase
@Inject
constructor(private val onBoardingTreeRepository: OnBoardingTreeRepository) :
        UseCase<Tree, GetOnBoardingTreeByIdUseCase.Params>() {
    // The nullable Int entity is the id handed to getById. A null id is forwarded unchanged, and
    // what happens then depends on the repository.
    data class Params(
            val entity: Int?,
    ) : BaseUseCase.Parameters()

    override fun execute(parameters: Params): Result<Tree> {
        return onBoardingTreeRepository.getById(parameters.entity)
    }
}
