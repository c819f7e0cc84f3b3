/*
 * Connects Hilt dependency injection to the sign-in fragment's lifecycle. On attach it builds a
 * context wrapper tied to this fragment's component once, then injects the fragment once, guarded
 * by the injected flag. getContext and the layout inflater hand out wrapped contexts, so views and
 * lookups made through them reach the fragment's component.
 */
package com.lorberia.thrive.screens.signin;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorberia.thrive.common.BaseFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.Preconditions;

public abstract class Hilt_SignInFragment<B extends ViewBinding> extends BaseFragment<B> {
  public ContextWrapper contextWrapper;

  public boolean contextFixEnabled;

  public boolean injected;

  @Override
  public final void inject() {
    // Both onAttach overloads call inject, so this flag makes injection happen only once.
    if (!injected) {
      injected = true;
      ((SignInFragment_GeneratedInjector) this.generatedComponent()).injectSignInFragment((SignInFragment) this);
    }
  }

  public final void initContextWrapper() {
    // The wrapper is built once and reused on later calls.
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextFixEnabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // Returns null while the fragment has no base context, unless contextFixEnabled is set;
    // otherwise it returns the cached wrapper.
    if (super.getContext() == null && !contextFixEnabled) {
      return null;
    }
    initContextWrapper();
    return contextWrapper;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initContextWrapper();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
    LayoutInflater original = super.onGetLayoutInflater(savedInstanceState);
    return original.cloneInContext(FragmentComponentManager.createContextWrapper(original, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = contextWrapper;
    // Throws IllegalStateException when a wrapper already exists but belongs to a different
    // activity, that is, when the fragment is re-attached somewhere else.
    Preconditions.checkState(wrapper == null
        || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContextWrapper();
    inject();
  }
}
