/*
 * Maps survey view-model events onto the activity: close or completion sets RESULT_OK and finishes
 * it, and completion also shows a toast.
 */
package com.lorberia.thrive.screens.survey

import android.app.Activity
import com.lorberia.thrive.common.ui.AtomToast
import com.lorberia.thrive.screens.survey.SurveyViewModel.SurveyEvent

internal suspend fun handleSurveyEvent(activity: FullScreenSurveyActivity, event: SurveyEvent) {
    // Any other event type is ignored, leaving the activity open.
    when (event) {
        is SurveyEvent.SurveyClosed -> {
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
        }
        is SurveyEvent.SurveyComplete -> {
            AtomToast.create(activity, event.message, null).show()
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
        }
        else -> {}
    }
}
