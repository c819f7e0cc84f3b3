package com.lorberia.thrive.screens.content

/**
 * Observes and processes user data emitted from a flow.
 *
 * This suspend function collects user information from the `ContentFlowActivity`'s ViewModel.
 * It uses a [ContentFlowUserCollector] to handle the emission of `UserModel` objects.
 */
internal suspend fun ContentFlowActivity.observerLiveData() {
    // collect suspends until the flow completes, so later code in this coroutine waits.
    viewModel.selectedTaskFlow.collect(
        ContentFlowUserCollector(this),
    )
}
