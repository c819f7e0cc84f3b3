/*
 * Binds a favorite-meditation card with the same shape as the article card: a MaterialCardView
 * root, one ImageView and three TextViews found by IDs of the same names. Besides the class name,
 * the only difference in code from the article card binding is the layout resource it inflates.
 * bind checks each child in order and either returns a fully populated binding or throws naming
 * the first missing ID.
 */
package com.lorberia.thrive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atom.habit.meditation.mood.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemFavoriteMeditationBinding implements ViewBinding {
  /**
   * Reachable only through getRoot, which returns it as a MaterialCardView.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView ivFavoriteStatus;

  @NonNull
  public final TextView tvJourneyDetails;

  @NonNull
  public final TextView tvJourneyTitle;

  @NonNull
  public final TextView tvTaskTitle;

  public ItemFavoriteMeditationBinding(@NonNull MaterialCardView rootView, @NonNull ImageView ivFavoriteStatus, @NonNull TextView tvJourneyDetails, @NonNull TextView tvJourneyTitle, @NonNull TextView tvTaskTitle) {
    this.rootView = rootView;
    this.ivFavoriteStatus = ivFavoriteStatus;
    this.tvJourneyDetails = tvJourneyDetails;
    this.tvJourneyTitle = tvJourneyTitle;
    this.tvTaskTitle = tvTaskTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFavoriteMeditationBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFavoriteMeditationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // addView runs only for a true attachToParent, which then needs a non-null parent to avoid a
    // NullPointerException.
    View root = inflater.inflate(R.layout.item_favorite_meditation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFavoriteMeditationBinding bind(@NonNull View rootView) {
    // Look up each required child view; a missing one is reported by its resource name.
    int id;
    missingId: {
      // The status icon is checked first; each later lookup runs only after every earlier one
      // succeeded.
      id = R.id.iv_favorite_status;
      ImageView ivFavoriteStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivFavoriteStatus == null) {
        break missingId;
      }

      id = R.id.tv_journey_details;
      TextView tvJourneyDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvJourneyDetails == null) {
        break missingId;
      }

      id = R.id.tv_journey_title;
      TextView tvJourneyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvJourneyTitle == null) {
        break missingId;
      }

      id = R.id.tv_task_title;
      TextView tvTaskTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskTitle == null) {
        break missingId;
      }

      // The root is cast to MaterialCardView, so a different root type throws ClassCastException
      // here instead of reaching the missing-ID path.
      return new ItemFavoriteMeditationBinding((MaterialCardView) rootView, ivFavoriteStatus, tvJourneyDetails, tvJourneyTitle, tvTaskTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
