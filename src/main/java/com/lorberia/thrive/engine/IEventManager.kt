package com.lorberia.thrive.engine

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import com.lorberia.thrive.domain.model.home.BaseTaskModel
import com.lorberia.thrive.engine.common.Task
import com.lorberia.thrive.engine.domain.model.RuleStatus
import com.lorberia.thrive.engine.presenter.PresenterStatus

/**
 * The in-app feedback engine: records the user's events, raises the rules they meet and presents
 * the rules' templates.
 */
interface IEventManager {

    /** Starts the engine for a signed-in user: keeps the uid and loads events, rules and templates. */
    fun trackUser(uid: String)

    fun getUid(): String?

    /**
     * Records an event of [eventService] (EventService.MEDITATION / ARTICLE) for the finished
     * [task] and presents the template of a rule it raises. Returns SHOWN when a template is being
     * presented (the launcher's result follows), null when there is nothing to present.
     */
    fun presentEvent(
        eventService: String,
        activity: AppCompatActivity,
        launcher: ActivityResultLauncher<Intent>,
        task: BaseTaskModel
    ): PresenterStatus?

    fun updateRuleStatus(targetId: String, status: RuleStatus, userRuleId: String): Task<Void>

    fun markFeedbackShown(userRuleId: String)
}
