package com.lorberia.thrive.events.ui

/**
 * A screen's state holder that takes the UI events its composables send.
 */
interface SubscribeUiEvent {
    fun onUiEvent(event: UiEvent)
}
