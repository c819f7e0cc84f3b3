/*
 * Queues a fixed thank-you text on the view model's snackbarChannel; may suspend until accepted.
 */
package com.lorberia.thrive.screens.home

internal suspend fun HomeViewModel.sendThankYouMessage() {
    snackbarChannel.send("Thank you for your response")
}
