package com.lorberia.thrive.common

import androidx.viewbinding.ViewBinding
import com.lorberia.thrive.common.utils.ActivityHelper
import com.lorberia.thrive.store.SharedPrefManager
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * A [BaseViewBindingFragment] injected by Hilt (through Hilt_BaseFragment).
 */
@AndroidEntryPoint
abstract class BaseFragment<B : ViewBinding> : Hilt_BaseFragment<B>() {

    @Inject
    lateinit var mActivityHelper: ActivityHelper

    @Inject
    lateinit var sharedPrefManager: SharedPrefManager
}
