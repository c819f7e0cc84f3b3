/*
 * Once the launched activity returns, whatever its result, moves on to the next activity: the
 * pending intent if one is set, otherwise a freshly created reward intent.
 */
package com.lorberia.thrive.screens.content

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

class NextActivityResultCallback(
    private val activity: ContentFlowActivity,
) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {

        activity.run {
            var intent = pendingIntent
            if (intent == null) {
                intent = activity.createRewardIntent()
            }
            launchNextActivity(intent)
        }
    }
}
