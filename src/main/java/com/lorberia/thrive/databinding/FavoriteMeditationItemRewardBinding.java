/*
 * Exposes a favorite-meditation card's status image, journey-details text and task-title text as
 * typed fields. It has no inflate methods, so it only wraps an existing tree through bind. bind
 * resolves the three children and casts the root to MaterialCardView. Two more fields, tvTitle and
 * btnFavorite, are aliases the constructor points at two of those same views.
 */
package com.lorberia.thrive.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atom.habit.meditation.mood.R;
import com.google.android.material.card.MaterialCardView;

public final class FavoriteMeditationItemRewardBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView ivTileFavoriteStatus;

  @NonNull
  public final TextView tvJourneyDetails;

  @NonNull
  public final TextView tvTaskTitle;

  /**
   * This is not looked up separately: the constructor points it at the same TextView as
   * tvTaskTitle, so text set through either name lands on one view.
   */
  public final TextView tvTitle;

  /**
   * This is the same object as ivTileFavoriteStatus. A listener or image set through either field
   * affects one view, and that view is found under iv_tile_favorite_status.
   */
  public final ImageView btnFavorite;

  public FavoriteMeditationItemRewardBinding(@NonNull MaterialCardView rootView, @NonNull ImageView ivTileFavoriteStatus, @NonNull TextView tvJourneyDetails, @NonNull TextView tvTaskTitle) {
    this.rootView = rootView;
    this.ivTileFavoriteStatus = ivTileFavoriteStatus;
    this.tvJourneyDetails = tvJourneyDetails;
    this.tvTaskTitle = tvTaskTitle;
    this.tvTitle = tvTaskTitle;
    this.btnFavorite = ivTileFavoriteStatus;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FavoriteMeditationItemRewardBinding bind(@NonNull View rootView) {
    // Look up each required child view; a missing one is reported by its resource name.
    int id;
    // The labeled block lets each failed lookup jump straight to the error path while id still
    // holds the ID not found; the return inside runs only if all three are present.
    missingId: {
      id = R.id.iv_tile_favorite_status;
      ImageView ivTileFavoriteStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivTileFavoriteStatus == null) {
        break missingId;
      }

      id = R.id.tv_journey_details;
      TextView tvJourneyDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvJourneyDetails == null) {
        break missingId;
      }

      id = R.id.tv_task_title;
      TextView tvTaskTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskTitle == null) {
        break missingId;
      }

      return new FavoriteMeditationItemRewardBinding((MaterialCardView) rootView, ivTileFavoriteStatus, tvJourneyDetails, tvTaskTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
