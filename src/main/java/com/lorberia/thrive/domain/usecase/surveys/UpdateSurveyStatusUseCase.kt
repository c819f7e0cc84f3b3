package com.lorberia.thrive.domain.usecase.surveys

import com.google.firebase.auth.FirebaseAuth
import com.lorberia.thrive.common.hilt.IoDispatcher
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.usecase.SuspendUseCase
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.repository.UserSurveyResponseRepo
import com.lorberia.thrive.models.survey.SurveyStatus
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Sets the status of the user's response to one survey (in progress, completed, closed).
 */
class UpdateSurveyStatusUseCase @Inject constructor(
    private val repo: UserSurveyResponseRepo,
    @IoDispatcher
    coroutineDispatcher: CoroutineDispatcher
) : SuspendUseCase<Unit, UpdateSurveyStatusUseCase.Params>(coroutineDispatcher) {

    /**
     * uid defaults to the user signed in when Params is built.
     */
    data class Params(
        val surveyId: String,
        val surveyStatus: SurveyStatus,
        val uid: String = requireNotNull(FirebaseAuth.getInstance().uid),
    ) : BaseUseCase.Parameters()

    override suspend fun execute(parameters: Params): Result<Unit> =
        repo.updateSurveyStatus(
            uid = parameters.uid,
            surveyId = parameters.surveyId,
            status = parameters.surveyStatus
        )
}
