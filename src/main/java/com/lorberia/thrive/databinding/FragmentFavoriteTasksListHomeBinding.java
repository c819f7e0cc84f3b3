/*
 * Binds the fragment_favorite_tasks_list_home layout. It exposes a view-all TextView, two
 * RecyclerViews with meditation and article names, and a LinearLayout plus two TextViews with
 * no-tasks names. inflate builds the tree and defers to bind, which checks the six children one
 * after another and stops at the first absent one. Only a tree rooted at a LinearLayout can be
 * bound.
 */
package com.lorberia.thrive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atom.habit.meditation.mood.R;

public final class FragmentFavoriteTasksListHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnViewAll;

  @NonNull
  public final RecyclerView rvMeditationFavorites;

  @NonNull
  public final RecyclerView rvArticleFavorites;

  @NonNull
  public final LinearLayout layoutNoTasks;

  @NonNull
  public final TextView tvNoTasksTitle;

  @NonNull
  public final TextView tvNoTasksDescription;

  public FragmentFavoriteTasksListHomeBinding(@NonNull LinearLayout rootView, @NonNull TextView btnViewAll, @NonNull RecyclerView rvMeditationFavorites, @NonNull RecyclerView rvArticleFavorites, @NonNull LinearLayout layoutNoTasks, @NonNull TextView tvNoTasksTitle, @NonNull TextView tvNoTasksDescription) {
    this.rootView = rootView;
    this.btnViewAll = btnViewAll;
    this.rvMeditationFavorites = rvMeditationFavorites;
    this.rvArticleFavorites = rvArticleFavorites;
    this.layoutNoTasks = layoutNoTasks;
    this.tvNoTasksTitle = tvNoTasksTitle;
    this.tvNoTasksDescription = tvNoTasksDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFavoriteTasksListHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root parentless and detached, without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFavoriteTasksListHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing the parent with false gives the root that parent's layout params but does not attach
    // it; the attach happens in the next step only if requested.
    View root = inflater.inflate(R.layout.fragment_favorite_tasks_list_home, parent, false);
    // attachToParent true with a null parent throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFavoriteTasksListHomeBinding bind(@NonNull View rootView) {
    // Look up each required child view; a missing one is reported by its resource name.
    int id;
    // Lookup order is btn_view_all, both RecyclerViews, layout_no_tasks, then its two TextViews.
    // For example, if rv_article_favorites and tv_no_tasks_title are both missing, only
    // rv_article_favorites is named.
    missingId: {
      id = R.id.btn_view_all;
      TextView btnViewAll = ViewBindings.findChildViewById(rootView, id);
      if (btnViewAll == null) {
        break missingId;
      }

      id = R.id.rv_meditation_favorites;
      RecyclerView rvMeditationFavorites = ViewBindings.findChildViewById(rootView, id);
      if (rvMeditationFavorites == null) {
        break missingId;
      }

      id = R.id.rv_article_favorites;
      RecyclerView rvArticleFavorites = ViewBindings.findChildViewById(rootView, id);
      if (rvArticleFavorites == null) {
        break missingId;
      }

      id = R.id.layout_no_tasks;
      LinearLayout layoutNoTasks = ViewBindings.findChildViewById(rootView, id);
      if (layoutNoTasks == null) {
        break missingId;
      }

      id = R.id.tv_no_tasks_title;
      TextView tvNoTasksTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNoTasksTitle == null) {
        break missingId;
      }

      id = R.id.tv_no_tasks_description;
      TextView tvNoTasksDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvNoTasksDescription == null) {
        break missingId;
      }

      // Fails with ClassCastException unless the root is a LinearLayout.
      return new FragmentFavoriteTasksListHomeBinding((LinearLayout) rootView, btnViewAll, rvMeditationFavorites, rvArticleFavorites, layoutNoTasks, tvNoTasksTitle, tvNoTasksDescription);
    }
    // Converts the numeric ID left by the break into its resource name, so the error message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
