/*
 * Holds references to a nested header-controls binding and to share and auto-play image buttons
 * inside a LinearLayout root. bind finds the header_controls child, binds it through
 * LayoutPlayerHeaderControlsBinding, then looks up the two images and builds the holder. Any
 * failure stops construction, so a returned holder always has all three parts.
 */
package com.lorberia.thrive.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atom.habit.meditation.mood.R;

public final class LayoutPlayerHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LayoutPlayerHeaderControlsBinding headerControls;

  @NonNull
  public final ImageView shareButton;

  @NonNull
  public final ImageView autoPlayButton;

  public LayoutPlayerHeaderBinding(@NonNull LinearLayout rootView, @NonNull LayoutPlayerHeaderControlsBinding headerControls, @NonNull ImageView shareButton, @NonNull ImageView autoPlayButton) {
    this.rootView = rootView;
    this.headerControls = headerControls;
    this.shareButton = shareButton;
    this.autoPlayButton = autoPlayButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPlayerHeaderBinding bind(@NonNull View rootView) {
    // Look up each required child view; a missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.header_controls;
      // Fetched as a plain View, because the nested bind does its own casting and child checks.
      View headerControls = ViewBindings.findChildViewById(rootView, id);
      if (headerControls == null) {
        break missingId;
      }
      // The nested bind runs before share_button is looked up. A failure inside it therefore
      // passes straight out of this method, even if the image buttons are also missing.
      LayoutPlayerHeaderControlsBinding binding_headerControls = LayoutPlayerHeaderControlsBinding.bind(headerControls);

      id = R.id.share_button;
      ImageView shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      // If only auto_play_button is missing, id still holds R.id.auto_play_button when the block
      // is left, so that is the name reported.
      id = R.id.auto_play_button;
      ImageView autoPlayButton = ViewBindings.findChildViewById(rootView, id);
      if (autoPlayButton == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new LayoutPlayerHeaderBinding((LinearLayout) rootView, binding_headerControls, shareButton, autoPlayButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
