package com.lorberia.thrive.screens.home.game.gamearea

import com.lorberia.thrive.store.SharedPrefManager

/**
 * Game settings kept in the app preferences: whether the forest onboarding is still to be shown.
 */
object SettingsManager {
    private const val KEY_ONBOARDING_GAME_VISIBLE = "KEY_ONBOARDING_GAME_VISIBLE"

    /** True until the onboarding has been turned off once. */
    fun shouldShowOnboardingGame(): Boolean =
        SharedPrefManager.getInstance().preferences.getBoolean(KEY_ONBOARDING_GAME_VISIBLE, true)

    fun setOnboardingGameVisible(visible: Boolean) {
        SharedPrefManager.getInstance().preferences.edit().putBoolean(KEY_ONBOARDING_GAME_VISIBLE, visible).apply()
    }
}
