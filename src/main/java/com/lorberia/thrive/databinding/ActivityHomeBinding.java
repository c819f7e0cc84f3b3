/*
 * Binds the activity_home layout, resolving eight required children under a ConstraintLayout root;
 * three of them are included layouts wrapped in their own binding classes. The bottom navigation
 * view found by id navigation is stored in four public fields, so bottomNav, bottomNavigation,
 * navBar and navigation always refer to the same object. One more view, snackbarLayout, is looked
 * up in the constructor without being required, so it is null when the layout lacks that id.
 * inflate builds the views and passes the root to bind, which does the required lookups and then
 * calls the constructor.
 */
package com.lorberia.thrive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atom.habit.meditation.mood.R;
import com.lorberia.thrive.common.ui.view.CustomTouchableBottomNav;

public final class ActivityHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding for the included game progress header, built in bind from the view with id
   * view_game_progress_header.
   */
  @NonNull
  public final ContentGameProgressHeaderBinding viewGameProgressHeader;

  @NonNull
  public final FlowNavigationHeaderBinding navigationHeader;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final FrameLayout mainFrame;

  @NonNull
  public final LayoutLoadingBinding layoutLoading;

  @NonNull
  public final LinearLayout bottomNavContainer;

  @NonNull
  public final CustomTouchableBottomNav bottomNav;

  /**
   * Not annotated NonNull like bottomNav, though the constructor fills it with that same non-null
   * instance.
   */
  public final CustomTouchableBottomNav bottomNavigation;

  public final CustomTouchableBottomNav navBar;

  public final CustomTouchableBottomNav navigation;

  /**
   * Optional: filled by a lookup in the constructor, so it is null for a layout without
   * snackbar_layout, and callers must null-check it.
   */
  public final CoordinatorLayout snackbarLayout;

  public ActivityHomeBinding(@NonNull ConstraintLayout rootView, @NonNull ContentGameProgressHeaderBinding viewGameProgressHeader, @NonNull FlowNavigationHeaderBinding navigationHeader, @NonNull FrameLayout fragmentContainer, @NonNull FrameLayout contentContainer, @NonNull FrameLayout mainFrame, @NonNull LayoutLoadingBinding layoutLoading, @NonNull LinearLayout bottomNavContainer, @NonNull CustomTouchableBottomNav bottomNav) {
    this.rootView = rootView;
    this.viewGameProgressHeader = viewGameProgressHeader;
    this.navigationHeader = navigationHeader;
    this.fragmentContainer = fragmentContainer;
    this.contentContainer = contentContainer;
    this.mainFrame = mainFrame;
    this.layoutLoading = layoutLoading;
    this.bottomNavContainer = bottomNavContainer;
    this.bottomNav = bottomNav;
    // These three assignments alias bottomNav, so a listener or state set through any of them acts
    // on the same view.
    this.bottomNavigation = bottomNav;
    this.navBar = bottomNav;
    this.navigation = bottomNav;
    // Runs on every construction, including through bind. Unlike the required lookups in bind, it
    // does not throw when the id is absent.
    this.snackbarLayout = ViewBindings.findChildViewById(rootView, R.id.snackbar_layout);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    // Look up each required child view; a missing one is reported by its resource name.
    int id;
    // id is set before each search so the throw below can name the absent view. For example, if
    // only bottom_nav_container were missing, id would hold R.id.bottom_nav_container when the
    // block is left.
    missingId: {
      id = R.id.view_game_progress_header;
      View viewGameProgressHeader = ViewBindings.findChildViewById(rootView, id);
      if (viewGameProgressHeader == null) {
        break missingId;
      }
      ContentGameProgressHeaderBinding binding_viewGameProgressHeader = ContentGameProgressHeaderBinding.bind(viewGameProgressHeader);

      id = R.id.navigation_header;
      View navigationHeader = ViewBindings.findChildViewById(rootView, id);
      if (navigationHeader == null) {
        break missingId;
      }
      FlowNavigationHeaderBinding binding_navigationHeader = FlowNavigationHeaderBinding.bind(navigationHeader);

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.content_container;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.main_frame;
      FrameLayout mainFrame = ViewBindings.findChildViewById(rootView, id);
      if (mainFrame == null) {
        break missingId;
      }

      id = R.id.layout_loading;
      View layoutLoading = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoading == null) {
        break missingId;
      }
      LayoutLoadingBinding binding_layoutLoading = LayoutLoadingBinding.bind(layoutLoading);

      id = R.id.bottom_nav_container;
      LinearLayout bottomNavContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavContainer == null) {
        break missingId;
      }

      // The id navigation yields the bottom nav; the field named navigationHeader comes from the
      // separate id navigation_header.
      id = R.id.navigation;
      CustomTouchableBottomNav bottomNav = ViewBindings.findChildViewById(rootView, id);
      if (bottomNav == null) {
        break missingId;
      }

      return new ActivityHomeBinding((ConstraintLayout) rootView, binding_viewGameProgressHeader, binding_navigationHeader, fragmentContainer, contentContainer, mainFrame, binding_layoutLoading, bottomNavContainer, bottomNav);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
