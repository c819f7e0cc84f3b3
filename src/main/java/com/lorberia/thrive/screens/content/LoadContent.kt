/*
 * Fetches a task's content through the activity's view model, suspending until the result arrives.
 */
package com.lorberia.thrive.screens.content

import com.lorberia.thrive.data.Result
import com.lorberia.thrive.models.content.Content

/**
 * Loads content by [contentId] and stores it into a [ContentFlowViewModel]
 */
internal suspend fun loadContent(activity: ContentFlowActivity, contentId: String) {
    val result =
        activity.getViewModelOf().getTaskContent(contentId)
    // Failure and both loading results leave contentLiveData unchanged.
    when (result) {
        is Result.Success -> {
            // postValue can be called from any thread, and observers get the value on the main
            // thread.
            activity.getViewModelOf().contentLiveData.postValue(result.data)
        }
        is Result.Failure -> {
        }
        is Result.Loading.FromNetwork -> {
            Result.loadingFromNetwork<Content?>(result.isCacheFetchSuccessful)
        }
        is Result.Loading.FromCache ->
            // No Op
            Result.loadingFromCache<Content?>()
    }
}
