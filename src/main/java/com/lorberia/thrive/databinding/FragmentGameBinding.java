/*
 * Binds the fragment_game layout rooted at a FrameLayout. It holds a ZoomLayout, a GameView, a
 * plain overlay View, five ImageViews and a nested LayoutGameStatsBinding for the included stats
 * card. inflate builds the tree and calls bind, which resolves the children in field order, wraps
 * the card's view in its own binding, and stops at the first missing ID. Two extra fields, forest
 * and gameStats, are set to the same objects as gameView and cardGameStats.
 */
package com.lorberia.thrive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atom.habit.meditation.mood.R;
import com.lorberia.thrive.screens.home.game.gamearea.GameView;
import com.lorberia.thrive.screens.home.game.gamearea.ZoomLayout;

public final class FragmentGameBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ZoomLayout zoomLayout;

  @NonNull
  public final GameView gameView;

  @NonNull
  public final View overlayView;

  /**
   * A binding object rather than a view; it gives access to the children inside the included card.
   */
  @NonNull
  public final LayoutGameStatsBinding cardGameStats;

  @NonNull
  public final ImageView challengeButton;

  @NonNull
  public final ImageView shopButton;

  @NonNull
  public final ImageView rewardButton;

  @NonNull
  public final ImageView saplingButton;

  @NonNull
  public final ImageView forestButton;

  public final GameView forest;

  /**
   * Same object as cardGameStats, so changes made through either field affect the same stats
   * views.
   */
  public final LayoutGameStatsBinding gameStats;

  public FragmentGameBinding(@NonNull FrameLayout rootView, @NonNull ZoomLayout zoomLayout, @NonNull GameView gameView, @NonNull View overlayView, @NonNull LayoutGameStatsBinding cardGameStats, @NonNull ImageView challengeButton, @NonNull ImageView shopButton, @NonNull ImageView rewardButton, @NonNull ImageView saplingButton, @NonNull ImageView forestButton) {
    this.rootView = rootView;
    this.zoomLayout = zoomLayout;
    this.gameView = gameView;
    this.overlayView = overlayView;
    this.cardGameStats = cardGameStats;
    this.challengeButton = challengeButton;
    this.shopButton = shopButton;
    this.rewardButton = rewardButton;
    this.saplingButton = saplingButton;
    this.forestButton = forestButton;
    // These two assignments make forest and gameStats aliases, not copies; replacing nothing here
    // keeps both pairs in sync.
    this.forest = gameView;
    this.gameStats = cardGameStats;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGameBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is detached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent only shapes layout params; the root is attached below only when requested.
    View root = inflater.inflate(R.layout.fragment_game, parent, false);
    // Passing attachToParent true with a null parent throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGameBinding bind(@NonNull View rootView) {
    // Look up each required child view; a missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.zoom_layout;
      ZoomLayout zoomLayout = ViewBindings.findChildViewById(rootView, id);
      if (zoomLayout == null) {
        break missingId;
      }

      id = R.id.game_view;
      GameView gameView = ViewBindings.findChildViewById(rootView, id);
      if (gameView == null) {
        break missingId;
      }

      id = R.id.overlay_view;
      View overlayView = ViewBindings.findChildViewById(rootView, id);
      if (overlayView == null) {
        break missingId;
      }

      // The card is first found as a plain View so that it can be wrapped by its own binding
      // below.
      id = R.id.card_game_stats;
      View cardGameStats = ViewBindings.findChildViewById(rootView, id);
      if (cardGameStats == null) {
        break missingId;
      }
      // Runs before the five button lookups, so whatever LayoutGameStatsBinding.bind does with the
      // card happens before those buttons are checked.
      LayoutGameStatsBinding binding_cardGameStats = LayoutGameStatsBinding.bind(cardGameStats);

      id = R.id.challenge_button;
      ImageView challengeButton = ViewBindings.findChildViewById(rootView, id);
      if (challengeButton == null) {
        break missingId;
      }

      id = R.id.shop_button;
      ImageView shopButton = ViewBindings.findChildViewById(rootView, id);
      if (shopButton == null) {
        break missingId;
      }

      id = R.id.reward_button;
      ImageView rewardButton = ViewBindings.findChildViewById(rootView, id);
      if (rewardButton == null) {
        break missingId;
      }

      id = R.id.sapling_button;
      ImageView saplingButton = ViewBindings.findChildViewById(rootView, id);
      if (saplingButton == null) {
        break missingId;
      }

      id = R.id.forest_button;
      ImageView forestButton = ViewBindings.findChildViewById(rootView, id);
      if (forestButton == null) {
        break missingId;
      }

      // The card is passed as its binding, not its view. The root must be a FrameLayout, or the
      // cast throws.
      return new FragmentGameBinding((FrameLayout) rootView, zoomLayout, gameView, overlayView, binding_cardGameStats, challengeButton, shopButton, rewardButton, saplingButton, forestButton);
    }
    // Only reached after a break; id holds the first failing lookup, from zoom_layout through
    // forest_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
