/*
 * Wraps an existing LinearLayout root with no child references; bind simply adopts the view it
 * receives.
 */
package com.lorberia.thrive.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.atom.habit.meditation.mood.R;

public final class LayoutFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  public LayoutFooterBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFooterBinding bind(@NonNull View rootView) {
    // Null is not blocked by the annotation at run time, so it is turned into a
    // NullPointerException with the message "rootView" here.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Throws ClassCastException for a root of any other type.
    return new LayoutFooterBinding((LinearLayout) rootView);
  }
}
