/*
 * Wraps a LinearLayout whose week_navigation child is itself wrapped by
 * LayoutWeekNavigationBinding, so callers reach the nested views through weekNavigation. bind
 * finds that child, binds it, and only then builds this holder.
 */
package com.lorberia.thrive.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atom.habit.meditation.mood.R;

public final class LayoutCalendarContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LayoutWeekNavigationBinding weekNavigation;

  public LayoutCalendarContentBinding(@NonNull LinearLayout rootView, @NonNull LayoutWeekNavigationBinding weekNavigation) {
    this.rootView = rootView;
    this.weekNavigation = weekNavigation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCalendarContentBinding bind(@NonNull View rootView) {
    // Look up each required child view; a missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.week_navigation;
      // The child is looked up as a plain View, because the nested binding's bind is what casts it
      // and checks its own children.
      View weekNavigation = ViewBindings.findChildViewById(rootView, id);
      if (weekNavigation == null) {
        break missingId;
      }
      // Any exception thrown by the nested bind passes straight out of this method; it does not go
      // through the missingId path, so such a failure never carries week_navigation as the missing
      // ID.
      LayoutWeekNavigationBinding binding_weekNavigation = LayoutWeekNavigationBinding.bind(weekNavigation);

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new LayoutCalendarContentBinding((LinearLayout) rootView, binding_weekNavigation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
