package com.lorberia.thrive.screens.home

/**
 * Invoking the object returns this fixed text for section ranks updated from user progress.
 */
internal object LogRankUpdate : () -> String
    by { "updateSectionRanks done: loading tasks for the updated ranks" }
