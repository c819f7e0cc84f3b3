package com.lorberia.thrive.domain.usecase.journey

import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.dataOrNull
import com.lorberia.thrive.data.requireData
import com.lorberia.thrive.domain.model.journeys.JourneysModel
import com.lorberia.thrive.domain.model.journeys.JourneysSectionModel
import com.lorberia.thrive.domain.model.journeys.UserJourneyModel
import com.lorberia.thrive.domain.usecase.userjourneys.GetUserJourneyByJourneyIdUseCase
import kotlinx.coroutines.coroutineScope
import timber.log.Timber

// The steps of JourneySwitchUseCase, each named where it is called.

internal fun journeySwitchLogStart() {
    Timber.d("JourneySwitch meditation start")
}

internal fun journeySwitchLogAwaited() {
    Timber.d("JourneySwitch meditation awaited")
}

internal fun journeySwitchLogEnd() {
    Timber.d("JourneySwitch meditation end")
}

/** Hands a failure's exception to onFailure; the result goes on unchanged. */
internal inline fun <T> Result<T>.handleResultAsFailure(onFailure: (Exception) -> Unit): Result<T> {
    if (this is Result.Failure) onFailure(exception)
    return this
}

internal suspend fun JourneySwitchUseCase.switchMeditationJourneyBlock(parameters: JourneySwitchUseCase.Params): Boolean =
    coroutineScope { runMeditationSwitch(parameters, this@switchMeditationJourneyBlock) }

/** The meditation journey switched to. */
internal suspend fun journeysModelAsync(jsuc: JourneySwitchUseCase, params: JourneySwitchUseCase.Params): JourneysModel =
    jsuc.getJourneyByIdUseCase(GetJourneyByIdUseCase.Params(params.meditationJourneyId)).requireData()

/** The section of the meditation journey at the rank switched to. */
internal suspend fun journeySectionAsync(jsuc: JourneySwitchUseCase, params: JourneySwitchUseCase.Params): JourneysSectionModel =
    jsuc.getJourneySectionByRankUseCase(
        GetJourneySectionByRankUseCase.Params(params.meditationJourneyId, params.meditationRank)
    ).requireData()

/** The user's progress in the meditation journey, null when the user never began it. */
internal suspend fun userJourneyAsync(jsuc: JourneySwitchUseCase, params: JourneySwitchUseCase.Params): UserJourneyModel? =
    jsuc.getUserJourneyByJourneyIdUseCase(
        GetUserJourneyByJourneyIdUseCase.Params(params.meditationJourneyId, params.userModel.uid)
    ).dataOrNull()

/** The article journey switched to. */
internal suspend fun getJourneysModelAsync(jsuc: JourneySwitchUseCase, params: JourneySwitchUseCase.Params): JourneysModel =
    jsuc.getJourneyByIdUseCase(GetJourneyByIdUseCase.Params(params.articleJourneyId)).requireData()

/** The section of the article journey at the rank switched to. */
internal suspend fun getJourneySectionAsync(jsuc: JourneySwitchUseCase, params: JourneySwitchUseCase.Params): JourneysSectionModel =
    jsuc.getJourneySectionByRankUseCase(
        GetJourneySectionByRankUseCase.Params(params.articleJourneyId, params.articleRank)
    ).requireData()
