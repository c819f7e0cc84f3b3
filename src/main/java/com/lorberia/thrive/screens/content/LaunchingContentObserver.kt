/*
 * On non-null content, logs a task start, stores it as the launching content, enables and fetches
 * rewards, and applies it unless widget-started; null content closes the activity.
 */
package com.lorberia.thrive.screens.content

import com.lorberia.thrive.models.content.Content

class LaunchingContentObserver(
    private val activity: ContentFlowActivity,
) : Function1<Content?, Unit> {
    override fun invoke(content: Content?) {
        content?.let {
            activity.run {
                logTaskEvent("TASK_STARTED")
                launchingContent = content
                rewardsEnabled = true
                fetchRewards()
                if (!isWidgetStart()) {
                    applyContent(launchingContent)
                }
            }
        } ?: run {
            activity.finish()
        }
    }
}
