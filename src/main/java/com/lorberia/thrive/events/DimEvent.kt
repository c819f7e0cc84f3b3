package com.lorberia.thrive.events

/**
 * Asks the content screen to dim its surroundings (dim = true) while a meditation plays, or to
 * show them again (dim = false).
 */
data class DimEvent(val dim: Boolean)
