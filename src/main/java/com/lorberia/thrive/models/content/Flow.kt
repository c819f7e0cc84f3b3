/*
 * Groups the data classes for content-flow screens under one object. Each screen type implements
 * the sealed FlowData, and shared pieces such as Action, Choice, ContextualText and the Question
 * variants nest inside them. Every class is both Parcelable through @Parcelize and JSON-mapped
 * through Moshi, whose @Json names map keys like tapToNavigate onto is-prefixed properties. Nearly
 * every field has a default, so a screen's JSON may leave keys out. The dropdown item fields,
 * ReportTemplateItems and FreeTrialReportData.template have no defaults, so the constructor needs
 * them from the JSON. A few fields are var, so values such as answers or a next target can be
 * replaced after parsing.
 */
package com.lorberia.thrive.models.content

import android.os.Parcelable
import com.lorberia.thrive.models.course.TaskEventType
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * The data of one content-flow screen, read from its JSON by type (ContentFragmentDataFactory) and
 * passed to its fragment as a Parcelable argument.
 */
object Flow {

    /**
     * Being sealed lets a when over FlowData be exhaustive across the screen classes below, and
     * being Parcelable lets any screen's data travel as one fragment argument.
     */
    sealed interface FlowData : Parcelable

    /**
     * A button or tap target of a screen. isTapToNavigate and isMarkCompletion read the keys
     * tapToNavigate and markCompletion, and all three booleans are false when absent. next is var,
     * so the target can be changed after parsing.
     */
    @Parcelize
    @JsonClass(generateAdapter = true)
    data class Action(
        val label: String? = null,
        var next: String? = null,
        val taskEventType: TaskEventType? = null,
        @Json(name = "tapToNavigate") val isTapToNavigate: Boolean = false,
        @Json(name = "markCompletion") val isMarkCompletion: Boolean = false,
        /** The report screen's action offers free users the free trial first. */
        val launchFreeTrial: Boolean = false
    ) : Parcelable

    /**
     * One selectable option. isCorrect is read from the key correct and defaults to false, and
     * each choice may carry its own next and taskEventType apart from the screen's action.
     */
    @Parcelize
    @JsonClass(generateAdapter = true)
    data class Choice(
        val label: String? = null,
        val value: String? = null,
        val icon: String? = null,
        val next: String? = null,
        val taskEventType: TaskEventType? = null,
        val contentTextAlignment: String? = null,
        @Json(name = "correct") val isCorrect: Boolean = false
    ) : Parcelable

    /**
     * A free-text input. answer is var and starts null, so the typed text can be stored on the
     * same object and is written back out with it.
     */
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
        /**
         * Function forms of optional; for example, optional = false makes isOptional() false and
         * isNotOptional() true.
         */
        fun isOptional(): Boolean = optional

