/*
 * Holds a typed reference to the btn_jump_calendar_to_today button inside a LinearLayout root.
 * bind finds the button or throws with its resource name, and the holder keeps that reference for
 * its lifetime.
 */
package com.lorberia.thrive.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atom.habit.meditation.mood.R;
import com.google.android.material.button.MaterialButton;

public final class LayoutJumpToTodayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnJumpCalendarToToday;

  public LayoutJumpToTodayBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnJumpCalendarToToday) {
    this.rootView = rootView;
    this.btnJumpCalendarToToday = btnJumpCalendarToToday;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutJumpToTodayBinding bind(@NonNull View rootView) {
    // Look up each required child view; a missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.btn_jump_calendar_to_today;
      // The lookup result is assigned straight to MaterialButton, so a view with this ID that is
      // some other type fails with ClassCastException rather than through the missing-ID path.
      MaterialButton btnJumpCalendarToToday = ViewBindings.findChildViewById(rootView, id);
      if (btnJumpCalendarToToday == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new LayoutJumpToTodayBinding((LinearLayout) rootView, btnJumpCalendarToToday);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
