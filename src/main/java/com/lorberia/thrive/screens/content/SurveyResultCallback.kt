/*
 * Ignores the returned result and code: whatever the survey screen returns, the activity navigates
 * home via navigateToHomeWithSurvey.
 */
package com.lorberia.thrive.screens.content

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

class SurveyResultCallback(
    private val activity: ContentFlowActivity,
) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {

        activity.navigateToHomeWithSurvey()
    }
}
