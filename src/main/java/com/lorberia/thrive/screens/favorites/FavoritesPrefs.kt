package com.lorberia.thrive.screens.favorites

import com.lorberia.thrive.common.BaseViewBindingFragment
import com.lorberia.thrive.store.SharedPrefManager

/** The app's preferences, as the favourites lists read the saved favourites from them. */
internal val BaseViewBindingFragment<*>.sharedPrefManager: SharedPrefManager
    get() = SharedPrefManager.getInstance()
