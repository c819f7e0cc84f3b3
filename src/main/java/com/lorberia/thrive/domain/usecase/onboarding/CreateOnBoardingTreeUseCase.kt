/*
 * Creates an onboarding tree by passing the given Tree straight to the onboarding tree
 * repository's create and returning its Result.
 */
package com.lorberia.thrive.domain.usecase.onboarding

import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.usecase.UseCase
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.repository.OnBoardingTreeRepository
import com.lorberia.thrive.models.forest.Tree
import javax.inject.Inject

class CreateOnBoardingTreeUseCase @Inject constructor(private val onBoardingTreeRepository: OnBoardingTreeRepository) : UseCase<Tree, CreateOnBoardingTreeUseCase.Params>() {
    /**
     * The entity is nullable, and this class does no null check before forwarding it.
     */
    data class Params(
        val entity: Tree?,
    ) : BaseUseCase.Parameters()

    override fun execute(parameters: Params): Result<Tree> {
        return onBoardingTreeRepository.create(parameters.entity)
    }
}
