/*
 * Starts FeedbackActivity for a post-habit feedback request. launch packs the template, the
 * detail, the user id from the event manager and a fixed "postHabit" source into the extras
 * FeedbackActivity reads, hands the intent to the result launcher, and then reports SHOWN.
 * Template and detail are nullable here, but FeedbackActivity's requireNotNull throws if either
 * one is missing.
 */
package com.lorberia.thrive.engine.presenter.feedback

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import com.lorberia.thrive.engine.IEventManager
import com.lorberia.thrive.engine.common.Task
import com.lorberia.thrive.engine.domain.model.FeedbackDetail
import com.lorberia.thrive.engine.domain.model.InteractionTemplate
import com.lorberia.thrive.engine.presenter.BasePresenter
import com.lorberia.thrive.engine.presenter.PresenterStatus

class FeedbackPresenter(
    private val template: InteractionTemplate?,
    private val detail: FeedbackDetail?,
    private val eventManager: IEventManager
) : BasePresenter() {
    override fun launch(
        context: AppCompatActivity,
        callback: Task<PresenterStatus>,
        launcher: ActivityResultLauncher<Intent>
    ) {
        val intent = Intent(context, FeedbackActivity::class.java).apply {
            putExtra("template", template)
            putExtra("feedback_detail", detail)
            putExtra("uid", eventManager.getUid())
            putExtra("from", "postHabit")
        }
        // SHOWN is reported only after launch returns. An IllegalStateException leaves the
        // callback without any status.
        try {
            launcher.launch(intent)
            callback.onSuccess(PresenterStatus.SHOWN)
        } catch (e: IllegalStateException) {
            //no-op
        }
    }
}
