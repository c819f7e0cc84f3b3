/*
 * Wraps an existing lifetime-card ConstraintLayout root that tracks no child views, so it can
 * serve as a nested binding for a parent layout.
 */
package com.lorberia.thrive.databinding;

import androidx.annotation.NonNull;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class AtomPlusLifetimeCardBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public AtomPlusLifetimeCardBinding(ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static AtomPlusLifetimeCardBinding bind(@NonNull View rootView) {
    // The check runs despite @NonNull, because the annotation is not enforced at runtime. A root
    // that is not a ConstraintLayout fails the cast below instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new AtomPlusLifetimeCardBinding((ConstraintLayout) rootView);
  }
}
