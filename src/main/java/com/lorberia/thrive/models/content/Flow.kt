package com.lorberia.thrive.models.content

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * The data of one content-flow screen, read from its JSON by type (ContentFragmentDataFactory) and
 * passed to its fragment as a Parcelable argument.
 */
object Flow {

    sealed interface FlowData : Parcelable

    @Parcelize
    @JsonClass(generateAdapter = true)
    data class Action(
        val label: String? = null,
        val next: String? = null,
        val type: String? = null,
        val payload: String? = null,
        val taskEventType: String? = null,
        @Json(name = "tapToNavigate") val isTapToNavigate: Boolean = false,
        @Json(name = "markCompletion") val isMarkCompletion: Boolean = false
    ) : Parcelable

    @Parcelize
    @JsonClass(generateAdapter = true)
    data class Choice(
        val label: String? = null,
        val value: String? = null,
        val icon: String? = null,
        val next: String? = null,
        val taskEventType: String? = null,
        val contentTextAlignment: String? = null,
        @Json(name = "correct") val isCorrect: Boolean = false
    ) : Parcelable

    @Parcelize
    @JsonClass(generateAdapter = true)
    data class ContextualText(
        val id: String? = null,
        val title: String? = null,
        val inputHint: String? = null,
        val errorText: String? = null,
        val optional: Boolean = false,
        var answer: String? = null
    ) : Parcelable {
        fun isOptional(): Boolean = optional

        fun isNotOptional(): Boolean = !optional
    }

    @Parcelize
    @JsonClass(generateAdapter = true)
    data class DropDownItems(val title: String, val description: String) : Parcelable

    @Parcelize
    @JsonClass(generateAdapter = true)
    data class GoalDropDownItems(val id: String, val content: String, val image: String) : Parcelable

    @Parcelize
    @JsonClass(generateAdapter = true)
    data class ReportTemplateItems(
        val id: String,
        val content: String,
        val image: String,
        val description: String
    ) : Parcelable

    sealed interface Question : Parcelable

    @Parcelize
    @JsonClass(generateAdapter = true)
    data class QuestionChoice(
        val content: String? = null,
        val choices: List<Choice>? = null
    ) : Question

    @Parcelize
    @JsonClass(generateAdapter = true)
    data class QuestionInput(
        val content: String? = null
    ) : Question

    @Parcelize
    @JsonClass(generateAdapter = true)
    data class QuestionFillBlank(
        val content: String? = null
    ) : Question

    @Parcelize
    @JsonClass(generateAdapter = true)
    data class ImageTextFlowData(
        val imageId: String? = null,
        val gravity: String? = null,
        @Json(name = "tapToNavigate") val isTapToNavigate: Boolean = false,
        val content: String? = null,
        val contentTitle: String? = null,
        val contextualTextInputs: List<ContextualText>? = null,
        val actions: List<Action>? = null,
        val dropdown: List<DropDownItems>? = null,
        val analyticsEventName: String? = null,
        val audioUri: String? = null,
        val subtitleUri: String? = null,
        val nextSound: String? = null
    ) : FlowData

    @Parcelize
    @JsonClass(generateAdapter = true)
    data class ImageTextCentredFlowData(
        val imageId: String? = null,
        val content: String? = null,
        val contentTitle: String? = null,
        @Json(name = "tapToNavigate") val isTapToNavigate: Boolean = false,
        val actions: List<Action>? = null,
        val audioUri: String? = null,
        val subtitleUri: String? = null
    ) : FlowData

    @Parcelize
    @JsonClass(generateAdapter = true)
    data class ImageTextQuizFlowData(
        val imageId: String? = null,
        val content: String? = null,
        val questions: List<Question>? = null,
        val actions: List<Action>? = null
    ) : FlowData

    @Parcelize
    @JsonClass(generateAdapter = true)
    data class FreeTrialSubscribeData(
        val title: String = "",
        val action: Action? = null
    ) : FlowData

    @Parcelize
    @JsonClass(generateAdapter = true)
    data class FreeTrialComparisonData(
        val title: String = "",
        val imageId: String = "",
        val action: Action? = null
    ) : FlowData

    @Parcelize
    @JsonClass(generateAdapter = true)
    data class FreeTrialReportData(
        val title: String = "",
        val imageId: String = "",
        val template: List<ReportTemplateItems>,
        val action: Action? = null
    ) : FlowData

    @Parcelize
    @JsonClass(generateAdapter = true)
    data class FreeTrialNotificationData(
        val title: String = "",
        val imageId: String = "",
        val action: Action? = null
    ) : FlowData

    @Parcelize
    @JsonClass(generateAdapter = true)
    data class TextFlowData(
        val content: String? = null,
        val contentTitle: String? = null,
        val actions: List<Action>? = null
    ) : FlowData

    @Parcelize
    @JsonClass(generateAdapter = true)
    data class TextImageTextFlowData(
        val imageId: String? = null,
        val content: String? = null,
        val contentTitle: String? = null,
        val actions: List<Action>? = null
    ) : FlowData

    @Parcelize
    @JsonClass(generateAdapter = true)
    data class QuizFlowData(
        val content: String? = null,
        val choices: List<Choice>? = null,
        val actions: List<Action>? = null
    ) : FlowData

    @Parcelize
    @JsonClass(generateAdapter = true)
    data class TextQuizFlowData(
        val content: String? = null,
        var questions: List<Question>? = null,
        val actions: List<Action>? = null
    ) : FlowData

    @Parcelize
    @JsonClass(generateAdapter = true)
    data class QuizInputFlowData(
        val content: String? = null,
        val actions: List<Action>? = null
    ) : FlowData

    @Parcelize
    @JsonClass(generateAdapter = true)
    data class QuizResultFlowData(
        val content: String? = null,
        val actions: List<Action>? = null
    ) : FlowData

    @Parcelize
    @JsonClass(generateAdapter = true)
    data class ReportFlowData(
        val title: String? = null,
        val template: List<ReportTemplateItems>? = null,
        val actions: List<Action>? = null
    ) : FlowData

    @Parcelize
    @JsonClass(generateAdapter = true)
    data class RitualGoalFlowData(
        val title: String? = null,
        val actions: List<Action>? = null
    ) : FlowData

    @Parcelize
    @JsonClass(generateAdapter = true)
    data class RitualReminderSettingsFlowData(
        val title: String? = null,
        val actions: List<Action>? = null
    ) : FlowData

    @Parcelize
    @JsonClass(generateAdapter = true)
    data class RitualSetupCompleteFlowData(
        val title: String? = null,
        val actions: List<Action>? = null
    ) : FlowData

    @Parcelize
    @JsonClass(generateAdapter = true)
    data class MeditationPreviewFlowData(
        val title: String? = null,
        val actions: List<Action>? = null
    ) : FlowData

    @Parcelize
    @JsonClass(generateAdapter = true)
    data class SetReminderFlowData(
        val title: String? = null,
        val actions: List<Action>? = null
    ) : FlowData

    @Parcelize
    @JsonClass(generateAdapter = true)
    data class AudioFlowData(
        val title: String? = null,
        val artist: String? = null,
        val action: Action? = null
    ) : FlowData

    @Parcelize
    @JsonClass(generateAdapter = true)
    data class VideoFlowData(
        val title: String? = null,
        val action: Action? = null
    ) : FlowData

    @Parcelize
    @JsonClass(generateAdapter = true)
    data class ShovelIntroData(
        val title: String? = null,
        val action: Action? = null
    ) : FlowData
}
