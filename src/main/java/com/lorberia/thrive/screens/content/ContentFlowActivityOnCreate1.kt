/*
 * Handles the result of a launched activity for the content flow. When it returns OK with a true
 * IS_SUBSCRIBED extra, the view model configures the application; every other outcome closes the
 * activity.
 */
package com.lorberia.thrive.screens.content

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

class ContentFlowActivityOnCreate1(
    private val model: com.lorberia.thrive.screens.content.ContentFlowViewModel,
    private val activity: ContentFlowActivity,
) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {

        if (result.resultCode == Activity.RESULT_OK) {
            val returnedData: Intent? = result.data
            // A null data intent or a missing extra both count as not subscribed.
            val isSubscribed =
                returnedData?.getBooleanExtra("IS_SUBSCRIBED", false) ?: false
            if (isSubscribed) {
                model.configureApplication()
            } else {
                activity.finish()
            }
        } else {
            activity.finish()
        }
    }
}
