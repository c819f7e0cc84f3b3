/*
 * Looks up the user's active meditation journey, then writes the stored voice, music and
 * nature-sound choices, plus the given active preferences, into it. The two use-case calls run in
 * order: the update needs the journey returned by the lookup, so a failed lookup skips it. At
 * either step only a no-internet failure is posted to the application; other failures and Loading
 * results are ignored.
 */
package com.lorberia.thrive.screens.content

import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.model.journeys.JourneyTypeModel
import com.lorberia.thrive.domain.usecase.userjourneys.GetUserJourneyByJourneyIdUseCase
import com.lorberia.thrive.domain.usecase.userjourneys.UpdateActivePreferencesInUserJourneyUseCase
import com.lorberia.thrive.models.preferences.JourneyPreferences
import com.lorberia.thrive.store.SharedPrefManager

internal suspend fun ContentFlowViewModel.updateActivePreferences(
    sharedPrefManager: SharedPrefManager,
    activePreferences: JourneyPreferences.MeditationJourneyPreferences
) {
    // selectedTaskFlow.value and its MEDITATION entry in active must both be non-null. Otherwise
    // requireNotNull throws IllegalArgumentException and nothing is looked up or updated.
    getUserJourneyUseCase(
        GetUserJourneyByJourneyIdUseCase.Params(
            journeyId = requireNotNull(requireNotNull(selectedTaskFlow.value).active[JourneyTypeModel.PrimaryHabitJourney.MEDITATION]),
            uid = requireNotNull(selectedTaskFlow.value).uid
        )
    ).let {
        when (it) {
            is Result.Success -> {
                // Runs only after the journey lookup succeeds. A missing audio folder or music
                // preference becomes an empty name and missing sounds become an empty set. The sounds are copied into a new HashSet.
                updateActivePreferencesInUserJourneyUseCase(
                    UpdateActivePreferencesInUserJourneyUseCase.Params(
                        voiceRef = sharedPrefManager.voiceAudioFolder ?: "",
                        musicName = sharedPrefManager.getMusicPreference().orEmpty(),
                        natureSoundSet = HashSet(sharedPrefManager.sounds ?: emptySet()),
                        availablePreference = activePreferences,
                        userJourneyModel = it.data
                    )
                ).let { preferences ->
                    when (preferences) {
                        is Result.Success -> {
                        }
                        is Result.Failure -> {
                            // This is a failure of the update itself, and it is reported the same
                            // way as a failed lookup.
                            if (preferences.exception is AtomException.NoInternetException)
                                ThriveApplication.postNoInternetError(preferences.exception)
                        }
                        is Result.Loading -> {
                        }
                    }
                }
            }
            is Result.Failure -> {
                // A failed lookup ends the function here, so the update is never attempted.
                if (it.exception is AtomException.NoInternetException)
                    ThriveApplication.postNoInternetError(it.exception)
            }
            is Result.Loading -> {
            }
        }
    }
}
