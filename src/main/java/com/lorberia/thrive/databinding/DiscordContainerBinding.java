/*
 * Holds a typed reference to a card's join button. It has no inflate methods, so it can only wrap
 * a view tree that already exists, through bind. bind finds the button under the given root, casts
 * the root to MaterialCardView, and getRoot returns that card.
 */
package com.lorberia.thrive.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atom.habit.meditation.mood.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class DiscordContainerBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton joinDiscordBtn;

  public DiscordContainerBinding(@NonNull MaterialCardView rootView, @NonNull MaterialButton joinDiscordBtn) {
    this.rootView = rootView;
    this.joinDiscordBtn = joinDiscordBtn;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DiscordContainerBinding bind(@NonNull View rootView) {
    // Look up each required child view; a missing one is reported by its resource name.
    int id;
    // A missing join_discord_btn leaves the block with id set to it, and the exception names that
    // entry.
    missingId: {
      id = R.id.join_discord_btn;
      MaterialButton joinDiscordBtn = ViewBindings.findChildViewById(rootView, id);
      if (joinDiscordBtn == null) {
        break missingId;
      }

      // The cast requires the bound view to be a MaterialCardView; any other root type throws
      // ClassCastException.
      return new DiscordContainerBinding((MaterialCardView) rootView, joinDiscordBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
