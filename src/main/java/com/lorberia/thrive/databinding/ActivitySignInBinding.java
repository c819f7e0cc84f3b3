/*
 * Binds the activity_sign_in layout: a FrameLayout root that must contain one child FrameLayout,
 * exposed as signInFragmentContainer. Both inflate overloads end in bind, which is also the entry
 * point for a view that is already inflated.
 */
package com.lorberia.thrive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atom.habit.meditation.mood.R;

public final class ActivitySignInBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout signInFragmentContainer;

  public ActivitySignInBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout signInFragmentContainer) {
    this.rootView = rootView;
    this.signInFragmentContainer = signInFragmentContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySignInBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySignInBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // A given parent only supplies layout parameters here; attaching happens below and fails on a
    // null parent if attachToParent is true.
    View root = inflater.inflate(R.layout.activity_sign_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySignInBinding bind(@NonNull View rootView) {
    // Look up each required child view; a missing one is reported by its resource name.
    int id;
    // With only one required child, a break out of this block means signIn_fragment_container was
    // not found beneath the root.
    missingId: {
      id = R.id.signIn_fragment_container;
      FrameLayout signInFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (signInFragmentContainer == null) {
        break missingId;
      }

      // The cast requires the root to be a FrameLayout, or it throws ClassCastException.
      return new ActivitySignInBinding((FrameLayout) rootView, signInFragmentContainer);
    }
    // The missing ID is turned into its resource name so the NullPointerException message says
    // which view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
