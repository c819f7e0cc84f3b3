/*
 * Builds a domain UserModel from a stored UserEntity after running a caller-supplied creation
 * callback, on the injected IO dispatcher. Params carries both the entity and the callback;
 * execute runs the callback first, then maps the entity's fields, and wraps either the model or
 * any thrown exception in a Result.
 */
package com.lorberia.thrive.domain.usecase.user

import com.lorberia.thrive.common.hilt.IoDispatcher
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.usecase.SuspendUseCase
import com.lorberia.thrive.data.MoshiConverter
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.user.UserEntity
import com.lorberia.thrive.domain.model.journeys.JourneyTypeModel
import com.lorberia.thrive.domain.model.user.ArticleCohortStatus
import com.lorberia.thrive.domain.model.user.UserModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import timber.log.Timber

class SetupNewUserUseCase @Inject constructor(
    @IoDispatcher coroutineDispatcher: CoroutineDispatcher,
) : SuspendUseCase<UserModel, SetupNewUserUseCase.Params>(coroutineDispatcher) {

    /**
     * Returns success only when the callback and every field conversion finish without throwing.
     * Otherwise it returns a failed Result.
     */
    override suspend fun execute(parameters: Params): Result<UserModel> {
        try {
            // The callback runs before any mapping. If a later conversion throws, its effects have
            // already happened even though a failure is returned.
            parameters.scheduleCreation.invoke()
            // mapKeys keeps the latter value when two raw keys resolve to the same
            // JourneyTypeModel. The map is copied into a mutable map for the model.
            return Result.success(
                UserModel(
                    parameters.userEntity.active.mapKeys { (t, _) ->
                        JourneyTypeModel.getType(t)
                    }.toMutableMap(),
                    parameters.userEntity.createdAtMs,
                    name = parameters.userEntity.name,
                    email = parameters.userEntity.email,
                    startDate = parameters.userEntity.startDate.toDate(),
                    id = parameters.userEntity.id,
                    uid = parameters.userEntity.uid,
                    userZoneId = parameters.userEntity.userZoneId,
                    utcOffset = parameters.userEntity.utcOffset,
                    // The raw map is serialized to JSON and parsed back into the typed model.
                    articleCohortStatus = MoshiConverter.getInstance()
                        .convertFromJson(
                            MoshiConverter.getInstance().moshi.adapter(Any::class.java)
                                .toJson(parameters.userEntity.articleCohortStatus),
                            ArticleCohortStatus::class.java,
                        ) as ArticleCohortStatus,
                )
            )
        } catch (e: Exception) {
            // A failed cast of the parsed cohort status, or any other exception raised during
            // mapping, is logged here rather than propagated.
            Timber.e(e)
            return Result.failed(e)
        }
    }

    /**
     * scheduleCreation is run once per execute call, synchronously, before the model is built.
     */
    data class Params(
        val userEntity: UserEntity,
        val scheduleCreation: () -> Unit,
    ) : BaseUseCase.Parameters()


}
