package com.lorberia.thrive.common;

import androidx.viewbinding.ViewBinding;

import com.lorberia.thrive.common.utils.ActivityHelper;
import com.lorberia.thrive.store.SharedPrefManager;

import dagger.hilt.android.AndroidEntryPoint;

import javax.inject.Inject;

/**
 * A {@link BaseViewBindingFragment} injected by Hilt (through Hilt_BaseFragment). The injected
 * fields are plain Java fields, so a subclass may keep a property of the same name for itself.
 */
@AndroidEntryPoint
public abstract class BaseFragment<B extends ViewBinding> extends Hilt_BaseFragment<B> {
    @Inject
    public ActivityHelper mActivityHelper;

    @Inject
    public SharedPrefManager sharedPrefManager;
}
