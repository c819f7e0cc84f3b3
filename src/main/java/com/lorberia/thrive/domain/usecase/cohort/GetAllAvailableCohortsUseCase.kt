/*
 * Reads every cohort that the repository reports as available, in two forms: a flow of Result
 * values for callers that observe updates, and a single suspending Result. Both come from the same
 * repository call and run on the injected IO dispatcher.
 */
package com.lorberia.thrive.domain.usecase.cohort

import com.lorberia.thrive.common.hilt.IoDispatcher
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.usecase.SuspendUseCase
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.cohort.CohortEntity
import com.lorberia.thrive.data.firstSuccessOrFailure
import com.lorberia.thrive.domain.repository.CohortRepo
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow

class GetAllAvailableCohortsUseCase @Inject constructor(
  private val repo: CohortRepo,
  @IoDispatcher coroutineDispatcher: CoroutineDispatcher
) : SuspendUseCase<List<CohortEntity>, BaseUseCase.Parameters>(coroutineDispatcher) {
  override suspend fun execute(parameters: BaseUseCase.Parameters): Result<List<CohortEntity>> {
    // Reduces the repository flow to one Result with firstSuccessOrFailure.
    return repo.getAllAvailableCohorts().firstSuccessOrFailure()
  }

  /**
   * The parameters are not read here or in execute, so any Parameters value works.
   */
  override fun executeWithFlow(parameters: BaseUseCase.Parameters): Flow<Result<List<CohortEntity>>> {
    return repo.getAllAvailableCohorts()
  }
}
