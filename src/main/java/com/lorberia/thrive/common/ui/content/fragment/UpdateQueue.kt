package com.lorberia.thrive.common.ui.content.fragment

import com.lorberia.thrive.data.Result

/**
 * Publishes the fetched progress only on success and only while the fragment still has a view.
 * Failure and loading results leave userGameProgressState unchanged.
 */
private suspend fun ContentAudioFragment.updateQueue() {
    when (val result = getHomeViewModel().fetchUserGameProgressData()) {
        is Result.Success -> {
            val userGameProgress = result.data
            if (view != null) getHomeViewModel().userGameProgressState.value = userGameProgress
        }
        is Result.Failure -> Unit
        is Result.Loading.FromCache -> Result.loadingFromCache()
        is Result.Loading.FromNetwork -> Result.loadingFromNetwork(result.isCacheFetchSuccessful)
    }
}
