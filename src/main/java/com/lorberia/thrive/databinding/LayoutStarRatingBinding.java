/*
 * Holds typed references to a submit button and a rating bar inside a MaterialCardView root. bind
 * requires both children and throws with the first missing one's resource name. The constructor
 * also sets several extra fields to the same objects, so different names all lead to the same
 * button, rating bar or card.
 */
package com.lorberia.thrive.databinding;

import android.view.View;
import android.widget.RatingBar;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atom.habit.meditation.mood.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class LayoutStarRatingBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton btnSubmit;

  @NonNull
  public final RatingBar rbRating;

  public final MaterialButton submitButton;

  public final MaterialButton btnSubmitRating;

  /**
   * The same object as rbRating.
   */
  public final RatingBar ratingBar;

  /**
   * The same object that getRoot returns, so changing either one changes the card itself.
   */
  public final MaterialCardView voteCardRoot;

  public LayoutStarRatingBinding(@NonNull MaterialCardView rootView, @NonNull MaterialButton btnSubmit, @NonNull RatingBar rbRating) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.rbRating = rbRating;
    this.submitButton = btnSubmit;
    this.btnSubmitRating = btnSubmit;
    this.ratingBar = rbRating;
    this.voteCardRoot = rootView;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutStarRatingBinding bind(@NonNull View rootView) {
    // Look up each required child view; a missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.btn_submit;
      // The submit button is checked first: when both children are absent, the message names
      // btn_submit only.
      MaterialButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.rb_rating;
      RatingBar rbRating = ViewBindings.findChildViewById(rootView, id);
      if (rbRating == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a MaterialCardView.
      return new LayoutStarRatingBinding((MaterialCardView) rootView, btnSubmit, rbRating);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
