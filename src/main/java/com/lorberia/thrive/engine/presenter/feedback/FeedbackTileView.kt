/*
 * A view group that lays out no children and only reports SHOWN to its callback each time it is
 * attached to a window. Detaching reports nothing.
 */
package com.lorberia.thrive.engine.presenter.feedback

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.lorberia.thrive.engine.common.Task
import com.lorberia.thrive.engine.presenter.PresenterStatus

class FeedbackTileView : ViewGroup {

    val callback: Task<PresenterStatus>

    private val feedbackTileViewAttachListener = object : View.OnAttachStateChangeListener {

        override fun onViewAttachedToWindow(v: View) {
            callback.onSuccess(PresenterStatus.SHOWN)
        }

        override fun onViewDetachedFromWindow(v: View) {

        }
    }

    constructor(
        context: Context,
        callback: Task<PresenterStatus>
    ) : super(context) {
        this.callback = callback
        // The listener stays registered, so every re-attach after a detach reports SHOWN again.
        addOnAttachStateChangeListener(feedbackTileViewAttachListener)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        //no-op
    }
}
