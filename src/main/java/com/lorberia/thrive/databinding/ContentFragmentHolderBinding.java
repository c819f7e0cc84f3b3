package com.lorberia.thrive.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atom.habit.meditation.mood.R;

/**
 * Binds an already-inflated layout. The given view must be a RelativeLayout that contains fragment
 * and loader.
 */
public final class ContentFragmentHolderBinding implements ViewBinding {
  public final RelativeLayout rootView;

  public final FrameLayout fragment;

  public final LinearLayout loader;

  public ContentFragmentHolderBinding(RelativeLayout rootView, FrameLayout fragment,
      LinearLayout loader) {
    this.rootView = rootView;
    this.fragment = fragment;
    this.loader = loader;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  /**
   * Does not inflate or attach. A wrong root type throws ClassCastException at the final cast,
   * after both lookups succeed.
   */
  public static ContentFragmentHolderBinding bind(View rootView) {
    // Look up each required child view; a missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.fragment;
      FrameLayout fragment = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (fragment == null) {
        break missingId;
      }

      id = R.id.loader;
      LinearLayout loader = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      return new ContentFragmentHolderBinding((RelativeLayout) rootView, fragment, loader);
    }
    // Names the first child whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
