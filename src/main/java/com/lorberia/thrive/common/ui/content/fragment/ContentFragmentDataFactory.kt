/*
 * Turns one raw JSON content entry into the typed Flow.FlowData object that matches its type
 * string, using a single shared Moshi-based converter. createFlowData picks the target class from
 * the type and converts the JSON text into it. Several type strings share one data class, so the
 * type string, not the class, is what tells screens apart later. The "textQuiz" entry also needs a
 * second pass, because its questions list mixes question classes that one generic parse cannot
 * tell apart. Unknown types, unknown question types and malformed JSON all surface as exceptions
 * to the caller.
 */
package com.lorberia.thrive.common.ui.content.fragment

import com.lorberia.thrive.data.MoshiConverter
import com.lorberia.thrive.models.content.Flow
import com.lorberia.thrive.models.content.QuestionType
import org.json.JSONObject

object ContentFragmentDataFactory {
    /**
     * Fetched once, when the object is first used, and reused by every conversion below.
     */
    private val moshiConverter = MoshiConverter.getInstance()

    /**
     * The result is whatever the converter builds from data.toString() for the class tied to type.
     * For example, type "smallImageText" yields an ImageTextFlowData, the same class as
     * "imageText" and "textImage". Any string not listed, including a differently capitalised one,
     * reaches the else branch and throws UnsupportedOperationException.
     */
    fun createFlowData(type: String, data: JSONObject): Flow.FlowData {
        return when (type) {
            "report" -> moshiConverter.convertFromJson(data.toString(), Flow.ReportFlowData::class.java)
            "text" -> moshiConverter.convertFromJson(data.toString(), Flow.TextFlowData::class.java)
            "quiz" -> moshiConverter.convertFromJson(data.toString(), Flow.QuizFlowData::class.java)
            "freeTrialSubscribe" -> moshiConverter.convertFromJson(data.toString(), Flow.FreeTrialSubscribeData::class.java)
            "freeTrialComparison" -> moshiConverter.convertFromJson(data.toString(), Flow.FreeTrialComparisonData::class.java)
            "freeTrialReport" -> moshiConverter.convertFromJson(data.toString(), Flow.FreeTrialReportData::class.java)
            "freeTrialNotification" -> moshiConverter.convertFromJson(data.toString(), Flow.FreeTrialNotificationData::class.java)
            "ritualSetupMatch" -> moshiConverter.convertFromJson(data.toString(), Flow.TextFlowData::class.java)
            "ritualSetupComplete" -> moshiConverter.convertFromJson(data.toString(), Flow.RitualSetupCompleteFlowData::class.java)
            "meditationPreview" -> moshiConverter.convertFromJson(data.toString(), Flow.MeditationPreviewFlowData::class.java)
            "reminderTime" -> moshiConverter.convertFromJson(data.toString(), Flow.SetReminderFlowData::class.java)
            "imageText" -> moshiConverter.convertFromJson(data.toString(), Flow.ImageTextFlowData::class.java)
            "smallImageText" -> moshiConverter.convertFromJson(data.toString(), Flow.ImageTextFlowData::class.java)
            "textImage" -> moshiConverter.convertFromJson(data.toString(), Flow.ImageTextFlowData::class.java)
            "textImageText" -> moshiConverter.convertFromJson(data.toString(), Flow.TextImageTextFlowData::class.java)
            "imageTextCentred" -> moshiConverter.convertFromJson(data.toString(), Flow.ImageTextCentredFlowData::class.java)
            "quizInput" -> moshiConverter.convertFromJson(data.toString(), Flow.QuizInputFlowData::class.java)
            "textQuiz" -> {
                // This first parse fills every top-level field of the quiz; its questions value is
                // replaced below, so only the per-question parse decides which Question subclasses
                // end up in the list.
                val textQuizFlowData = moshiConverter.convertFromJson(data.toString(), Flow.TextQuizFlowData::class.java)
                // org.json throws JSONException here if "questions" is missing or is not an array,
                // so a textQuiz entry must always carry that array.
                val jsonQuestions = data.getJSONArray("questions")

                // questions are polymorphic, so each one is parsed by its own questionType
                val questions = arrayListOf<Flow.Question>()
                for (i in 0 until jsonQuestions.length()) {
                    val jsonQuestion = jsonQuestions.getJSONObject(i)
                    // Enum valueOf needs the exact constant name, e.g. "MULTI". Any other string,
                    // or a lower-case form, throws IllegalArgumentException, and a missing
                    // questionType makes getString throw JSONException.
                    val questionType = QuestionType.valueOf(jsonQuestion.getString("questionType"))
                    val question = when (questionType) {
                        QuestionType.FILL_BLANK -> moshiConverter.convertFromJson(jsonQuestion.toString(), Flow.QuestionFillBlank::class.java)
                        QuestionType.INPUT -> moshiConverter.convertFromJson(jsonQuestion.toString(), Flow.QuestionInput::class.java)
                        // MULTI questions become QuestionChoice; any QuestionType value other than
                        // these three throws in the else branch below.
                        QuestionType.MULTI -> moshiConverter.convertFromJson(jsonQuestion.toString(), Flow.QuestionChoice::class.java)
                        else -> throw UnsupportedOperationException()
                    }
                    questions.add(question)
                }
                // The list keeps the array's order, so question i here is element i of the JSON
                // array.
                textQuizFlowData.questions = questions
                textQuizFlowData
            }
            "quizResult" -> moshiConverter.convertFromJson(data.toString(), Flow.QuizResultFlowData::class.java)
            "ritualGoal" -> moshiConverter.convertFromJson(data.toString(), Flow.RitualGoalFlowData::class.java)
            "ritualReminderSettings" -> moshiConverter.convertFromJson(data.toString(), Flow.RitualReminderSettingsFlowData::class.java)

            "audio" -> moshiConverter.convertFromJson(data.toString(), Flow.AudioFlowData::class.java)
            "video" -> moshiConverter.convertFromJson(data.toString(), Flow.VideoFlowData::class.java)
            "shovelIntro" -> moshiConverter.convertFromJson(data.toString(), Flow.ShovelIntroData::class.java)
            else -> throw UnsupportedOperationException()
        }
    }
}
