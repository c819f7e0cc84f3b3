/*
 * Fetches user game progress through the home view model and, on success, publishes the result to
 * its userGameProgress.
 */
package com.lorberia.thrive.common.ui.content.fragment

import com.lorberia.thrive.data.Result
import com.lorberia.thrive.models.game.UserGameProgress

private suspend fun ContentAudioFragment.updateQueue() {
    when (val result = getHomeViewModel().fetchUserGameProgressData()) {
        is Result.Success -> {
            val userGameProgress = result.data
            // The check skips publishing once the fragment's view is gone, since the fetch may
            // finish after that.
            if (view != null) getHomeViewModel().userGameProgress.value = userGameProgress as UserGameProgress?
        }
        is Result.Failure -> Unit
        is Result.Loading.FromCache -> Result.loadingFromCache<Any?>()
        is Result.Loading.FromNetwork -> Result.loadingFromNetwork<Any?>(result.isCacheFetchSuccessful)
    }
}
