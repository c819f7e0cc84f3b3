/*
 * Suspends the calling coroutine for ten seconds, and cancellation can interrupt the wait.
 */
package com.lorberia.thrive.screens.home

import kotlinx.coroutines.delay

internal suspend fun awaitAssignNewJourneyDelay() {
    delay(10_000L)
}
