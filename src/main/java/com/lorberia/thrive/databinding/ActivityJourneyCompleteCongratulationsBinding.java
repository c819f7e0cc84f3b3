/*
 * Binds the activity_journey_complete_congratulations layout. inflate builds the views, and bind
 * finds five required children. The included current_journey layout is wrapped in an
 * ItemCurrentJourneyCompletedBinding. The rest stay as typed views from the Shimmer and Konfetti
 * libraries and the app's RoundedIconButton. The constructor only stores what bind found, so all
 * lookups and failures happen in bind.
 */
package com.lorberia.thrive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atom.habit.meditation.mood.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.lorberia.thrive.common.ui.view.RoundedIconButton;
import nl.dionsegijn.konfetti.KonfettiView;

public final class ActivityJourneyCompleteCongratulationsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding, so the views inside the included row are reached through it rather than
   * through this class.
   */
  @NonNull
  public final ItemCurrentJourneyCompletedBinding currentJourney;

  @NonNull
  public final ShimmerFrameLayout shimmerJourneyRow;

  @NonNull
  public final RoundedIconButton btnStartNext;

  /**
   * Typed as KonfettiView from nl.dionsegijn.konfetti; the view with id kv_level_up must be that
   * class for the assignment in bind to pass.
   */
  @NonNull
  public final KonfettiView kvLevelUp;

  @NonNull
  public final TextView tvDescription;

  public ActivityJourneyCompleteCongratulationsBinding(@NonNull ConstraintLayout rootView, @NonNull ItemCurrentJourneyCompletedBinding currentJourney, @NonNull ShimmerFrameLayout shimmerJourneyRow, @NonNull RoundedIconButton btnStartNext, @NonNull KonfettiView kvLevelUp, @NonNull TextView tvDescription) {
    this.rootView = rootView;
    this.currentJourney = currentJourney;
    this.shimmerJourneyRow = shimmerJourneyRow;
    this.btnStartNext = btnStartNext;
    this.kvLevelUp = kvLevelUp;
    this.tvDescription = tvDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityJourneyCompleteCongratulationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityJourneyCompleteCongratulationsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated detached and added by addView only when attachToParent is true, which then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_journey_complete_congratulations, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityJourneyCompleteCongratulationsBinding bind(@NonNull View rootView) {
    // Look up each required child view; a missing one is reported by its resource name.
    int id;
    // Each failing lookup breaks out with id still naming it. The include at current_journey is
    // checked first, so its absence is reported even when other ids are also missing.
    missingId: {
      id = R.id.current_journey;
      View currentJourney = ViewBindings.findChildViewById(rootView, id);
      if (currentJourney == null) {
        break missingId;
      }
      // The included root is bound only after it is found, so a null view never reaches the nested
      // bind.
      ItemCurrentJourneyCompletedBinding binding_currentJourney = ItemCurrentJourneyCompletedBinding.bind(currentJourney);

      id = R.id.shimmer_journey_row;
      ShimmerFrameLayout shimmerJourneyRow = ViewBindings.findChildViewById(rootView, id);
      if (shimmerJourneyRow == null) {
        break missingId;
      }

      id = R.id.btn_start_next;
      RoundedIconButton btnStartNext = ViewBindings.findChildViewById(rootView, id);
      if (btnStartNext == null) {
        break missingId;
      }

      id = R.id.kv_level_up;
      KonfettiView kvLevelUp = ViewBindings.findChildViewById(rootView, id);
      if (kvLevelUp == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      return new ActivityJourneyCompleteCongratulationsBinding((ConstraintLayout) rootView, binding_currentJourney, shimmerJourneyRow, btnStartNext, kvLevelUp, tvDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
