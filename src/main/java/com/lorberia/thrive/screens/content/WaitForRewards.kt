package com.lorberia.thrive.screens.content

import com.lorberia.thrive.models.course.TaskEventType
import kotlinx.coroutines.delay

/**
 * Polls every 350 ms until [ContentFlowActivity.eventsReady] is set, fetching the rewards
 * again while they are not ready.
 *
 * After more than 10 retries the events are treated as ready anyway.
 *
 * @param origin the task event that is handled once the events are ready
 */
internal suspend fun waitForRewards(activity: ContentFlowActivity, origin: TaskEventType) {
    var count = 0
    while (true) {
        // If the flag is already set on entry, origin isn't handled here.
        if (activity.eventsReady) return

        // count starts at 0, so the flag is forced on the 12th pass; origin is handled after about
        // 4.2 s (12 × 350 ms).
        if (count > 10) {
            activity.eventsReady = true
        }
        delay(350L)

        if (activity.eventsReady) {
            activity.handleTaskEvent(origin)
        } else {
            activity.fetchRewards()
        }
        ++count
    }
}