        fun isNotOptional(): Boolean = !optional
    }

    /**
     * Neither field has a default, so both title and description must be in the JSON for the
     * object to be built.
     */
    @Parcelize
    @JsonClass(generateAdapter = true)
    data class DropDownItems(val title: String, val description: String) : Parcelable

    /**
     * Like DropDownItems, all three fields lack defaults and must come from the JSON.
     */
    @Parcelize
    @JsonClass(generateAdapter = true)
    data class GoalDropDownItems(val id: String, val content: String, val image: String) : Parcelable

    /**
     * None of the four fields has a default, and only description is var, so it alone can be
     * rewritten after parsing.
     */
    @Parcelize
    @JsonClass(generateAdapter = true)
    data class ReportTemplateItems(
        val id: String,
        val content: String,
        val image: String,
        var description: String
    ) : Parcelable

    /** One question of a textQuiz screen; its concrete class follows its "questionType". */
    sealed interface Question : Parcelable {
        /**
         * Every variant exposes id and a mutable answer, so answers can be read or set without
         * knowing the concrete class.
         */
        val id: String?
        var answer: String?
    }

    /**
     * The three variants differ only in the fields after answer: choices and content for
     * QuestionChoice, content and inputHint for QuestionInput, and content alone for
     * QuestionFillBlank.
     */
    @Parcelize
    @JsonClass(generateAdapter = true)
    data class QuestionChoice(
        override val id: String? = null,
        override var answer: String? = null,
        val content: String? = null,
        val choices: List<Choice>? = null
    ) : Question

    @Parcelize
    @JsonClass(generateAdapter = true)
    data class QuestionInput(
        override val id: String? = null,
        override var answer: String? = null,
        val content: String? = null,
        val inputHint: String? = null
    ) : Question

    @Parcelize
    @JsonClass(generateAdapter = true)
    data class QuestionFillBlank(
        override val id: String? = null,
        override var answer: String? = null,
        val content: String? = null
    ) : Question

    /**
     * The fullest image-and-text screen: besides content it can hold text inputs, several actions,
     * a dropdown, an audio track with subtitles, an analytics event name and a nextSound.
     */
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

    /**
     * questions holds mixed Question variants, so one quiz screen can combine choice, input and
     * fill-blank questions.
     */
    @Parcelize
    @JsonClass(generateAdapter = true)
    data class ImageTextQuizFlowData(
        val imageId: String? = null,
        val content: String? = null,
        val questions: List<Question>? = null,
        val actions: List<Action>? = null
    ) : FlowData

    /**
     * The free-trial screens default title, and imageId where present, to empty strings rather
     * than null, and each carries at most one action.
     */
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

    /**
     * template has no default, unlike every other field of the free-trial screens, so a report
     * JSON without it cannot be built.
     */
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

    /**
     * actions defaults to an empty list rather than null, so callers can iterate it without a null
     * check. The same holds for TextImageTextFlowData.
     */
    @Parcelize
    @JsonClass(generateAdapter = true)
    data class TextFlowData(
        val content: String? = null,
        val contentTitle: String? = null,
        val contentTextAlignment: String? = null,
        val gravity: String? = null,
        @Json(name = "tapToNavigate") val isTapToNavigate: Boolean = false,
        val contextualTextInputs: List<ContextualText>? = null,
        val actions: List<Action> = emptyList()
    ) : FlowData

    @Parcelize
    @JsonClass(generateAdapter = true)
    data class TextImageTextFlowData(
        val imageId: String? = null,
        val content: String? = null,
        val contentTitle: String? = null,
        val contentSubTitle: String? = null,
        @Json(name = "tapToNavigate") val isTapToNavigate: Boolean = false,
        val contextualTextInputs: List<ContextualText>? = null,
        val actions: List<Action> = emptyList()
    ) : FlowData

    /**
     * questionFontSize falls back to 20 when the JSON omits it, and every other field is nullable
     * or false by default.
     */
    @Parcelize
    @JsonClass(generateAdapter = true)
    data class QuizFlowData(
        val question: String? = null,
        val subHeader: String? = null,
        val questionFontSize: Int = 20,
        val imageId: String? = null,
        val choices: List<Choice>? = null,
        val userPreferencesKey: String? = null,
        val analyticsEventName: String? = null,
        val nextSound: String? = null,
        @Json(name = "tapToNavigate") val isTapToNavigate: Boolean = false,
        val action: Action? = null
    ) : FlowData

    /**
     * questions is var, so the whole list can be replaced after parsing, unlike the val list of
     * ImageTextQuizFlowData.
     */
    @Parcelize
    @JsonClass(generateAdapter = true)
    data class TextQuizFlowData(
        val header: String? = null,
        var questions: List<Question>? = null,
        val dropdown: List<DropDownItems>? = null,
        val contextualTextInputs: List<ContextualText>? = null,
        @Json(name = "tapToNavigate") val isTapToNavigate: Boolean = false,
        val action: Action? = null
    ) : FlowData

    @Parcelize
    @JsonClass(generateAdapter = true)
    data class QuizInputFlowData(
        val content: String? = null,
        val action: Action? = null
    ) : FlowData

    @Parcelize
    @JsonClass(generateAdapter = true)
    data class QuizResultFlowData(
        val content: String? = null,
        val action: Action? = null
    ) : FlowData

    /**
     * template here is nullable with a null default, unlike the required template of
     * FreeTrialReportData.
     */
    @Parcelize
    @JsonClass(generateAdapter = true)
    data class ReportFlowData(
        val title: String? = null,
        val subtitle: String? = null,
        val template: List<ReportTemplateItems>? = null,
        val selectionFrom: String? = null,
        val selectionAll: Boolean = false,
        @Json(name = "tapToNavigate") val isTapToNavigate: Boolean = false,
        val action: Action? = null
    ) : FlowData

    @Parcelize
    @JsonClass(generateAdapter = true)
    data class RitualGoalFlowData(
        val question: String? = null,
        val goalDropDown: List<GoalDropDownItems>? = null,
        val selectionFrom: String? = null,
        val reArrange: Boolean = false,
        val analyticsEventName: String? = null,
        @Json(name = "tapToNavigate") val isTapToNavigate: Boolean = false,
        val action: Action? = null
    ) : FlowData

    /**
     * anchorSpecificLocations maps an anchor string to its own list of locations, alongside the
     * general anchors and locations lists.
     */
    @Parcelize
    @JsonClass(generateAdapter = true)
    data class RitualReminderSettingsFlowData(
        val anchors: List<String>? = null,
        val locations: List<String>? = null,
        val anchorSpecificLocations: Map<String, List<String>>? = null,
        @Json(name = "tapToNavigate") val isTapToNavigate: Boolean = false,
        val action: Action? = null
    ) : FlowData

    @Parcelize
    @JsonClass(generateAdapter = true)
    data class RitualSetupCompleteFlowData(
        val title: String? = null,
        val action: Action? = null
    ) : FlowData

    @Parcelize
    @JsonClass(generateAdapter = true)
    data class MeditationPreviewFlowData(
        val contentTitle: String? = null,
        val meditationStartText: String? = null,
        val rewardText: String? = null,
        val action: Action? = null
    ) : FlowData

    /**
     * action here is a list, unlike the single Action of the other screens.
     */
    @Parcelize
    @JsonClass(generateAdapter = true)
    data class SetReminderFlowData(
        val title: String? = null,
        val content: String? = null,
        val nextSound: String? = null,
        @Json(name = "tapToNavigate") val isTapToNavigate: Boolean = false,
        val action: List<Action>? = null
    ) : FlowData

    /**
     * isPlay and isTreeFromQueue read the keys play and treeFromQueue. onComplete is a second
     * Action alongside action, and artist is var.
     */
    @Parcelize
    @JsonClass(generateAdapter = true)
    data class AudioFlowData(
        val title: String? = null,
        var artist: String? = null,
        val audioUri: String? = null,
        @Json(name = "play") val isPlay: Boolean = false,
        @Json(name = "tapToNavigate") val isTapToNavigate: Boolean = false,
        val onComplete: Action? = null,
        val action: Action? = null,
        val imageUri: String? = null,
        val backgroundImageUri: String? = null,
        val imageDescription: String? = null,
        val duration: String? = null,
        @Json(name = "treeFromQueue") val isTreeFromQueue: Boolean = false
    ) : FlowData

    @Parcelize
    @JsonClass(generateAdapter = true)
    data class VideoFlowData(
        val title: String? = null,
        val videoUri: String? = null,
        val imageDescription: String? = null,
        val contextualTextInputs: List<ContextualText>? = null,
        @Json(name = "tapToNavigate") val isTapToNavigate: Boolean = false,
        val action: Action? = null
    ) : FlowData

    @Parcelize
    @JsonClass(generateAdapter = true)
    data class ShovelIntroData(
        val title: String? = null,
        val action: Action? = null
    ) : FlowData
}
