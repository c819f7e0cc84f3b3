/*
 * Binds the activity_subscription layout, a FrameLayout root holding one ComposeView under the ID
 * compose_root_view. The inflate overloads create the view tree and hand its root to bind. Bind
 * checks for that child and wraps both views in the binding; nothing here gives the ComposeView
 * any content.
 */
package com.lorberia.thrive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atom.habit.meditation.mood.R;

public final class ActivitySubscriptionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ComposeView composeRootView;

  public ActivitySubscriptionBinding(@NonNull FrameLayout rootView, @NonNull ComposeView composeRootView) {
    this.rootView = rootView;
    this.composeRootView = composeRootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySubscriptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent, when given, only shapes the layout parameters during inflation. Attaching is
    // done separately below and needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySubscriptionBinding bind(@NonNull View rootView) {
    // Look up each required child view; a missing one is reported by its resource name.
    int id;
    // A failed lookup breaks out of this block with id still set, so the code after the block can
    // name the missing view.
    missingId: {
      id = R.id.compose_root_view;
      ComposeView composeRootView = ViewBindings.findChildViewById(rootView, id);
      if (composeRootView == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new ActivitySubscriptionBinding((FrameLayout) rootView, composeRootView);
    }
    // Resources.getResourceName gives the package:type/name string for the ID, which is appended
    // to the fixed message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
