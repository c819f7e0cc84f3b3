/*
 * Queues a fixed confirmation text on the view model's snackbarChannel; may suspend until
 * accepted.
 */
package com.lorberia.thrive.screens.home

internal suspend fun HomeViewModel.sendSuggestedPathMessage() {
    snackbarChannel.send("Response submitted, thanks!")
}
