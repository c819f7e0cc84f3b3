/*
 * Wraps an existing ConstraintLayout root with no child references. bind adopts the view it is
 * given, rejecting null and views of any other type.
 */
package com.lorberia.thrive.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.atom.habit.meditation.mood.R;

public final class LayoutAlarmIntroductionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  public LayoutAlarmIntroductionBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAlarmIntroductionBinding bind(@NonNull View rootView) {
    // @NonNull is only an annotation, so this explicit check is what turns a null argument into a
    // NullPointerException with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The cast fails with ClassCastException for any root that is not a ConstraintLayout.
    return new LayoutAlarmIntroductionBinding((ConstraintLayout) rootView);
  }
}
