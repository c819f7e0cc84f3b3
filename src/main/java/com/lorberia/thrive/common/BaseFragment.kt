package com.lorberia.thrive.common

import androidx.viewbinding.ViewBinding
import dagger.hilt.android.AndroidEntryPoint

/**
 * A [BaseViewBindingFragment] injected by Hilt (through Hilt_BaseFragment).
 */
@AndroidEntryPoint
abstract class BaseFragment<B : ViewBinding> : Hilt_BaseFragment<B>()
