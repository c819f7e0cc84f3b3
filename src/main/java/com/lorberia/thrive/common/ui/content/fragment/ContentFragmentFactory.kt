/*
 * Builds the screen fragment for one content step from its type string and its already parsed
 * Flow.FlowData. Most branches pack the data into a Bundle and set it as the fragment's arguments.
 * The freeTrial screens and shovelIntro instead assign the data to a flowData property. After the
 * type-specific step, the step's key and position are added to the same arguments Bundle when one
 * exists. The type strings match those used by ContentFragmentDataFactory.createFlowData, and each
 * branch casts data to the class that factory produces for the same string.
 */
package com.lorberia.thrive.common.ui.content.fragment

import android.os.Bundle
import com.lorberia.thrive.models.content.Flow
import com.lorberia.thrive.screens.intro.fragment.ShovelIntroFragment
import com.lorberia.thrive.screens.ritualsetup.fragment.ContentMeditationPreviewFragment
import com.lorberia.thrive.screens.ritualsetup.fragment.ReminderSettingsFragment
import com.lorberia.thrive.screens.ritualsetup.fragment.ReportFragment
import com.lorberia.thrive.screens.ritualsetup.fragment.RitualCommitFragment
import com.lorberia.thrive.screens.ritualsetup.fragment.RitualGoalFragment
import com.lorberia.thrive.screens.subscription.intro.screens.FreeTrialComparisonFragment
import com.lorberia.thrive.screens.subscription.intro.screens.FreeTrialNotificationFragment
import com.lorberia.thrive.screens.subscription.intro.screens.FreeTrialReportFragment
import com.lorberia.thrive.screens.subscription.intro.screens.FreeTrialSubscribeFragment

