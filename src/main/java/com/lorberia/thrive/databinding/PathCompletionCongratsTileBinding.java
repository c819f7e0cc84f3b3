/*
 * Binds the path-completion banner tile to its ConstraintLayout root. Its text view is looked up
 * under the id description_tv and exposed as tvBannerText.
 */
package com.lorberia.thrive.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atom.habit.meditation.mood.R;

public final class PathCompletionCongratsTileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvBannerText;

  /**
   * The text view comes before the root here, unlike the order the fields are declared in, so
   * callers must pass the arguments in this order.
   */
  public PathCompletionCongratsTileBinding(@NonNull TextView tvBannerText, @NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
    this.tvBannerText = tvBannerText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * A layout without description_tv ends in a NullPointerException that names it.
   */
  @NonNull
  public static PathCompletionCongratsTileBinding bind(@NonNull View rootView) {
    // Look up each required child view; a missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.description_tv;
      TextView tvBannerText = ViewBindings.findChildViewById(rootView, id);
      if (tvBannerText == null) {
        break missingId;
      }

      return new PathCompletionCongratsTileBinding(tvBannerText, (ConstraintLayout) rootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
