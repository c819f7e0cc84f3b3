/*
 * Exposes the two views of the home favorites layout, a tab strip and a ViewPager2, as typed
 * fields. The inflate overloads load R.layout.fragment_home_favorites and pass the new view to
 * bind. bind looks up the tab layout first and the pager second, and it constructs the binding
 * only when both exist. A missing child ends in a NullPointerException that names the resource,
 * thrown before any binding object is created.
 */
package com.lorberia.thrive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.atom.habit.meditation.mood.R;
import com.google.android.material.tabs.TabLayout;

public final class FragmentHomeFavoritesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TabLayout favoritesTabLayout;

  @NonNull
  public final ViewPager2 favoritesViewPagerHome;

  public FragmentHomeFavoritesBinding(@NonNull LinearLayout rootView, @NonNull TabLayout favoritesTabLayout, @NonNull ViewPager2 favoritesViewPagerHome) {
    this.rootView = rootView;
    this.favoritesTabLayout = favoritesTabLayout;
    this.favoritesViewPagerHome = favoritesViewPagerHome;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeFavoritesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeFavoritesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so here the parent only supplies
    // layout params. The attach happens in the addView call, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_home_favorites, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeFavoritesBinding bind(@NonNull View rootView) {
    // Look up each required child view; a missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.favorites_tab_layout;
      TabLayout favoritesTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (favoritesTabLayout == null) {
        break missingId;
      }

      id = R.id.favorites_view_pager_home;
      ViewPager2 favoritesViewPagerHome = ViewBindings.findChildViewById(rootView, id);
      if (favoritesViewPagerHome == null) {
        break missingId;
      }

      return new FragmentHomeFavoritesBinding((LinearLayout) rootView, favoritesTabLayout, favoritesViewPagerHome);
    }
    // Runs only after a break, with id still set to the lookup that failed. For example, a missing
    // favorites_view_pager_home leaves id at R.id.favorites_view_pager_home.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
