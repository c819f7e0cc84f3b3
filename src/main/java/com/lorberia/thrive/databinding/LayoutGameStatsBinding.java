/*
 * Holds typed references to three text views inside a MaterialCardView root. bind looks each one
 * up under the given root and builds the holder only if all three are found. getRoot returns the
 * card itself, so callers can place or hide the whole group through it.
 */
package com.lorberia.thrive.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atom.habit.meditation.mood.R;
import com.google.android.material.card.MaterialCardView;

public final class LayoutGameStatsBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView tvMeditations;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTrees;

  public LayoutGameStatsBinding(@NonNull MaterialCardView rootView, @NonNull TextView tvMeditations, @NonNull TextView tvTime, @NonNull TextView tvTrees) {
    this.rootView = rootView;
    this.tvMeditations = tvMeditations;
    this.tvTime = tvTime;
    this.tvTrees = tvTrees;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGameStatsBinding bind(@NonNull View rootView) {
    // Look up each required child view; a missing one is reported by its resource name.
    int id;
    // The lookups run in the order meditations, time, trees. If, say, tv_time and tv_trees are
    // both missing, the message names only tv_time, because the block is left at the first
    // failure.
    missingId: {
      id = R.id.tv_meditations;
      TextView tvMeditations = ViewBindings.findChildViewById(rootView, id);
      if (tvMeditations == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_trees;
      TextView tvTrees = ViewBindings.findChildViewById(rootView, id);
      if (tvTrees == null) {
        break missingId;
      }

      // The root must be a MaterialCardView, or this cast throws ClassCastException after every
      // child lookup has already succeeded.
      return new LayoutGameStatsBinding((MaterialCardView) rootView, tvMeditations, tvTime, tvTrees);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
