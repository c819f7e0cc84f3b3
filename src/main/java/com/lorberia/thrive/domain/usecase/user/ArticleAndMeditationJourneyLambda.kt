/*
 * Fetches the article and meditation journeys named by the params from the app-wide journeys flow.
 * It ignores loading states, takes the first finished result and picks both journeys out by id,
 * with timing log messages before and after.
 */
package com.lorberia.thrive.domain.usecase.user

import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.common.utils.TimeLogger
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.requireData
import com.lorberia.thrive.domain.model.journeys.JourneysModel

import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow

class ArticleAndMeditationJourneyLambda(private val parameters: IncrementSectionRankAndIdUseCase.Params) {
    suspend fun run(): Pair<JourneysModel, JourneysModel> {
        TimeLogger.logMessage { "articleAndMeditationJourneyAsync start" }
        val asFlow = ThriveApplication.getInstance().appDataModel.allJourneys
        val result = flow<Result<List<JourneysModel>>> {
            // firstOrNull stops collection after the first finished result; if the flow completes
            // without one, the exception below is thrown.
            RequireFirstFlowLambda(asFlow).collectInto(this)
        }.firstOrNull()
            ?: throw Exception(
                "Flow<Result<" + List::class.java.simpleName + ">>.consumeFirst() returned null for " + List::class.qualifiedName
            )
        val list = result.requireData()

        // first throws NoSuchElementException when no journey has the requested id.
        val articleJourney = list.first { it.id == parameters.articleJourneyId }
        val meditationJourney = list.first { it.id == parameters.meditationJourneyId }

        val destructuredValues = Pair(articleJourney, meditationJourney)
        TimeLogger.logMessage { "articleAndMeditationJourneyAsync end" }
        return destructuredValues
    }
}
