/*
 * Binds the activity_journey_completion layout. bind finds four required children under a
 * ConstraintLayout root and hands them to the constructor. Two of them, new_journey and
 * path_shimmer, are each wrapped in their own ItemCurrentJourneyCompletedBinding. Each of those
 * bindings is built from a different view found by its own id, even though the binding type is
 * shared.
 */
package com.lorberia.thrive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atom.habit.meditation.mood.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.lorberia.thrive.common.ui.view.RoundedIconButton;

public final class ActivityJourneyCompletionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RoundedIconButton btnStartNext;

  @NonNull
  public final ItemCurrentJourneyCompletedBinding newJourney;

  @NonNull
  public final ShimmerFrameLayout shimmerJourneyRow;

  /**
   * Shares its binding type with newJourney but is bound from the view with id path_shimmer.
   */
  @NonNull
  public final ItemCurrentJourneyCompletedBinding pathShimmer;

  public ActivityJourneyCompletionBinding(@NonNull ConstraintLayout rootView, @NonNull RoundedIconButton btnStartNext, @NonNull ItemCurrentJourneyCompletedBinding newJourney, @NonNull ShimmerFrameLayout shimmerJourneyRow, @NonNull ItemCurrentJourneyCompletedBinding pathShimmer) {
    this.rootView = rootView;
    this.btnStartNext = btnStartNext;
    this.newJourney = newJourney;
    this.shimmerJourneyRow = shimmerJourneyRow;
    this.pathShimmer = pathShimmer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityJourneyCompletionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityJourneyCompletionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The root is inflated detached; attaching, when asked for, is done by addView below and needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.activity_journey_completion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityJourneyCompletionBinding bind(@NonNull View rootView) {
    // Look up each required child view; a missing one is reported by its resource name.
    int id;
    // Lookups go in field order and stop at the first absent id, so a layout missing several views
    // reports only the earliest.
    missingId: {
      id = R.id.btn_start_next;
      RoundedIconButton btnStartNext = ViewBindings.findChildViewById(rootView, id);
      if (btnStartNext == null) {
        break missingId;
      }

      id = R.id.new_journey;
      View newJourney = ViewBindings.findChildViewById(rootView, id);
      if (newJourney == null) {
        break missingId;
      }
      ItemCurrentJourneyCompletedBinding binding_newJourney = ItemCurrentJourneyCompletedBinding.bind(newJourney);

      id = R.id.shimmer_journey_row;
      ShimmerFrameLayout shimmerJourneyRow = ViewBindings.findChildViewById(rootView, id);
      if (shimmerJourneyRow == null) {
        break missingId;
      }

      id = R.id.path_shimmer;
      View pathShimmer = ViewBindings.findChildViewById(rootView, id);
      if (pathShimmer == null) {
        break missingId;
      }
      // Bound from its own view, so the views reached through pathShimmer are not those reached
      // through newJourney.
      ItemCurrentJourneyCompletedBinding binding_pathShimmer = ItemCurrentJourneyCompletedBinding.bind(pathShimmer);

      // The ConstraintLayout cast matches getRoot; a layout with another root class throws
      // ClassCastException here.
      return new ActivityJourneyCompletionBinding((ConstraintLayout) rootView, btnStartNext, binding_newJourney, shimmerJourneyRow, binding_pathShimmer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
