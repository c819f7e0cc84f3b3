/*
 * Syncs one task's content by id through the content repository.
 */
package com.lorberia.thrive.screens.home

internal suspend fun HomeViewModel.prefetchReminderTask(taskId: String) {
    contentRepo.syncTasks(listOf(taskId))
}
