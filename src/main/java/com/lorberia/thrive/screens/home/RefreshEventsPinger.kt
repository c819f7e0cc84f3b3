package com.lorberia.thrive.screens.home

import kotlinx.coroutines.delay

internal class RefreshEventsPinger(private val viewModel: HomeViewModel) {
  // Emits a refresh signal every five seconds for as long as the scope lives.
  suspend fun invoke() {
    // This loop never returns normally; only cancelling the calling coroutine stops it.
    while (true) {
      viewModel.refreshChannel.send(Unit)
      delay(5000L)
    }
  }
}
