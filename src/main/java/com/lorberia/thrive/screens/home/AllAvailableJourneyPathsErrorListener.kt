package com.lorberia.thrive.screens.home

/**
 * Being an object, one shared instance serves every caller.
 */
internal object AllAvailableJourneyPathsErrorListener : (Exception) -> Unit {

    // Errors while loading the journey paths are ignored
    override fun invoke(exception: Exception) {
    }
}
