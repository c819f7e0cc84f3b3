/*
 * Binds the dialog_dark_mode layout: a LinearLayout root with a RadioGroup and three RadioButtons,
 * all required. The inflate overloads inflate and then bind. Bind finds the group first and then
 * each button by its own ID beneath the root, throwing on the first one absent. Nothing here sets
 * which button is checked.
 */
package com.lorberia.thrive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atom.habit.meditation.mood.R;

public final class DialogDarkModeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RadioButton buttonSystemDefault;

  @NonNull
  public final RadioButton buttonOn;

  @NonNull
  public final RadioButton buttonOff;

  public DialogDarkModeBinding(@NonNull LinearLayout rootView, @NonNull RadioGroup radioGroup, @NonNull RadioButton buttonSystemDefault, @NonNull RadioButton buttonOn, @NonNull RadioButton buttonOff) {
    this.rootView = rootView;
    this.radioGroup = radioGroup;
    this.buttonSystemDefault = buttonSystemDefault;
    this.buttonOn = buttonOn;
    this.buttonOff = buttonOff;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDarkModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDarkModeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // With attachToRoot false, a given parent only supplies layout parameters; the add below needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_dark_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDarkModeBinding bind(@NonNull View rootView) {
    // Look up each required child view; a missing one is reported by its resource name.
    int id;
    // Lookups run group first, then system default, on and off. If radio_group itself is missing,
    // the message names it and no button is searched for.
    missingId: {
      id = R.id.radio_group;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.button_system_default;
      RadioButton buttonSystemDefault = ViewBindings.findChildViewById(rootView, id);
      if (buttonSystemDefault == null) {
        break missingId;
      }

      id = R.id.button_on;
      RadioButton buttonOn = ViewBindings.findChildViewById(rootView, id);
      if (buttonOn == null) {
        break missingId;
      }

      id = R.id.button_off;
      RadioButton buttonOff = ViewBindings.findChildViewById(rootView, id);
      if (buttonOff == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException; the buttons are
      // stored separately from the group even if they sit inside it.
      return new DialogDarkModeBinding((LinearLayout) rootView, radioGroup, buttonSystemDefault, buttonOn, buttonOff);
    }
    // The failed ID is turned into its resource name so the exception says which of the four views
    // was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
