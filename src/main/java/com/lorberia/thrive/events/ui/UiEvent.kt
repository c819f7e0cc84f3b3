/*
 * Defines the closed set of one-shot UI events, grouped into nested sealed families for feature
 * intros, subscriptions and surveys, so that a when over UiEvent or over one family can be checked
 * for exhaustiveness.
 */
package com.lorberia.thrive.events.ui

import com.lorberia.thrive.models.survey.SurveyAnswer
import com.lorberia.thrive.models.survey.SurveyModel
import com.lorberia.thrive.screens.subscription.SubscriptionModel

sealed interface UiEvent {

    /**
     * The title defaults to a generic failure text, and the message is null unless given.
     */
    data class ShowToast(
        val title: String = "Something went wrong, please try again",
        val message: String? = null
    ) : UiEvent

    sealed interface FeatureIntroEvent : UiEvent {
        object IntroComplete : FeatureIntroEvent
        object IntroCancelled : FeatureIntroEvent
    }

    sealed interface SubscriptionUiEvent : UiEvent {
        object OnShowAllPlans : SubscriptionUiEvent
        object OnSubscriptionScreenCancelled : SubscriptionUiEvent
        object OnFreeTrialScreenCancelled : SubscriptionUiEvent
        object OnSubscriptionComplete: SubscriptionUiEvent
        data class OnLaunchSubscriptionFlow(val subscription: SubscriptionModel) : SubscriptionUiEvent
    }

    sealed interface SurveyUiEvent : UiEvent {

        data class SurveyClosed(val surveyId: String) : SurveyUiEvent

        /**
         * Holds the survey, the question's position and the index of every chosen option, so a
         * multi-choice answer fits in one event alongside its question and answer.
         */
        data class AnswerSubmitted(
            val surveyModel: SurveyModel,
            val questionIndex: Int,
            val choiceIndices: List<Int>,
            val question: String,
            val answer: SurveyAnswer
        ) : SurveyUiEvent
    }
}
