/*
 * Holds typed references to a FrameLayout favorite container and a favorite image button inside a
 * LinearLayout root. bind requires both children and reports the first one missing by its resource
 * name. This binding is also used as the nested part of the player header binding.
 */
package com.lorberia.thrive.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atom.habit.meditation.mood.R;

public final class LayoutPlayerHeaderControlsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout favoriteContainer;

  @NonNull
  public final ImageView headerFavoriteButton;

  public LayoutPlayerHeaderControlsBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout favoriteContainer, @NonNull ImageView headerFavoriteButton) {
    this.rootView = rootView;
    this.favoriteContainer = favoriteContainer;
    this.headerFavoriteButton = headerFavoriteButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPlayerHeaderControlsBinding bind(@NonNull View rootView) {
    // Look up each required child view; a missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.favorite_container;
      // The container is checked first, so if both views are missing, only R.id.favorite_container
      // is reported.
      FrameLayout favoriteContainer = ViewBindings.findChildViewById(rootView, id);
      if (favoriteContainer == null) {
        break missingId;
      }

      id = R.id.header_favorite_button;
      // The button is searched under the root, not under favoriteContainer, so it is found
      // wherever it sits in the row's tree.
      ImageView headerFavoriteButton = ViewBindings.findChildViewById(rootView, id);
      if (headerFavoriteButton == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new LayoutPlayerHeaderControlsBinding((LinearLayout) rootView, favoriteContainer, headerFavoriteButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
