/*
 * Turns the screen's answer and close events into copies of one response held in a state flow.
 * When the survey completes or closes, it saves that response through the create use case on the
 * view model's scope and then sends a one-shot event. Each completing answer or close event saves
 * once, and its event is emitted only after the save call returns.
 */
package com.lorberia.thrive.screens.survey

import androidx.lifecycle.viewModelScope
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.common.BaseViewModel
import com.lorberia.thrive.common.utils.ResourceProvider
import com.lorberia.thrive.domain.usecase.surveys.CreateSurveyResponseUseCase
import com.lorberia.thrive.events.ui.UiEvent
import com.lorberia.thrive.models.survey.SurveyStatus
import com.lorberia.thrive.models.survey.UserSurveyResponseModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

/**
 * The full-screen survey: collects the user's answers, one per question, in [userSurveyResponse]
 * and stores the response once the last question is answered or the survey is closed.
 */
@HiltViewModel
class SurveyViewModel @Inject constructor(
    private val createSurveyResponseUseCase: CreateSurveyResponseUseCase
) : BaseViewModel() {

    /**
     * Dagger fills this field right after the constructor. It is read only when the completion
     * message is built.
     */
    @Inject
    lateinit var resourceProvider: ResourceProvider

    val userSurveyResponse = MutableStateFlow(
        UserSurveyResponseModel(userId = "", surveyId = "", surveyStatus = SurveyStatus.IN_PROGRESS)
    )

    /**
     * Has no replay and no buffer, so an event emitted while nothing collects is lost.
     */
    private val _surveyEvents = MutableSharedFlow<SurveyEvent>()
    val surveyEvents: SharedFlow<SurveyEvent> = _surveyEvents.asSharedFlow()

    fun onUiEvent(event: UiEvent) {
        when (event) {
            is UiEvent.SurveyUiEvent.AnswerSubmitted -> {
                val current = userSurveyResponse.value
                // The answer of the last question completes the survey
                val complete = event.questionIndex >= event.surveyModel.questionnaires.lastIndex
                // Answers are appended in the order they arrive, not stored by index. For example,
                // with 5 questions lastIndex is 4, so the answer with questionIndex 4 sets
                // COMPLETED. With no questions, lastIndex is -1 and the first answer completes the
                // survey.
                val updated = current.copy(
                    surveyAnswers = current.surveyAnswers + event.answer,
                    surveyStatus = if (complete) SurveyStatus.COMPLETED else SurveyStatus.IN_PROGRESS
                )
                userSurveyResponse.value = updated
                if (complete) {
                    viewModelScope.launch {
                        createSurveyResponseUseCase(CreateSurveyResponseUseCase.Params(updated))
                        _surveyEvents.emit(
                            SurveyEvent.SurveyComplete(
                                resourceProvider.context?.getString(R.string.survey_complete_message) ?: ""
                            )
                        )
                    }
                }
            }
            is UiEvent.SurveyUiEvent.SurveyClosed -> close()
            else -> {}
        }
    }

    /** Stores what was answered so far as a closed response, then lets the screen go. */
    private fun close() {
        // The state flow gets CLOSED before the launch, so the screen sees it while the save runs.
        val closed = userSurveyResponse.value.copy(surveyStatus = SurveyStatus.CLOSED)
        userSurveyResponse.value = closed
        viewModelScope.launch {
            createSurveyResponseUseCase(CreateSurveyResponseUseCase.Params(closed))
            _surveyEvents.emit(SurveyEvent.SurveyClosed)
        }
    }

    sealed interface SurveyEvent {
        object SurveyClosed : SurveyEvent
        data class SurveyComplete(val message: String) : SurveyEvent
    }
}
