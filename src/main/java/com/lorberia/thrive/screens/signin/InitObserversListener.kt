package com.lorberia.thrive.screens.signin

/**
 * Shows the progress indicator and disables the buttons while loading.
 */
class InitObserversListener(private val fragment: AuthMethodsFragment) : (Boolean) -> Unit {
    /**
     * The buttons are enabled exactly when the progress indicator is hidden.
     */
    override fun invoke(showLoading: Boolean) {
        fragment.showProgress(showLoading)
        fragment.setButtonsEnabled(!showLoading)
    }

}
