package com.lorberia.thrive.screens.home.game.gamearea

import com.lorberia.thrive.data.Result

/** Loads the user's game progress and hands it to the fragment on success. */
suspend fun loadGameProgressOnCreate(game: FragmentGame) {
    with(game) {
        val result = viewModel.fetchUserGameProgressData()
        // Only a Success result reaches onUserProgressLoaded; a Failure leaves the fragment as it
        // is.
        when (result) {
            is Result.Success -> onUserProgressLoaded(result.data)
            is Result.Failure -> Unit // NO-OP
            is Result.Loading.FromNetwork -> Result.loadingFromNetwork<Any>(result.isCacheFetchSuccessful)
            is Result.Loading.FromCache -> Result.loadingFromCache<Any>()
        }
    }
}
