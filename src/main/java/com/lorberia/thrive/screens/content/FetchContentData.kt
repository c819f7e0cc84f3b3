package com.lorberia.thrive.screens.content

import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import timber.log.Timber

/**
 * Fetches the main content for the current task.
 *
 * Loads the content for `contentId` from the [ContentFlowViewModel] and posts it on success.
 * Without an internet connection the no-internet dialog is shown; any other failure
 * finishes the activity.
 */
internal suspend fun ContentFlowActivity.fetchContentData() {
    rewardsEnabled = false
    // Timber applies a tag only to the next log call, so this must stay directly above the debug
    // line.
    Timber.tag("DEBUG-Reload")
    Timber.d("fetching content for -> $contentId")
    val result = getViewModelOf<ContentFlowViewModel>().getTaskContent(
        contentId.toString(),
    )
    if (result is Result.Success) {
        viewModel.contentLiveData.postValue(result.data)
    }
    // Any result that is neither success nor failure posts nothing and leaves the activity open.
    if (result is Result.Failure) {
        when (result.exception) {
            is AtomException.NoInternetException -> showNoInternetDialog(true)
            else -> finish()
        }
    }
}
