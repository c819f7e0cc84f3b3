/*
 * Gives typed access to the skip-reminder bottom sheet: a button to set a reminder and a skip text
 * view under a LinearLayout root. The inflate overloads create the layout and hand the root to
 * bind, which finds both views and builds the binding.
 */
package com.lorberia.thrive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atom.habit.meditation.mood.R;
import com.lorberia.thrive.common.ui.view.RoundedIconButton;

public final class SkipReminderBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundedIconButton btnSetReminder;

  @NonNull
  public final TextView btnSkip;

  public SkipReminderBottomSheetBinding(@NonNull LinearLayout rootView, @NonNull RoundedIconButton btnSetReminder, @NonNull TextView btnSkip) {
    this.rootView = rootView;
    this.btnSetReminder = btnSetReminder;
    this.btnSkip = btnSkip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SkipReminderBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SkipReminderBottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // When attaching, the root is added to the parent before bind runs. A layout missing
    // btn_set_reminder or btn_skip therefore throws only after the root is already in the parent.
    View root = inflater.inflate(R.layout.skip_reminder_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * btn_set_reminder is searched first, so if both views are missing only that id appears in the
   * message.
   */
  @NonNull
  public static SkipReminderBottomSheetBinding bind(@NonNull View rootView) {
    // Look up each required child view; a missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.btn_set_reminder;
      RoundedIconButton btnSetReminder = ViewBindings.findChildViewById(rootView, id);
      if (btnSetReminder == null) {
        break missingId;
      }

      id = R.id.btn_skip;
      TextView btnSkip = ViewBindings.findChildViewById(rootView, id);
      if (btnSkip == null) {
        break missingId;
      }

      return new SkipReminderBottomSheetBinding((LinearLayout) rootView, btnSetReminder, btnSkip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
