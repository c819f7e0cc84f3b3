package com.lorberia.thrive.screens.home.game

/**
 * The forest game's settings: whether water drops fall over the forest. An unlocked feature
 * shows them whatever this says.
 */
data class GameSettings(
    val isWaterAnimationEnabled: Boolean = false,
)
