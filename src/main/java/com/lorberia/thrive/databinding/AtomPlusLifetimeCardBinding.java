package com.lorberia.thrive.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Holds only the root ConstraintLayout and exposes no child views. It is built by passing that
 * root to the constructor.
 */
public final class AtomPlusLifetimeCardBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public AtomPlusLifetimeCardBinding(ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }
}
