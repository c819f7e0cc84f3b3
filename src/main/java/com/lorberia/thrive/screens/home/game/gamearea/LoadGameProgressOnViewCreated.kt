package com.lorberia.thrive.screens.home.game.gamearea

import com.lorberia.thrive.data.Result

/** Loads the user's game progress and hands it to the fragment on success. */
suspend fun loadGameProgressOnViewCreated(game: FragmentGame) {
    with(game) {
        val result = viewModel.fetchUserGameProgressData()
        // Only Success updates the fragment with progress data; a Failure is ignored and nothing
        // is shown.
        when (result) {
            is Result.Success -> onUserProgressLoaded(result.data)
            is Result.Failure -> Unit // NO-OP
            is Result.Loading.FromNetwork -> Result.loadingFromNetwork<Any>(result.isCacheFetchSuccessful)
            is Result.Loading.FromCache -> Result.loadingFromCache<Any>()
        }
    }
}
