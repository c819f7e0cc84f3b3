/*
 * Lets code that holds a plain () -> Unit refresh the fragment's dark mode label.
 */
package com.lorberia.thrive.screens.home.account

class ToggleDarkModeAction(private val home: FragmentAccountHome) : () -> Unit {

    override fun invoke() {
        home.toggleDarkModeStatus()
    }

}
