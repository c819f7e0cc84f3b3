package com.lorberia.thrive.screens.content

import com.lorberia.thrive.data.dataOrNull

/**
 * Loads the content for a meditation session, possibly started from a widget,
 * and then updates the meditation on the UI thread.
 *
 * @param fromWidget If true, the content is fetched by `contentId`;
 * otherwise, the next day's content is fetched based on `startDate`.
 */
internal suspend fun ContentFlowActivity.initMeditationFromWidget(fromWidget: Boolean) {
    // When not started from a widget, startDate must already be set, or requireNotNull throws.
    content = if (fromWidget.not()) {
        val result = viewModel.getNextDayContent(
            requireNotNull(
                this.startDate,
            ),
        )
        result.dataOrNull()
    } else {
        val result = viewModel.getTaskContent(
            contentId.toString(),
        )
        result.dataOrNull()
    }
    // A failed fetch leaves content null, yet updateMeditation still runs.
    runOnUiThread { updateMeditation(false) }
}
