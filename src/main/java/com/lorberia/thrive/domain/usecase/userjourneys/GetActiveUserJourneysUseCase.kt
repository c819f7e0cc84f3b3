/*
 * Loads the journeys a user has active and turns each raw record into a UserJourneyModel. The ids
 * come from the values of the user's active map, so its keys play no part. The repository result
 * is rewrapped case by case: data is converted, and failures and both loading states are passed
 * on. An exception thrown in that step ends as a failed result.
 */
package com.lorberia.thrive.domain.usecase.userjourneys

import com.lorberia.thrive.common.hilt.IoDispatcher
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.usecase.SuspendUseCase
import com.lorberia.thrive.data.MoshiConverter
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.model.journeys.UserJourneyModel
import com.lorberia.thrive.domain.model.user.UserModel
import com.lorberia.thrive.domain.repository.UserJourneysRepo
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

class GetActiveUserJourneysUseCase @Inject constructor(
    private val repo: UserJourneysRepo,
    private val moshiConverter: MoshiConverter,
    @IoDispatcher coroutineDispatcher: CoroutineDispatcher
) : SuspendUseCase<List<UserJourneyModel>, GetActiveUserJourneysUseCase.Params>(coroutineDispatcher) {
    data class Params(
        val userModel: UserModel
    ) : BaseUseCase.Parameters()

    override suspend fun execute(parameters: Params): Result<List<UserJourneyModel>> =
        repo.getAllUserJourneysByJourneyIds(
            parameters.userModel.active.values.toList(),
            parameters.userModel.uid
        ).let { res ->
            try {
                when (res) {
                    is Result.Success ->
                        Result.Success(
                            res.data.map {
                                // If any one record fails to convert, the exception abandons the
                                // whole list rather than skipping that record.
                                moshiConverter.convertToObj(it, UserJourneyModel::class)
                            }
                        )
                    is Result.Failure -> Result.Failure(res.exception)
                    is Result.Loading.FromNetwork -> Result.loadingFromNetwork(res.isCacheFetchSuccessful)
                    is Result.Loading.FromCache -> Result.loadingFromCache()
                }
            } catch (e: Exception) {
                // Only exceptions from the rewrapping are caught here, because the repository call
                // runs before the try block.
                Result.failed(e)
            }
        }
}
