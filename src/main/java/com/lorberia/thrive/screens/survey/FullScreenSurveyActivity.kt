/*
 * Hosts a full-screen survey whose SurveyModel arrives as an intent extra; without one, the
 * activity cancels and finishes. It seeds the view model's response for this survey and renders
 * the questionnaire from that response state. UI events go to the view model. Survey events come
 * back through handleSurveyEvent, which ends the activity.
 */
package com.lorberia.thrive.screens.survey

import android.app.Activity
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.lorberia.thrive.models.survey.SurveyModel
import com.lorberia.thrive.models.survey.SurveyStatus
import com.lorberia.thrive.models.survey.UserSurveyResponseModel
import dagger.hilt.android.AndroidEntryPoint
import kotlin.math.min
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import com.google.firebase.auth.FirebaseAuth

@AndroidEntryPoint
class FullScreenSurveyActivity : Hilt_FullScreenSurveyActivity() {
    
    /**
     * The viewModels() delegate keeps this instance across configuration changes, so answers
     * survive recreation.
     */
    val viewModel: SurveyViewModel by viewModels()
    
    override fun onBackPressed() {
        // Back press reports the same RESULT_OK as an explicit close.
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
        finish()
    }
    
    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        val survey = intent.getParcelableExtra<SurveyModel>(FULL_SCREEN_SURVEY)
        if (survey == null) {
            setResult(cancelResultCode)
            finish()
        } else {
            // The response is reset only when it belongs to a different survey id, compared as
            // strings, so a recreated activity keeps its answers.
            if (viewModel.userSurveyResponse.value.surveyId != survey.id.toString()) {
                viewModel.userSurveyResponse.value = UserSurveyResponseModel(
                    userId = requireNotNull(FirebaseAuth.getInstance().uid),
                    surveyId = survey.id.toString(),
                    surveyStatus = SurveyStatus.IN_PROGRESS,
                )
            }
            setContent {
                val surveyResponse = viewModel.userSurveyResponse.collectAsStateWithLifecycle().value
                FullScreenSurveyQuestionnaire(
                    questionIndex = min(surveyResponse.surveyAnswers.size,
                        survey.questionnaires.lastIndex)/* Failsafe for incorrect answer size. */,
                    surveyModel = survey,
                    onUiEvent = viewModel::onUiEvent,
                )
            }
            subscribeToEvents()
        }
    }

    // Finishes the screen once the survey is closed or completed.
    private fun subscribeToEvents() {
        lifecycleScope.launch {
            // collectLatest cancels an unfinished handler when a newer event arrives;
            // lifecycleScope stops collection on destroy.
            viewModel.surveyEvents.collectLatest { event ->
                handleSurveyEvent(this@FullScreenSurveyActivity, event)
            }
        }
    }
    
    companion object {
        const val FULL_SCREEN_SURVEY = "com.lorberia.thrive.screens.survey.FULL_SCREEN_SURVEY"
        /**
         * Returned when no survey extra was supplied.
         */
        internal const val cancelResultCode = Activity.RESULT_CANCELED
    }
}
