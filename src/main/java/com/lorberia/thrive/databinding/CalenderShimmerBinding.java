package com.lorberia.thrive.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/**
 * Holds no views, so callers of getRoot() must handle null.
 */
public final class CalenderShimmerBinding implements ViewBinding {
  // No root view is kept for this binding.
  @Override
  public final View getRoot() {
    return null;
  }
}
