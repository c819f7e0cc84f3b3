package com.lorberia.thrive.screens.home

/**
 * Invoking the object returns this fixed text for the user progress received on home.
 */
internal object LogProgressData : () -> String
    by { "handleProgressSuccess: user progress received" }
