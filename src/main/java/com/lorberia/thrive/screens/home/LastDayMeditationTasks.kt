/*
 * Loads the meditation journey's final section, with the journey duration as its rank, and returns
 * the result through dataOrNull once any no-internet failure has been posted app-wide.
 */
package com.lorberia.thrive.screens.home

import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.dataOrNull
import com.lorberia.thrive.domain.model.paths.JourneyPaths
import com.lorberia.thrive.domain.usecase.journey.GetJourneySectionByRankUseCase

internal suspend fun HomeViewModel.lastDayMeditationTasks(
    paths: JourneyPaths
) = getJourneySectionByRankUseCase(
    GetJourneySectionByRankUseCase.Params(
        journeyId = paths.meditationJourneysModel.id!!,
        sectionRank = paths.meditationJourneysModel.journeyDuration
    )
).let { result ->
    if (result is Result.Failure && result.exception == AtomException.NoInternetException) {
        ThriveApplication.postNoInternetError(AtomException.NoInternetException)
    }
    result.dataOrNull()
}
