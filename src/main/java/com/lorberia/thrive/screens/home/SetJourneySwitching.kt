/*
 * Writes the given value to journeySwitchState, then writes false, so the state ends false.
 */
package com.lorberia.thrive.screens.home

internal suspend fun HomeViewModel.setJourneySwitching(value: Boolean) {
    journeySwitchState.value = value
    journeySwitchState.value = false
}
