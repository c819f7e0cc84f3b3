package com.lorberia.thrive.screens.home

/**
 * Invoking the object returns this fixed text for the daily cohort check starting.
 */
internal object LogCohortCheck : () -> String
    by { "handleProgressSuccess: cohort check, updating section ranks" }
