/*
 * Turns a domain UserModel into a UserEntity and saves it through UserRepo, returning the
 * repository's Result. The mapping flattens the typed active-plan keys into plain strings, wraps
 * the start date in a Firestore Timestamp, and parses the two cohort-status fields with Moshi into
 * maps. All other fields are copied across unchanged.
 */
package com.lorberia.thrive.domain.usecase.user

import com.google.firebase.Timestamp
import com.lorberia.thrive.common.hilt.IoDispatcher
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.usecase.SuspendUseCase
import com.lorberia.thrive.data.MoshiConverter
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.user.UserEntity
import com.lorberia.thrive.domain.model.journeys.JourneyTypeModel
import com.lorberia.thrive.domain.model.user.UserModel
import com.lorberia.thrive.domain.repository.UserRepo
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlin.reflect.typeOf
import kotlin.reflect.javaType

class UpdateUserUseCase @Inject constructor(
    private val userRepo: UserRepo,
    @IoDispatcher coroutineDispatcher: CoroutineDispatcher
) : SuspendUseCase<UserEntity, UpdateUserUseCase.Params>(coroutineDispatcher) {

    /**
     * The opt-in covers typeOf(...).javaType, which builds the reflective Map<String, Any> type
     * that Moshi parses into.
     */
    @OptIn(ExperimentalStdlibApi::class)
    override suspend fun execute(parameters: Params): Result<UserEntity> {
        // Holds the string-keyed form of the active plans that the entity stores.
        val activePlanMap = HashMap<String, String>()
        val activePlanModelMap = parameters.userModel.active
        // Only ARTICLE and PrimaryHabitJourney keys are copied; any other JourneyTypeModel entry
        // is dropped. Two entries that map to the same string keep the last value iterated. For
        // example, a primary habit key with type "habit" and subType "sleep" is stored as
        // "habit_sleep".
        activePlanModelMap.entries.forEach { activePlanEntry ->
            when (activePlanEntry.key) {
                is JourneyTypeModel.ARTICLE -> activePlanMap[(activePlanEntry.key as JourneyTypeModel.ARTICLE).type] =
                    activePlanEntry.value

                // Primary habit journeys are keyed as "<type>_<subType>"
                is JourneyTypeModel.PrimaryHabitJourney -> activePlanMap["${(activePlanEntry.key as JourneyTypeModel.PrimaryHabitJourney).type}_${(activePlanEntry.key as JourneyTypeModel.PrimaryHabitJourney).subType}"] =
                    activePlanEntry.value

            }
        }

        // The cohort-status fields are passed to the Moshi converter as Map<String, Any> and then
        // cast to that type for the entity. Whatever updateUser returns is passed back as-is.
        return userRepo.updateUser(
            UserEntity(
                active = activePlanMap,
                createdAtMs = parameters.userModel.createdAtMs,
                darkModeStatus = parameters.userModel.darkModeStatus,
                name = parameters.userModel.name,
                email = parameters.userModel.email,
                startDate = Timestamp(parameters.userModel.startDate),
                id = parameters.userModel.id,
                userZoneId = parameters.userModel.userZoneId,
                uid = parameters.userModel.uid,
                updatedAtMs = parameters.userModel.updatedAtMs,
                userPreferences = parameters.userModel.userPreferences,
                userMeditationPrefTime = parameters.userModel.userMeditationPrefTime,
                utcOffset = parameters.userModel.utcOffset,
                subscriber = parameters.userModel.subscriber,
                articleCohortStatus = MoshiConverter.getInstance().convertToObj<Any>(
                    parameters.userModel.articleCohortStatus,
                    typeOf<Map<String, Any>>().javaType
                ) as Map<String, Any>,
                meditationCohortStatus = MoshiConverter.getInstance().convertToObj<Any>(
                    parameters.userModel.meditationCohortStatus,
                    typeOf<Map<String, Any>>().javaType
                ) as Map<String, Any>
            )
        )
    }

    /**
     * Holds the single domain user to convert and save.
     */
    data class Params(
        val userModel: UserModel
    ) : BaseUseCase.Parameters()
}
