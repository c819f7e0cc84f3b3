/*
 * Binds the rating feedback layout, which holds five ImageViews named ratingOne to ratingFive
 * under a LinearLayout root. inflate loads R.layout.fragment_rating_feedback and calls bind, which
 * looks up the five images in order from one to five. The binding is built only when every image
 * is found. Otherwise a NullPointerException names the first one missing, so callers get either
 * all five fields or none.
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

public final class FragmentRatingFeedbackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ratingOne;

  @NonNull
  public final ImageView ratingTwo;

  @NonNull
  public final ImageView ratingThree;

  @NonNull
  public final ImageView ratingFour;

  @NonNull
  public final ImageView ratingFive;

  /**
   * Argument order must match the constructor call in bind. All five rating parameters are
   * ImageViews, so a swap would still compile and quietly exchange two ratings.
   */
  public FragmentRatingFeedbackBinding(@NonNull LinearLayout rootView, @NonNull ImageView ratingOne, @NonNull ImageView ratingTwo, @NonNull ImageView ratingThree, @NonNull ImageView ratingFour, @NonNull ImageView ratingFive) {
    this.rootView = rootView;
    this.ratingOne = ratingOne;
    this.ratingTwo = ratingTwo;
    this.ratingThree = ratingThree;
    this.ratingFour = ratingFour;
    this.ratingFive = ratingFive;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRatingFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRatingFeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_rating_feedback, parent, false);
    // Adds the view only after inflating it detached, and parent must be non-null whenever
    // attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRatingFeedbackBinding bind(@NonNull View rootView) {
    // Look up each required child view; a missing one is reported by its resource name.
    int id;
    // id is overwritten before each lookup. If, say, rating_three is absent, one and two pass, id
    // is left at R.id.rating_three, and the error message names that resource.
    missingId: {
      id = R.id.rating_one;
      ImageView ratingOne = ViewBindings.findChildViewById(rootView, id);
      if (ratingOne == null) {
        break missingId;
      }

      id = R.id.rating_two;
      ImageView ratingTwo = ViewBindings.findChildViewById(rootView, id);
      if (ratingTwo == null) {
        break missingId;
      }

      id = R.id.rating_three;
      ImageView ratingThree = ViewBindings.findChildViewById(rootView, id);
      if (ratingThree == null) {
        break missingId;
      }

      id = R.id.rating_four;
      ImageView ratingFour = ViewBindings.findChildViewById(rootView, id);
      if (ratingFour == null) {
        break missingId;
      }

      id = R.id.rating_five;
      ImageView ratingFive = ViewBindings.findChildViewById(rootView, id);
      if (ratingFive == null) {
        break missingId;
      }

      return new FragmentRatingFeedbackBinding((LinearLayout) rootView, ratingOne, ratingTwo, ratingThree, ratingFour, ratingFive);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
