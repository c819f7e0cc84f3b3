package com.lorberia.thrive.inapp.update

import com.lorberia.thrive.common.BaseActivity
import com.lorberia.thrive.store.SharedPrefManager

/** The app's preferences, where the update prompt records the user's answer. */
internal val BaseActivity.sharedPrefManager: SharedPrefManager?
    get() = SharedPrefManager.getInstance()
