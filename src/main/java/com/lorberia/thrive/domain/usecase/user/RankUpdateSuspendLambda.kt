/*
 * Advances a user's journey progress for one day offset: it runs the cohort progress use case,
 * stores today's multiplier for the user, then adds main articles for that day. A no-internet
 * failure from either use case is posted app-wide. Only the first result goes through requireData
 * before the later steps; the second is returned through dataOrNull.
 */
package com.lorberia.thrive.domain.usecase.user

import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.dataOrNull
import com.lorberia.thrive.data.requireData
import com.lorberia.thrive.domain.model.journeys.JourneysModel
import com.lorberia.thrive.domain.model.journeys.UserJourneyModel
import com.lorberia.thrive.domain.repository.UserProgressRepo

import kotlin.jvm.internal.Ref

/**
 * todayMultiplier is a mutable box read during run, so the multiplier stored is the value it holds
 * at that moment, not at construction.
 */
class RankUpdateSuspendLambda(private val useCase: IncrementSectionRankAndIdUseCase, private val parameters: IncrementSectionRankAndIdUseCase.Params, private val dayCompletionMap: Map<String, Map<String, Float>>, private val articleJourney: JourneysModel, private val userArticleJourney: UserJourneyModel, private val uid: String, private val todayMultiplier: Ref.FloatRef){
    suspend fun run(): Any? {
        val result = this.useCase.handleUserJourneyProgressCohort.invoke(

            HandleUserJourneyProgressCohortUseCase.Params(
                this.parameters.userModel,
                this.parameters.offset.toInt(),
                this.dayCompletionMap.mapKeys { it.key.toInt() },
                this.articleJourney,
                this.userArticleJourney
            )
        )

        if (result is Result.Failure) {
            // Checked by equality, so only this exact exception value triggers the app-wide post.
            if (result.exception == AtomException.NoInternetException) {
                ThriveApplication.postNoInternetError(AtomException.NoInternetException)
            }
        }
        result.requireData()

        val userProgressRepo: UserProgressRepo = this.useCase.userProgressRepo
        val offset = parameters.offset.toInt()
        val multiplier = todayMultiplier.element
        userProgressRepo.updateMultiplier(uid, offset, multiplier)

        val addArticlesResult = this.useCase.addMainArticlesUseCase.invoke(
            AddMainArticlesUseCase.Params(
                this.parameters.offset.toInt(),
                this.parameters.userModel.uid,
                this.userArticleJourney,
                this.articleJourney
            )
        )

        if (addArticlesResult is Result.Failure) {
            if (addArticlesResult.exception == AtomException.NoInternetException) {
                ThriveApplication.postNoInternetError(AtomException.NoInternetException)
            }
        }

        return addArticlesResult.dataOrNull()
    }
}
