/*
 * Binds a snackbar-style view with an image, a title and a subtitle in a LinearLayout. The two
 * inflate methods create it from view_atom_image_snackbar and both end in bind. bind looks up the
 * three children and returns a binding holding them along with the root.
 */
package com.lorberia.thrive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atom.habit.meditation.mood.R;

public final class ViewAtomImageSnackbarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivJourneyImage;

  @NonNull
  public final TextView toastTitle;

  @NonNull
  public final TextView toastSubtitle;

  public ViewAtomImageSnackbarBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivJourneyImage, @NonNull TextView toastTitle, @NonNull TextView toastSubtitle) {
    this.rootView = rootView;
    this.ivJourneyImage = ivJourneyImage;
    this.toastTitle = toastTitle;
    this.toastSubtitle = toastSubtitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAtomImageSnackbarBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to the three-argument form with no parent, so the root gets no layout params
    // until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAtomImageSnackbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToParent is applied by hand after inflating, so the root is added to parent before
    // bind checks its children.
    View root = inflater.inflate(R.layout.view_atom_image_snackbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAtomImageSnackbarBinding bind(@NonNull View rootView) {
    // Look up each required child view; a missing one is reported by its resource name.
    int id;
    // The order is image, title, subtitle, and the first missing view ends the block and names the
    // error. A layout lacking only toast_subtitle, for example, passes two checks and then fails
    // with that name.
    missingId: {
      id = R.id.iv_journey_image;
      ImageView ivJourneyImage = ViewBindings.findChildViewById(rootView, id);
      if (ivJourneyImage == null) {
        break missingId;
      }

      id = R.id.toast_title;
      TextView toastTitle = ViewBindings.findChildViewById(rootView, id);
      if (toastTitle == null) {
        break missingId;
      }

      id = R.id.toast_subtitle;
      TextView toastSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (toastSubtitle == null) {
        break missingId;
      }

      return new ViewAtomImageSnackbarBinding((LinearLayout) rootView, ivJourneyImage, toastTitle, toastSubtitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
