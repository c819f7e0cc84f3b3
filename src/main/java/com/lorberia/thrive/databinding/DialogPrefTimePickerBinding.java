/*
 * Binds the preference time-picker dialog layout, exposing its IntervalTimePicker and its continue
 * button as typed fields. The inflate overloads create the view tree and defer to bind. bind finds
 * each child under the root in declaration order and fails on the first one that is absent. The
 * root is kept as a LinearLayout and returned by getRoot.
 */
package com.lorberia.thrive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atom.habit.meditation.mood.R;
import com.lorberia.thrive.common.ui.IntervalTimePicker;
import com.lorberia.thrive.common.ui.view.RoundedIconButton;

public final class DialogPrefTimePickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IntervalTimePicker timePicker;

  @NonNull
  public final RoundedIconButton btnContinue;

  public DialogPrefTimePickerBinding(@NonNull LinearLayout rootView, @NonNull IntervalTimePicker timePicker, @NonNull RoundedIconButton btnContinue) {
    this.rootView = rootView;
    this.timePicker = timePicker;
    this.btnContinue = btnContinue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPrefTimePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPrefTimePickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_pref_time_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPrefTimePickerBinding bind(@NonNull View rootView) {
    // Look up each required child view; a missing one is reported by its resource name.
    int id;
    // The labeled block lets each failed lookup jump straight to the error path while id still
    // holds the ID that was not found; the return inside the block runs only when every lookup
    // succeeds.
    missingId: {
      id = R.id.time_picker;
      // The generic lookup casts to IntervalTimePicker on assignment, so a layout declaring
      // another class under time_picker makes bind throw ClassCastException.
      IntervalTimePicker timePicker = ViewBindings.findChildViewById(rootView, id);
      if (timePicker == null) {
        break missingId;
      }

      id = R.id.btn_continue;
      RoundedIconButton btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; a root of any other type throws
      // ClassCastException here.
      return new DialogPrefTimePickerBinding((LinearLayout) rootView, timePicker, btnContinue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
