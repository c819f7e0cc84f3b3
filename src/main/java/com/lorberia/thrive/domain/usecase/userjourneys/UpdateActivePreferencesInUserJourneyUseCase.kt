/*
 * Rebuilds a meditation journey's active preferences from the chosen music and nature sounds, then
 * saves them. execute filters the available sound list and stores the result on the given
 * UserJourneyModel through updateActivePreferences. It then writes that model's activePreferences
 * under a single key. The model is changed in place, so the caller's instance holds the new
 * selection even if the write fails.
 */
package com.lorberia.thrive.domain.usecase.userjourneys

import com.lorberia.thrive.common.hilt.IoDispatcher
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.usecase.SuspendUseCase
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.model.journeys.UserJourneyModel
import com.lorberia.thrive.domain.repository.UserJourneysRepo
import com.lorberia.thrive.models.preferences.ActiveJourneyPreference
import com.lorberia.thrive.models.preferences.JourneyPreferences
import com.lorberia.thrive.models.preferences.Sounds
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

class UpdateActivePreferencesInUserJourneyUseCase @Inject constructor(
    private val repo: UserJourneysRepo,
    @IoDispatcher coroutineDispatcher: CoroutineDispatcher
) : SuspendUseCase<Unit, UpdateActivePreferencesInUserJourneyUseCase.Params>(coroutineDispatcher) {
    override suspend fun execute(parameters: Params): Result<Unit> {

        // A sound is kept if its name equals musicName or is in natureSoundSet. With music "A",
        // set {"B"} and sounds A, B, C, it keeps A and B in list order. voiceRef is not used.
        val selected = parameters.availablePreference.sounds.list.filter {
            it.name == parameters.musicName || parameters.natureSoundSet.contains(it.name)
        }

        parameters.userJourneyModel.apply {
            // The storage folder reference is copied from the available preferences, so only the
            // sound list changes.
            updateActivePreferences(ActiveJourneyPreference.MeditationJourneyPreference(
                Sounds(parameters.availablePreference.sounds.storageFolderRef, selected)
            ))
        }

        return with(parameters.userJourneyModel) {
            // requireNotNull throws if activePreferences reads null here, instead of returning a
            // failed Result.
            repo.updateJourneyWithMap(journeyId, uid, mapOf(ACTIVE_PREFERENCES to requireNotNull(activePreferences)))
        }
    }

    data class Params(
        val voiceRef: String,
        val musicName: String,
        val natureSoundSet: HashSet<String>,
        val availablePreference: JourneyPreferences.MeditationJourneyPreferences,
        val userJourneyModel: UserJourneyModel
    ) : BaseUseCase.Parameters()

    companion object {
        /**
         * The field name under which the repository stores the preferences object.
         */
        const val ACTIVE_PREFERENCES = "activePreferences"
    }
}
