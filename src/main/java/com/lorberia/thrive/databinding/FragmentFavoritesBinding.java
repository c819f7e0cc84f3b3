/*
 * Binds the fragment_favorites layout, exposing a back ImageView, a material TabLayout and a
 * ViewPager2. inflate builds the tree and passes it to bind. bind finds the three children in
 * order and throws NullPointerException with the resource name of the first one missing. This
 * binding only finds the views; nothing here connects the tabs to the pager.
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
import androidx.viewpager2.widget.ViewPager2;

import com.atom.habit.meditation.mood.R;
import com.google.android.material.tabs.TabLayout;

public final class FragmentFavoritesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBackButton;

  @NonNull
  public final TabLayout favoritesTabLayout;

  @NonNull
  public final ViewPager2 favoritesViewPager;

  public FragmentFavoritesBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBackButton, @NonNull TabLayout favoritesTabLayout, @NonNull ViewPager2 favoritesViewPager) {
    this.rootView = rootView;
    this.ivBackButton = ivBackButton;
    this.favoritesTabLayout = favoritesTabLayout;
    this.favoritesViewPager = favoritesViewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFavoritesBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so no container layout params apply and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFavoritesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates against parent for layout params only; the explicit addView below decides whether
    // the root is attached.
    View root = inflater.inflate(R.layout.fragment_favorites, parent, false);
    // Requires a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFavoritesBinding bind(@NonNull View rootView) {
    // Look up each required child view; a missing one is reported by its resource name.
    int id;
    // Checks iv_back_button, then favorites_tab_layout, then favorites_view_pager; whichever is
    // missing first ends the block.
    missingId: {
      id = R.id.iv_back_button;
      ImageView ivBackButton = ViewBindings.findChildViewById(rootView, id);
      if (ivBackButton == null) {
        break missingId;
      }

      id = R.id.favorites_tab_layout;
      TabLayout favoritesTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (favoritesTabLayout == null) {
        break missingId;
      }

      id = R.id.favorites_view_pager;
      ViewPager2 favoritesViewPager = ViewBindings.findChildViewById(rootView, id);
      if (favoritesViewPager == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws.
      return new FragmentFavoritesBinding((LinearLayout) rootView, ivBackButton, favoritesTabLayout, favoritesViewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
