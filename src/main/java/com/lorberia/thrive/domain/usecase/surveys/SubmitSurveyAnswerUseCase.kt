/*
 * Records a user's answers and status for one survey as part of a Firestore transaction.
 * runTransaction runs with a Transaction receiver and hands it to the repository, so the write
 * joins that transaction instead of being committed on its own.
 */
package com.lorberia.thrive.domain.usecase.surveys

import com.google.firebase.firestore.Transaction
import com.lorberia.thrive.common.hilt.IoDispatcher
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.usecase.FirebaseTransactionUseCase
import com.lorberia.thrive.domain.repository.UserSurveyResponseRepo
import com.lorberia.thrive.models.survey.SurveyStatus
import com.google.firebase.auth.FirebaseAuth
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

class SubmitSurveyAnswerUseCase @Inject constructor(
    private val repo: UserSurveyResponseRepo,
    @IoDispatcher
    coroutineDispatcher: CoroutineDispatcher
) : FirebaseTransactionUseCase<Unit, SubmitSurveyAnswerUseCase.Params>(coroutineDispatcher) {
    /**
     * uid defaults to the signed-in FirebaseAuth uid, read when Params is built, and with nobody
     * signed in requireNotNull throws at that point. surveyAnswer is passed through unchanged.
     */
    data class Params(
        val uid: String = requireNotNull(FirebaseAuth.getInstance().uid),
        val surveyId: String,
        val surveyAnswer: Map<String, Any>,
        val status: SurveyStatus,
    ) : BaseUseCase.Parameters()

    override suspend fun Transaction.runTransaction(parameters: Params) {
        repo.submitUserResponse(
            transaction = this,
            status = parameters.status,
            surveyAnswer = parameters.surveyAnswer,
            uid = parameters.uid,
            surveyId = parameters.surveyId
        )
    }
}
