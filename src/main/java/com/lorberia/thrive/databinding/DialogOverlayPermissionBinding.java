/*
 * Holds typed references to the overlay-permission dialog's close image and go-to-settings button.
 * The inflate overloads create the layout from resources and pass the root to bind, and callers
 * that already have the tree can call bind directly. Both routes end in the same lookups, so a
 * layout missing either child fails the same way. getRoot hands back the LinearLayout root for the
 * dialog or parent to display.
 */
package com.lorberia.thrive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atom.habit.meditation.mood.R;
import com.lorberia.thrive.common.ui.view.RoundedIconButton;

public final class DialogOverlayPermissionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final RoundedIconButton gotoSettingsButton;

  public DialogOverlayPermissionBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeButton, @NonNull RoundedIconButton gotoSettingsButton) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.gotoSettingsButton = gotoSettingsButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOverlayPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater ignores the root's own layout_ attributes, so whoever shows
    // this view has to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOverlayPermissionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating against the parent with attach false keeps layout params sized for that container,
    // and leaves adding the view to the check below.
    View root = inflater.inflate(R.layout.dialog_overlay_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOverlayPermissionBinding bind(@NonNull View rootView) {
    // Look up each required child view; a missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.goto_settings_button;
      RoundedIconButton gotoSettingsButton = ViewBindings.findChildViewById(rootView, id);
      if (gotoSettingsButton == null) {
        break missingId;
      }

      return new DialogOverlayPermissionBinding((LinearLayout) rootView, closeButton, gotoSettingsButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if close_button is found but goto_settings_button is not, id still holds
    // R.id.goto_settings_button at the break, so the message names that entry.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
