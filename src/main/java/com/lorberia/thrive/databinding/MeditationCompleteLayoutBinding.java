/*
 * Binds the meditation-complete screen under a ConstraintLayout root: a next button, texts around
 * a tree image, and a nested favourite-task reward layout. bind looks each child up in a fixed
 * order and turns the favourite layout into its own binding on the way. It builds the object only
 * when every lookup has succeeded.
 */
package com.lorberia.thrive.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atom.habit.meditation.mood.R;
import com.lorberia.thrive.common.ui.view.RoundedIconButton;

public final class MeditationCompleteLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RoundedIconButton btnNext;

  @NonNull
  public final TextView grownTreeSubtext;

  @NonNull
  public final ImageView ivTree;

  @NonNull
  public final FavoriteMeditationItemRewardBinding layoutFavoriteTask;

  @NonNull
  public final ConstraintLayout treeContainer;

  @NonNull
  public final TextView tvCongratulations;

  @NonNull
  public final TextView tvDescription;

  public MeditationCompleteLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull RoundedIconButton btnNext, @NonNull TextView grownTreeSubtext, @NonNull ImageView ivTree, @NonNull FavoriteMeditationItemRewardBinding layoutFavoriteTask, @NonNull ConstraintLayout treeContainer, @NonNull TextView tvCongratulations, @NonNull TextView tvDescription) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.grownTreeSubtext = grownTreeSubtext;
    this.ivTree = ivTree;
    this.layoutFavoriteTask = layoutFavoriteTask;
    this.treeContainer = treeContainer;
    this.tvCongratulations = tvCongratulations;
    this.tvDescription = tvDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Lookups stop at the first missing view, so only that one is named. If grown_tree_subtext is
   * absent, for example, the message names it and the views after it are never searched.
   */
  @NonNull
  public static MeditationCompleteLayoutBinding bind(@NonNull View rootView) {
    // Look up each required child view; a missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.btn_next;
      RoundedIconButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.grown_tree_subtext;
      TextView grownTreeSubtext = ViewBindings.findChildViewById(rootView, id);
      if (grownTreeSubtext == null) {
        break missingId;
      }

      // The field ivTree is filled from the view with id iv_image, so a change to that layout id
      // must be made here; renaming the field does not follow it.
      id = R.id.iv_image;
      ImageView ivTree = ViewBindings.findChildViewById(rootView, id);
      if (ivTree == null) {
        break missingId;
      }

      // This child is fetched as a plain View and handed to
      // FavoriteMeditationItemRewardBinding.bind. Anything that call throws leaves this method
      // before tree_container and the texts are looked up.
      id = R.id.layout_favorite_task;
      View layoutFavoriteTask = ViewBindings.findChildViewById(rootView, id);
      if (layoutFavoriteTask == null) {
        break missingId;
      }
      FavoriteMeditationItemRewardBinding binding_layoutFavoriteTask = FavoriteMeditationItemRewardBinding.bind(layoutFavoriteTask);

      id = R.id.tree_container;
      ConstraintLayout treeContainer = ViewBindings.findChildViewById(rootView, id);
      if (treeContainer == null) {
        break missingId;
      }

      id = R.id.tv_congratulations;
      TextView tvCongratulations = ViewBindings.findChildViewById(rootView, id);
      if (tvCongratulations == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      // The root is cast, not looked up, so it must itself be a ConstraintLayout; treeContainer is
      // a separate ConstraintLayout found below it.
      return new MeditationCompleteLayoutBinding((ConstraintLayout) rootView, btnNext, grownTreeSubtext, ivTree, binding_layoutFavoriteTask, treeContainer, tvCongratulations, tvDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
