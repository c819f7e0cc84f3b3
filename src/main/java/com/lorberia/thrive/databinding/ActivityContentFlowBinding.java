/*
 * Binds the activity_content_flow layout. inflate builds the tree from the layout resource,
 * optionally attaches it, and passes the root to bind. bind looks up five required children by id
 * and wraps them together with the ConstraintLayout root. The navigation header is an included
 * layout, so bind hands it to FlowNavigationHeaderBinding.bind and stores that nested binding
 * instead of the raw view. A layout missing any of these ids fails at bind time with a
 * NullPointerException naming the first absent id.
 */
package com.lorberia.thrive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atom.habit.meditation.mood.R;

public final class ActivityContentFlowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding of the included header, giving typed access to the views inside it.
   */
  @NonNull
  public final FlowNavigationHeaderBinding navigationHeader;

  @NonNull
  public final ImageView ivFavoriteStatus;

  @NonNull
  public final RelativeLayout llFragmentContainer;

  @NonNull
  public final FrameLayout fragment;

  @NonNull
  public final LinearLayout loader;

  public ActivityContentFlowBinding(@NonNull ConstraintLayout rootView, @NonNull FlowNavigationHeaderBinding navigationHeader, @NonNull ImageView ivFavoriteStatus, @NonNull RelativeLayout llFragmentContainer, @NonNull FrameLayout fragment, @NonNull LinearLayout loader) {
    this.rootView = rootView;
    this.navigationHeader = navigationHeader;
    this.ivFavoriteStatus = ivFavoriteStatus;
    this.llFragmentContainer = llFragmentContainer;
    this.fragment = fragment;
    this.loader = loader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContentFlowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContentFlowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToParent is handled by the addView below rather than by the inflater; when it is true,
    // parent must not be null.
    View root = inflater.inflate(R.layout.activity_content_flow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContentFlowBinding bind(@NonNull View rootView) {
    // Look up each required child view; a missing one is reported by its resource name.
    int id;
    // Each step sets id before searching, so when a lookup fails and breaks out of this block, id
    // still holds the view that was not found. Lookups run in field order, so only the first
    // missing view is reported.
    missingId: {
      id = R.id.navigation_header;
      View navigationHeader = ViewBindings.findChildViewById(rootView, id);
      if (navigationHeader == null) {
        break missingId;
      }
      FlowNavigationHeaderBinding binding_navigationHeader = FlowNavigationHeaderBinding.bind(navigationHeader);

      id = R.id.iv_favorite_status;
      ImageView ivFavoriteStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivFavoriteStatus == null) {
        break missingId;
      }

      id = R.id.ll_fragment_container;
      RelativeLayout llFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (llFragmentContainer == null) {
        break missingId;
      }

      id = R.id.fragment;
      FrameLayout fragment = ViewBindings.findChildViewById(rootView, id);
      if (fragment == null) {
        break missingId;
      }

      id = R.id.loader;
      LinearLayout loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; a different root type throws
      // ClassCastException.
      return new ActivityContentFlowBinding((ConstraintLayout) rootView, binding_navigationHeader, ivFavoriteStatus, llFragmentContainer, fragment, loader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
