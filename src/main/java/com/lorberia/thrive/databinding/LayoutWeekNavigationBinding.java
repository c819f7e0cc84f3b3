/*
 * Binds the previous-week control of the week navigation bar: bind looks up its single
 * RelativeLayout child and pairs it with the LinearLayout root.
 */
package com.lorberia.thrive.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atom.habit.meditation.mood.R;

public final class LayoutWeekNavigationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout rlPreviousWeek;

  public LayoutWeekNavigationBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout rlPreviousWeek) {
    this.rootView = rootView;
    this.rlPreviousWeek = rlPreviousWeek;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * A root lacking rl_previous_week ends in a NullPointerException naming that id. A root that is
   * not a LinearLayout ends in a ClassCastException at the return.
   */
  @NonNull
  public static LayoutWeekNavigationBinding bind(@NonNull View rootView) {
    // Look up each required child view; a missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.rl_previous_week;
      RelativeLayout rlPreviousWeek = ViewBindings.findChildViewById(rootView, id);
      if (rlPreviousWeek == null) {
        break missingId;
      }

      return new LayoutWeekNavigationBinding((LinearLayout) rootView, rlPreviousWeek);
    }
    // Reached only through break, with id still set to the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