object ContentFragmentFactory {
    /**
     * position and key identify the step; type chooses the screen; data must be the FlowData
     * subclass that createFlowData returns for this type; userFlow is read only by the "audio"
     * branch.
     */
    fun createFragment(
        position: Int,
        key: String,
        type: String?,
        data: Flow.FlowData?,
        userFlow: String?
    ): ContentBaseFragment {
        // Every branch yields a ContentBaseFragment subtype. A null type or any unlisted string
        // falls to the else branch and throws UnsupportedOperationException.
        val fragment = when (type) {
            "report" -> {
                val bundle = Bundle().apply {
                    // A nullable cast like this one lets a null data through as a null parcelable.
                    // A non-null data of another FlowData subclass throws ClassCastException.
                    putParcelable("data", data as Flow.ReportFlowData?)
                }
                ReportFragment().apply {
                    arguments = bundle
                }
            }
            "text" -> {
                val bundle = Bundle().apply {
                    // The text screen stores its data under "CONTENT_FRAGMENT_DATA", while every
                    // other Bundle branch uses "data". A fragment reading its arguments has to use
                    // the key of its own branch.
                    putParcelable(
                        "CONTENT_FRAGMENT_DATA",
                        data as Flow.TextFlowData?
                    )
                }
                ContentTextFragment().apply {
                    arguments = bundle
                }
            }
            "quiz" -> {
                val bundle = Bundle().apply {
                    putParcelable(
                        "data",
                        data as Flow.QuizFlowData?
                    )
                }
                ContentQuizFragment().apply {
                    arguments = bundle
                }
            }
            "textQuiz" -> {
                val bundle = Bundle().apply {
                    putParcelable(
                        "data",
                        data as Flow.TextQuizFlowData?
                    )
                }
                ContentTextQuizFragment().apply {
                    arguments = bundle
                }
            }
            "freeTrialSubscribe" -> {
                // The free trial screens get their data through the flowData property, not a
                // Bundle. A plain property is not saved in arguments, so the fragment receives it
                // only on this direct creation path.
                FreeTrialSubscribeFragment().apply {
                    flowData = data as Flow.FreeTrialSubscribeData?
                }
            }
            "freeTrialComparison" -> {
                FreeTrialComparisonFragment().apply {
                    flowData = data as Flow.FreeTrialComparisonData?
                }
            }
            "freeTrialReport" -> {
                FreeTrialReportFragment().apply {
                    flowData = data as Flow.FreeTrialReportData?
                }
            }
            "freeTrialNotification" -> {
                FreeTrialNotificationFragment().apply {
                    flowData = data as Flow.FreeTrialNotificationData?
                }
            }
            "ritualSetupComplete" -> {
                val bundle = Bundle().apply {
                    putParcelable(
                        "data",
                        data as Flow.RitualSetupCompleteFlowData?
                    )
                }
                RitualCommitFragment().apply {
                    arguments = bundle
                }
            }
            "meditationPreview" -> {
                val bundle = Bundle().apply {
                    putParcelable(
                        "data",
                        data as Flow.MeditationPreviewFlowData?
                    )
                }
                ContentMeditationPreviewFragment().apply {
                    arguments = bundle
                }
            }
            "reminderTime" -> {
                val bundle = Bundle().apply {
                    putParcelable(
                        "data",
                        data as Flow.SetReminderFlowData?
                    )
                }
                ContentSetReminderFragment().apply {
                    arguments = bundle
                }
            }
            "imageText" -> {
                // "imageText", "smallImageText" and "textImage" all cast to ImageTextFlowData and
                // use the same "data" key. Only the fragment class differs, so the type string
                // alone picks the layout.
                val bundle = Bundle().apply {
                    putParcelable(
                        "data",
                        data as Flow.ImageTextFlowData?
                    )
                }
                ContentImageTextFragment().apply {
                    arguments = bundle
                }
            }
            "smallImageText" -> {
                val bundle = Bundle().apply {
                    putParcelable(
                        "data",
                        data as Flow.ImageTextFlowData?
                    )
                }
                ContentSmallImageTextFragment().apply {
                    arguments = bundle
                }
            }
            "textImage" -> {
                val bundle = Bundle().apply {
                    putParcelable(
                        "data",
                        data as Flow.ImageTextFlowData?
                    )
                }
                ContentTextImageFragment().apply {
                    arguments = bundle
                }
            }
            "textImageText" -> {
                val bundle = Bundle().apply {
                    putParcelable(
                        "data",
                        data as Flow.TextImageTextFlowData?
                    )
                }
                ContentTextImageTextFragment().apply {
                    arguments = bundle
                }
            }
            "imageTextCentred" -> {
                val bundle = Bundle().apply {
                    putParcelable(
                        "data",
                        data as Flow.ImageTextCentredFlowData?
                    )
                }
                ContentImageTextCentredFragment().apply {
                    arguments = bundle
                }
            }
            "quizInput" -> {
                val bundle = Bundle().apply {
                    putParcelable(
                        "data",
                        data as Flow.QuizInputFlowData?
                    )
                }
                ContentQuizInputFragment().apply {
                    arguments = bundle
                }
            }
            "quizResult" -> {
                val bundle = Bundle().apply {
                    putParcelable(
                        "data",
                        data as Flow.QuizResultFlowData?
                    )
                }
                ContentQuizResultFragment().apply {
                    arguments = bundle
                }
            }
            "ritualGoal" -> {
                val bundle = Bundle().apply {
                    putParcelable(
                        "data",
                        data as Flow.RitualGoalFlowData?
                    )
                }
                RitualGoalFragment().apply {
                    arguments = bundle
                }
            }
            "ritualReminderSettings" -> {
                val bundle = Bundle().apply {
                    putParcelable(
                        "data",
                        data as Flow.RitualReminderSettingsFlowData?
                    )
                }
                ReminderSettingsFragment().apply {
                    arguments = bundle
                }
            }

            "audio" -> {
                val bundle = Bundle().apply {
                    // This cast is non-nullable, unlike the others: a null data throws here before
                    // any fragment is created.
                    putParcelable("data", data as Flow.AudioFlowData)
                    // userFlow is passed on unchanged; a null value is stored as a null string
                    // under this key.
                    putString("INTENT_USER_FLOW", userFlow)
                }
                ContentAudioFragment().apply {
                    arguments = bundle
                }
            }
            "video" -> {
                val bundle = Bundle().apply {
                    putParcelable("data", data as Flow.VideoFlowData?)
                }
                ContentVideoFragment().apply {
                    arguments = bundle
                }
            }
            "shovelIntro" -> {
                // Like the free trial screens, this fragment gets its data through flowData and
                // gets no arguments Bundle in this branch.
                ShovelIntroFragment().apply {
                    flowData = data as Flow.ShovelIntroData?
                }
            }
            else -> throw UnsupportedOperationException()
        }

        // pass index and key
        fragment.arguments?.apply {
            // arguments returns the Bundle set in the branch above, so key and position are added
            // to that same Bundle next to the data. The safe call skips this whole step when
            // arguments is null, which is the case for the flowData branches unless the fragment
            // already has arguments of its own.
            putString("CONTENT_FRAGMENT_KEY", key)
            putInt("CONTENT_FRAGMENT_INDEX", position)
        }

        // The fragment is returned as built; the caller decides when and where it is attached.
        return fragment
    }
}
