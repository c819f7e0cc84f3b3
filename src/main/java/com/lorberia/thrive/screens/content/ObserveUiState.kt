/*
 * Feeds each UI state to the reminder collector; collectLatest cancels unfinished handling when a
 * newer state arrives.
 */
package com.lorberia.thrive.screens.content

import kotlinx.coroutines.flow.collectLatest

internal suspend fun observeUiState(activity: ContentFlowActivity, viewModel: ContentFlowViewModel) {
    viewModel.uiStateFlow.collectLatest(reminderCollector(activity))
}
