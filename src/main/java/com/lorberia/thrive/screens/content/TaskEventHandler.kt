/*
 * Deferred action that, when invoked, passes the captured event's type to the activity's task
 * event handling.
 */
package com.lorberia.thrive.screens.content

import com.lorberia.thrive.events.ActionEvent

class TaskEventHandler(
    private val activity: ContentFlowActivity,
    private val event: ActionEvent,
) : Function0<Unit> {
    override fun invoke() {
        activity.handleTaskEvent(event.type)
    }
}
