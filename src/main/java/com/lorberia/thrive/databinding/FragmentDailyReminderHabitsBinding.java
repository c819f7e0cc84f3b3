/*
 * Wraps the fragment_daily_reminder_habits layout, whose FrameLayout root must contain a
 * ComposeView with ID root_compose_view. inflate creates the tree and passes it to bind. bind
 * either returns the binding or throws NullPointerException naming the missing ID.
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

public final class FragmentDailyReminderHabitsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ComposeView rootComposeView;

  public FragmentDailyReminderHabitsBinding(@NonNull FrameLayout rootView, @NonNull ComposeView rootComposeView) {
    this.rootView = rootView;
    this.rootComposeView = rootComposeView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDailyReminderHabitsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so no container layout params apply and the root is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDailyReminderHabitsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with parent but false builds matching layout params without attaching; the addView
    // below attaches only when requested.
    View root = inflater.inflate(R.layout.fragment_daily_reminder_habits, parent, false);
    // A null parent combined with attachToParent true throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDailyReminderHabitsBinding bind(@NonNull View rootView) {
    // Look up each required child view; a missing one is reported by its resource name.
    int id;
    // Breaking out leaves id set to root_compose_view, which the code after the block uses for the
    // message.
    missingId: {
      id = R.id.root_compose_view;
      ComposeView rootComposeView = ViewBindings.findChildViewById(rootView, id);
      if (rootComposeView == null) {
        break missingId;
      }

      // Requires a FrameLayout root; any other type fails the cast.
      return new FragmentDailyReminderHabitsBinding((FrameLayout) rootView, rootComposeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
