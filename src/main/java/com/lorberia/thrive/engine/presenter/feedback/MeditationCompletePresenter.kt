/*
 * Shows the meditation-complete dialog fragment for a template and feedback detail. show removes
 * any fragment already tagged "meditation_complete" in the same transaction and adds the
 * transaction to the back stack. It then passes the template, the detail, the event manager's uid
 * and the launch source "postHabit" as arguments, under the same keys that
 * MeditationCompleteActivity reads from its intent. The task reports SHOWN as soon as the dialog
 * is shown, without waiting for the user.
 */
package com.lorberia.thrive.engine.presenter.feedback

import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.lorberia.thrive.engine.IEventManager
import com.lorberia.thrive.engine.common.Task
import com.lorberia.thrive.engine.domain.model.FeedbackDetail
import com.lorberia.thrive.engine.domain.model.InteractionTemplate
import com.lorberia.thrive.engine.presenter.BasePresenter
import com.lorberia.thrive.engine.presenter.DialogMeditationComplete
import com.lorberia.thrive.engine.presenter.PresenterStatus

class MeditationCompletePresenter(
    val template: InteractionTemplate?,
    val detail: FeedbackDetail?,
    val eventManager: IEventManager
) : BasePresenter() {

    override fun show(context: AppCompatActivity, task: Task<PresenterStatus>, launcher: ActivityResultLauncher<*>) {
        val tag = "meditation_complete"
        val ft: FragmentTransaction = context.supportFragmentManager.beginTransaction()
        val prev: Fragment? = context.supportFragmentManager.findFragmentByTag(tag)
        if (prev != null) {
            ft.remove(prev)
        }
        ft.addToBackStack(null)

        val arg = Bundle().apply {
            putParcelable("template", template)
            putParcelable("feedback_detail", detail)
            putString("uid", eventManager.getUid())
            putString("from", "postHabit")
        }

        DialogMeditationComplete().apply {
            // Not cancelable, so back presses and taps outside do not dismiss the dialog.
            setCancelable(false)
            arguments = arg
        }.also {
            it.show(ft, tag)
        }

        task.onSuccess(PresenterStatus.SHOWN)
    }
}
