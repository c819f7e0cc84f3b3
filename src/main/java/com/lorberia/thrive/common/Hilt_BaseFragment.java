/*
 * Supplies Hilt injection for a view-binding fragment. On attach it builds a context wrapper tied
 * to the fragment and then injects the fragment as a BaseFragment through the lazily built
 * FragmentComponentManager. getContext and the layout inflater both hand out Hilt wrappers instead
 * of the raw host context. The contextFixEnabled flag decides what getContext returns after the
 * host context is gone. The injected flag means the two onAttach paths inject only once.
 */
package com.lorberia.thrive.common;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;

public abstract class Hilt_BaseFragment<B extends ViewBinding> extends BaseViewBindingFragment<B> implements GeneratedComponentManagerHolder {
    /**
     * Built once per fragment instance by initContextWrapper and returned by getContext.
     */
    public ContextWrapper contextWrapper;
    /**
     * Holds the result of FragmentGetContextFix.isFragmentGetContextFixDisabled, read when the
     * wrapper is built.
     */
    public boolean contextFixEnabled;
    public volatile FragmentComponentManager componentManager;
    public final Object componentManagerLock;
    public boolean injected;

    public Hilt_BaseFragment() {
        this.componentManager = null;
        this.componentManagerLock = new Object();
        this.injected = false;
    }

    /**
     * The wrapper and the flag are read together from the base context, and later calls keep the
     * first wrapper.
     */
    private void initContextWrapper() {
        if (this.contextWrapper == null) {
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.contextFixEnabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }

    }

    @Override
    public final FragmentComponentManager componentManager() {
        // generatedComponent builds the manager on first use.
        generatedComponent();
        return this.componentManager;
    }

    @Override
    public final Object generatedComponent() {
        // Same double-checked locking as the activity: the volatile field plus a second check
        // under the lock yield a single manager.
        if (this.componentManager == null) {
            synchronized(this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = new FragmentComponentManager(this);
                }
            }
        }

        return this.componentManager.generatedComponent();
    }

    public void inject() {
        // The flag is set first, so the second onAttach path skips injection.
        if (!this.injected) {
            this.injected = true;
            ((BaseFragment_GeneratedInjector)this.generatedComponent()).injectBaseFragment((BaseFragment)this);
        }

    }

    @Override
    public Context getContext() {
        // After detach super.getContext() is null. With the flag false this returns null like a
        // plain fragment. With it true, it returns the wrapper kept from attach.
        if (super.getContext() == null && !this.contextFixEnabled) {
            return null;
        } else {
            this.initContextWrapper();
            return this.contextWrapper;
        }
    }

    @Override
    public void onAttach(Context context) {
        // Fragment.onAttach(Context) calls onAttach(Activity) when the host is an activity, so
        // that overload builds the wrapper and injects first. The two calls below then do nothing.
        super.onAttach(context);
        this.initContextWrapper();
        this.inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The inflater is cloned around a Hilt wrapper, so views inflated for this fragment see a
        // context bound to the fragment's component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = this.contextWrapper;
        // An existing wrapper must belong to the same activity. A fragment kept across activity
        // recreation fails here with IllegalStateException.
        Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.initContextWrapper();
        this.inject();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // View models are created through Hilt's fragment factory, which delegates to the platform
        // default.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
