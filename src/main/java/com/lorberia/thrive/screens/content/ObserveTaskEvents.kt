/*
 * Collects task events while the activity's lifecycle is at least STARTED, showing favorite
 * toasts.
 */
package com.lorberia.thrive.screens.content

import androidx.lifecycle.flowWithLifecycle

internal suspend fun ContentFlowActivity.observeTaskEvents() {
    viewModel.taskEventFlow
        .flowWithLifecycle(lifecycle)
        .collect(FavoriteToastCollector(this))
}
