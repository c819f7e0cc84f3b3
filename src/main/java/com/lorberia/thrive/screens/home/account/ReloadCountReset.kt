/*
 * Sets the version-tap counter back to zero ten seconds after the first tap.
 */
package com.lorberia.thrive.screens.home.account

import kotlinx.coroutines.delay

internal suspend fun FragmentAccountHome.resetReloadCount() {
    delay(10000)
    reloadCount = 0
}
